package com.zalvania.comewellengineer.prepare4boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;

import java.util.List;

/**
 * 维修范围的只读格子，每个字符串一格
 */
public class ScopeFragmentGridViewAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public ScopeFragmentGridViewAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_prepare_scope_grid, null);
		}
		((TextView) convertView.findViewById(R.id.scope_tile)).setText(list.get(position));
		return convertView;
	}
}
