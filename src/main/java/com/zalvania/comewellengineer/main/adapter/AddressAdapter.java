/*
 * Supplies list rows for CityInfo items: each row is a plain TextView showing the city's name,
 * taken from the item list held by MyBaseAdapter.
 */
package com.zalvania.comewellengineer.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.framework.bean.CityInfo;

/**
  * @Desc		地址adapter
  */

public class AddressAdapter extends MyBaseAdapter<CityInfo> {

	private LayoutInflater flater;
	private Context context;

	public AddressAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new TextView is built on every call and convertView is ignored, so no row view is
		// reused while scrolling.
		TextView address = new TextView(context);
		CityInfo cityInfo = getItemList().get(position);
		address.setText(cityInfo.name);
		return address;
	}
}
