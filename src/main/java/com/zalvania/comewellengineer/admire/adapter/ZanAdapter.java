/*
 * Binds each ZanInfo item to an adapter_zan row showing remark, like count, title, time and head
 * photo. New rows are inflated and their views cached in a ViewHolder tag, and recycled rows reuse
 * that holder. Every field, the image included, is rewritten on each call, so nothing from the
 * row's previous item stays visible. Photos load through SoftApplication.iLoader2, which
 * SoftApplication.onCreate sets up.
 */
package com.zalvania.comewellengineer.admire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.admire.bean.ZanInfo;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.framework.cacheimage.NetWorkImageView;

public class ZanAdapter extends MyBaseAdapter<ZanInfo> {
	private Context context;

	public ZanAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_zan, null);
			viewHolder.describe = (TextView) convertView
					.findViewById(R.id.tv_describe);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.personal = (TextView) convertView
					.findViewById(R.id.tv_personal);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.heading = (NetWorkImageView)convertView.findViewById(R.id.my_headimg);
			// Storing the holder as the tag lets the else branch recover it without repeating the
			// view lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The item comes from the base adapter's list, so position must be a valid index there.
		ZanInfo zan = (ZanInfo) getItemList().get(position);
		viewHolder.describe.setText(zan.remark);
		// clickzs "7" becomes "+7"; no unit is appended, unlike the reward adapter's amount.
		viewHolder.number.setText("+" + zan.clickzs);
		viewHolder.personal.setText(zan.title);
		viewHolder.time.setText(zan.pushDate);
		// The load is skipped for a null or empty URL, and the recycled image view is cleared instead.
		if (zan.userPhoto!=null&&!zan.userPhoto.equals("")) {
			SoftApplication.iLoader2.displayImage(zan.userPhoto, viewHolder.heading);
		} else {
			viewHolder.heading.setImageDrawable(null);
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView describe;
		private TextView personal;
		private TextView number;
		private TextView time;
		private NetWorkImageView heading;
	}

}
