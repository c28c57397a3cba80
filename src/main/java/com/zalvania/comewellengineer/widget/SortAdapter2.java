package com.zalvania.comewellengineer.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;

import java.util.List;

/**
 * Like SortAdapter for brands; a brand with isAdded "1" is shown selected.
 */
public class SortAdapter2 extends BaseAdapter implements SectionIndexer {

	private List<SortModel2> list;
	private Context mContext;

	public SortAdapter2(Context mContext, List<SortModel2> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<SortModel2> list) {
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
			view = SortAdapter.newRow(mContext);
		}
		SortModel2 model = list.get(position);
		TextView catalog = (TextView) ((ViewGroup) view).getChildAt(0);
		catalog.setVisibility(position == getPositionForSection(getSectionForPosition(position)) ? View.VISIBLE : View.GONE);
		catalog.setText(model.sortLetters);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(model.brand);
		if ("1".equals(model.isAdded)) {
			title.setBackgroundResource(R.drawable.bg_red_content_stroke);
			title.setTextColor(Color.WHITE);
		} else {
			title.setBackground(null);
			title.setTextColor(Color.BLACK);
		}
		return view;
	}

	public int getSectionForPosition(int position) {
		return list.get(position).sortLetters.charAt(0);
	}

	/** First position whose letter is section, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).sortLetters.toUpperCase().charAt(0) == section) {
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
