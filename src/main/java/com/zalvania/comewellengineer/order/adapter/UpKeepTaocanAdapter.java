package com.zalvania.comewellengineer.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.order.bean.UpKeepTaocanBean;

import java.util.List;

/**
 * 保养套餐适配器：名称、数量、说明
 */
public class UpKeepTaocanAdapter extends BaseAdapter {
	List<UpKeepTaocanBean> list;
	Context context;

	public UpKeepTaocanAdapter(List<UpKeepTaocanBean> list, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = View.inflate(context, R.layout.item_upkeep_taocan, null);
			viewHold.name = (TextView) convertView.findViewById(R.id.taocan_name);
			viewHold.num = (TextView) convertView.findViewById(R.id.taocan_num);
			viewHold.details = (TextView) convertView.findViewById(R.id.taocan_details);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		viewHold.name.setText(list.get(position).name);
		viewHold.num.setText(list.get(position).num);
		viewHold.details.setText(list.get(position).details);
		return convertView;
	}

	class ViewHold {
		private TextView name;
		private TextView num;
		private TextView details;
	}
}
