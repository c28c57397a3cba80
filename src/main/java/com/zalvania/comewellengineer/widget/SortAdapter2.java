/*
 * Shows each brand under its section letter, and marks it with the red-stroke background and white
 * text when isAdded is "1".
 */
package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;

import java.util.List;

/**
 * Like SortAdapter for brands; a brand with isAdded "1" is shown selected.
 */
public class SortAdapter2 extends SectionAdapter<SortModel2> {

	public SortAdapter2(Context mContext, List<SortModel2> list) {
		super(mContext, list);
	}

	String letters(SortModel2 item) {
		return item.sortLetters;
	}

	void bind(SortModel2 model, TextView title) {
		title.setText(model.brand);
		// Any other value, null included, shows the brand unselected.
		if ("1".equals(model.isAdded)) {
			title.setBackgroundResource(R.drawable.bg_red_content_stroke);
			title.setTextColor(Color.WHITE);
		} else {
			// Both branches set the background and the colour, since a reused row may still carry
			// the selected look of another brand.
			title.setBackground(null);
			title.setTextColor(Color.BLACK);
		}
	}
}
