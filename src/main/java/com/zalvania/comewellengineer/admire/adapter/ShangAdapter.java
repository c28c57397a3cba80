/*
 * Renders each ZanInfo item as a reward row. A new row inflates adapter_shang, and its five views
 * are cached in a ViewHolder kept as the row's tag. A recycled row reuses that holder, and every
 * call rebinds the text fields and the head image for the item at the given position. Head images
 * load through SoftApplication's static iLoader2, so SoftApplication.onCreate must have run before
 * the list is shown.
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

public class ShangAdapter extends MyBaseAdapter<ZanInfo> {
	/**
	 * Needed by View.inflate and set once in the constructor.
	 */
	private Context context;

	public ShangAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_shang, null);
			viewHolder.descire = (TextView) convertView
					.findViewById(R.id.tv_describe);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_personal);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.img = (NetWorkImageView)convertView.findViewById(R.id.my_headimg);
			// The tag lets a recycled row skip the findViewById lookups on later calls.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads from the base adapter's item list, so position must be within that list's bounds.
		ZanInfo shang = (ZanInfo) getItemList().get(position);
		viewHolder.descire.setText(shang.remark);
		// For example, incomingAmount "20" shows as "+20元", and a null amount shows as "+null元".
		viewHolder.money.setText("+" + shang.incomingAmount + "元");
		// A full-width colon follows the title, so title "A" is shown as "A：".
		viewHolder.name.setText(shang.title + "：");
		viewHolder.time.setText(shang.pushDate);
		// A null or empty photo skips the load and clears the image a recycled row last showed.
		if (shang.userPhoto!=null&&!shang.userPhoto.equals("")) {
			SoftApplication.iLoader2.displayImage(shang.userPhoto, viewHolder.img);
		} else {
			viewHolder.img.setImageDrawable(null);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView descire;
		private TextView name;
		private TextView money;
		private TextView time;
		private NetWorkImageView img;
	}

}
