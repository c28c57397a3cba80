/*
 * Adapter over a caller-supplied list of UpKeepListViewBean that shows each item's title, quantity
 * and price in an item_upkeep_listview row. The list is kept by reference, so the count and the
 * rows follow whatever the list holds when the ListView next asks.
 */
package com.zalvania.comewellengineer.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.order.bean.UpKeepListViewBean;

import java.util.List;

public class UpkeepAdapter extends BaseAdapter {
	List<UpKeepListViewBean> list;
	Context context;

	public UpkeepAdapter(List<UpKeepListViewBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = View.inflate(context, R.layout.item_upkeep_listview,
					null);
			viewHold.upkeep_name = (TextView) convertView
					.findViewById(R.id.item_upkeep_name);
			viewHold.upkeep_num = (TextView) convertView
					.findViewById(R.id.item_upkeep_num);
			viewHold.upkeep_price = (TextView) convertView
					.findViewById(R.id.item_upkeep_price);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		viewHold.upkeep_name.setText(list.get(position).title);
		// Quantity and price are stored as text and get a unit suffix here: quantity "2" shows as
		// "2件" and price "80" as "80元".
		viewHold.upkeep_num.setText(list.get(position).quantity + "件");
		viewHold.upkeep_price.setText(list.get(position).price + "元");
		return convertView;
	}

	class ViewHold {
		private TextView upkeep_name;
		private TextView upkeep_num;
		private TextView upkeep_price;
	}

}
