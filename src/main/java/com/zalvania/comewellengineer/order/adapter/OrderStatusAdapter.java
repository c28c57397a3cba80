/*
 * List adapter that shows each OrderStatusInfo from the base class's item list as one row with
 * title, operation text and time. It inflates item_orderstatus only when no recycled row is
 * supplied, and otherwise reuses the holder kept in the row's tag.
 */
package com.zalvania.comewellengineer.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.order.bean.OrderStatusInfo;

public class OrderStatusAdapter extends MyBaseAdapter<OrderStatusInfo> {
	private Context context;
	public OrderStatusAdapter(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder in its tag, so the three view lookups run
		// once per inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,R.layout.item_orderstatus, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.orderstatus_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.orderstatus_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.orderstatus_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		 final OrderStatusInfo orderstatus = getItemList().get(position);
		viewHolder.title.setText(orderstatus.title);
		viewHolder.content.setText(orderstatus.operation);
		// Keeps characters 11 to 15 of operatetime, which must be at least 16 characters long; a
		// value laid out as yyyy-MM-dd HH:mm:ss yields its HH:mm part.
		viewHolder.time.setText(orderstatus.operatetime.substring(11, 16));
		return convertView;
	}
	class ViewHolder {
		TextView content,title,time;
	}
}
