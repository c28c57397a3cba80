/*
 * Base list adapter whose rows each show a section header above a title; subclasses supply the
 * section text and fill in the title. A header is visible only on the first row that carries its
 * section's letter, found through the SectionIndexer methods, so the list must already be sorted
 * by letter for each group to get one header.
 */
package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;

import java.util.List;

/**
 * Rows sorted by section letter (SortAdapter, SortAdapter2); the first row of each section shows its letter.
 */
abstract class SectionAdapter<T> extends MyBaseAdapter<T> implements SectionIndexer {

	private Context mContext;

	SectionAdapter(Context mContext, List<T> list) {
		super(mContext);
		this.mContext = mContext;
		setItemList(list);
	}

	/**
	 * Section text of an item; it must be non-empty, since its first char is read.
	 */
	abstract String letters(T item);

	/**
	 * Fills in the row title for item; it must reset everything it sets, because rows are reused.
	 */
	abstract void bind(T item, TextView title);

	public void updateListView(List<T> list) {
		setItemList(list);
		notifyDataSetChanged();
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Rows are reused, and only a null view is built fresh.
			view = newRow(mContext);
		}
		T item = getItemList().get(position);
		TextView catalog = (TextView) ((ViewGroup) view).getChildAt(0);
		// With letters A, A, B, row 1 maps to 'A', whose first row is 0, so the header of row 1 is
		// hidden.
		catalog.setVisibility(position == getPositionForSection(getSectionForPosition(position)) ? View.VISIBLE : View.GONE);
		catalog.setText(letters(item));
		bind(item, (TextView) view.findViewById(R.id.title));
		return view;
	}

	/** A row: the section letter above a TextView with id R.id.title. */
	private static View newRow(Context context) {
		// 10 dp converted to px.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView catalog = new TextView(context);
		catalog.setBackgroundColor(0xFFE8E8E8);
		catalog.setPadding(pad, pad / 3, pad, pad / 3);
		row.addView(catalog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView title = new TextView(context);
		// The id getView looks up to find the title.
		title.setId(R.id.title);
		title.setTextColor(Color.BLACK);
		title.setTextSize(16);
		title.setPadding(pad, pad, pad, pad);
		row.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	public int getSectionForPosition(int position) {
		// The section is the first char's code, so 'B' gives 66.
		return letters(getItemList().get(position)).charAt(0);
	}

	/** First position whose letter is section, or -1. */
	public int getPositionForSection(int section) {
		// A linear scan from the top, so each getView may pass over the whole list once.
		for (int i = 0; i < getCount(); i++) {
			if (letters(getItemList().get(i)).toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
