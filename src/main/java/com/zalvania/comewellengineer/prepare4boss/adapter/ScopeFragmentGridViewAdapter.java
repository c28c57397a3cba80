/*
 * Shows one read-only tile per string in the list, with the string as its only text.
 */
package com.zalvania.comewellengineer.prepare4boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;

import java.util.List;

/**
 * 维修范围的只读格子，每个字符串一格
 */
public class ScopeFragmentGridViewAdapter extends MyBaseAdapter<String> {
	private Context context;

	public ScopeFragmentGridViewAdapter(Context context, List<String> list) {
		super(context);
		this.context = context;
		setItemList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new tile is only inflated when no recycled one is offered. The text is rebound on
			// every call.
			convertView = View.inflate(context, R.layout.item_prepare_scope_grid, null);
		}
		((TextView) convertView.findViewById(R.id.scope_tile)).setText(getItemList().get(position));
		return convertView;
	}
}
