/*
 * Shows each SortModel's name under its section letter, taking the letter from getSortLetters.
 */
package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of names sorted by section letter.
 */
public class SortAdapter extends SectionAdapter<SortModel> {

	public SortAdapter(Context mContext, List<SortModel> list) {
		super(mContext, list);
	}

	String letters(SortModel item) {
		// Must be non-empty, as SectionAdapter reads its first char.
		return item.getSortLetters();
	}

	void bind(SortModel item, TextView title) {
		title.setText(item.getName());
	}
}
