/*
 * Fills item_check rows from the adapter's CheckRunningInfo list. Each inflated row keeps its
 * views in a ViewHolder stored in its tag, so findViewById runs only when a row is first inflated.
 * The title view shows tt rather than title, and the phone view shows remark.
 */
package com.zalvania.comewellengineer.property.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.property.bean.CheckRunningInfo;

public class CheckAdapter extends MyBaseAdapter<CheckRunningInfo> {
	private Context context;

	public CheckAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are looked up once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_check, null);
			holder.title = (TextView) convertView.findViewById(R.id.check_title1);
			holder.incomingMoney = (TextView) convertView.findViewById(R.id.tv_pricev1);
			holder.state = (TextView) convertView.findViewById(R.id.tv_statev1);
			holder.time = (TextView) convertView.findViewById(R.id.tv_timev1);
	        holder.phone = (TextView) convertView.findViewById(R.id.tv_phone1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CheckRunningInfo checkinfo = getItemList().get(position);
		holder.title.setText(checkinfo.tt);
		
		// The colour is set in both branches because a recycled row would otherwise keep the
		// colour of the entry it last showed; only the exact status 已完成 turns gray.
		if ("已完成".equals(checkinfo.status)) {
			holder.state.setTextColor(context.getResources().getColor(R.color.gray));

		} else {
			holder.state.setTextColor(context.getResources().getColor(R.color.ring_color));

		}
		holder.state.setText(checkinfo.status);
		holder.time.setText(checkinfo.date);
		holder.incomingMoney.setText(checkinfo.amount);
		
		holder.phone.setText(checkinfo.remark);
		
		return convertView;
	}

	class ViewHolder {
		TextView state, time, title, incomingMoney,phone;

	}

}
