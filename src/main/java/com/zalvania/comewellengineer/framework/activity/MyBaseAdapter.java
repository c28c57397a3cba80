/*
 * Base list adapter that reads from the caller's own list. Refilling that list and calling
 * notifyDataSetChanged updates the view without another setItemList call.
 */
package com.zalvania.comewellengineer.framework.activity;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** List adapter over a list the caller keeps and refills; subclasses write getView. */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	private List<T> itemList;

	public MyBaseAdapter(Context context) {
	}

	public void setItemList(List<T> itemList) {
		this.itemList = itemList;
	}

	public List<T> getItemList() {
		return itemList;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty.
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id.
		return position;
	}
}
