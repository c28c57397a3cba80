package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;

import java.util.List;

/**
 * Rows of names sorted by section letter; the first row of each section shows its letter.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = newRow(mContext);
		}
		TextView catalog = (TextView) ((ViewGroup) view).getChildAt(0);
		String letter = list.get(position).getSortLetters();
		catalog.setVisibility(position == getPositionForSection(getSectionForPosition(position)) ? View.VISIBLE : View.GONE);
		catalog.setText(letter);
		((TextView) view.findViewById(R.id.title)).setText(list.get(position).getName());
		return view;
	}

	/** A row: the section letter above a TextView with id R.id.title. */
	static View newRow(Context context) {
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView catalog = new TextView(context);
		catalog.setBackgroundColor(0xFFE8E8E8);
		catalog.setPadding(pad, pad / 3, pad, pad / 3);
		row.addView(catalog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView title = new TextView(context);
		title.setId(R.id.title);
		title.setTextColor(Color.BLACK);
		title.setTextSize(16);
		title.setPadding(pad, pad, pad, pad);
		row.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/** First position whose letter is section, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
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
