/*
 * Builds read-only grid cells, one per AddAuthChildBean, each showing its category and, when
 * present, its end date after 至. Recycled cells are reused, but their text views are looked up by
 * id on every bind.
 */
package com.zalvania.comewellengineer.prepare4boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.prepare4boss.bean.AddAuthChildBean;

import java.util.List;

/**
 * 授权品类的只读格子：品类和授权截止日期
 */
public class AccreditFragmentGridViewAdapter extends MyBaseAdapter<AddAuthChildBean> {
	private Context context;

	public AccreditFragmentGridViewAdapter(Context context, List<AddAuthChildBean> list) {
		super(context);
		this.context = context;
		setItemList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// There is no holder, so findViewById runs for both text views on each call.
			convertView = View.inflate(context, R.layout.item_prepare_accredit_grid, null);
		}
		AddAuthChildBean bean = getItemList().get(position);
		((TextView) convertView.findViewById(R.id.accredit_category)).setText(bean.accreditCategory);
		((TextView) convertView.findViewById(R.id.accredit_end)).setText(bean.accreditEnd == null ? "" : "至" + bean.accreditEnd);
		return convertView;
	}
}
