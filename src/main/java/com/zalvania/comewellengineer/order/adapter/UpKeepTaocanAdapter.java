/*
 * Binds each UpKeepTaocanBean to a row showing its name, count and details text. The list is given
 * to the base adapter at construction and read back by position in getView. Recycled rows keep
 * their three TextViews in a holder stored as the view's tag, so the lookups run once per inflated
 * row.
 */
package com.zalvania.comewellengineer.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.order.bean.UpKeepTaocanBean;

import java.util.List;

/**
 * 保养套餐适配器：名称、数量、说明
 */
public class UpKeepTaocanAdapter extends MyBaseAdapter<UpKeepTaocanBean> {
	Context context;

	public UpKeepTaocanAdapter(List<UpKeepTaocanBean> list, Context context) {
		super(context);
		setItemList(list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			viewHold = new ViewHold();
			// The row is inflated without a parent, and the holder is only built on this branch,
			// so a reused row must always carry a tag set here.
			convertView = View.inflate(context, R.layout.item_upkeep_taocan, null);
			viewHold.name = (TextView) convertView.findViewById(R.id.taocan_name);
			viewHold.num = (TextView) convertView.findViewById(R.id.taocan_num);
			viewHold.details = (TextView) convertView.findViewById(R.id.taocan_details);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		UpKeepTaocanBean bean = getItemList().get(position);
		viewHold.name.setText(bean.name);
		viewHold.num.setText(bean.num);
		viewHold.details.setText(bean.details);
		return convertView;
	}

	/**
	 * Caches the three text views of one row so rebinding skips findViewById.
	 */
	class ViewHold {
		private TextView name;
		private TextView num;
		private TextView details;
	}
}
