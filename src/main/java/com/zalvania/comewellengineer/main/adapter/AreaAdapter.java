/*
 * Supplies list rows for AreaInfo items by inflating item_area and setting its tv_area text to the
 * area name; a ViewHolder kept in the row's tag lets recycled rows skip the lookup.
 */
package com.zalvania.comewellengineer.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.framework.bean.AreaInfo;

/**
  * @Desc		地址adapter
  */

public class AreaAdapter extends MyBaseAdapter<AreaInfo> {
	
	private Context context;
	
	public AreaAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched for tv_area; a recycled convertView already
		// carries its ViewHolder as its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_area, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AreaInfo areaInfo = getItemList().get(position);
		viewHolder.name.setText(areaInfo.name);
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
	}
}
