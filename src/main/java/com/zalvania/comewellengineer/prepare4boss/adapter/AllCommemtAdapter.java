/*
 * Binds a list of CommentContext records to review rows: service title, order number, name,
 * overall rating, user photo, date and text. Rows are recycled through a ViewHolder stored in each
 * view's tag, so the view lookups run only when a row is first inflated.
 */
package com.zalvania.comewellengineer.prepare4boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.prepare4boss.bean.CommentContext;

import java.util.List;

public class AllCommemtAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference; getCount reads it on each call, so changes made elsewhere show after
	 * notifyDataSetChanged.
	 */
	private List<CommentContext> list;
	
	public AllCommemtAdapter(List<CommentContext> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommentContext getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		// New rows are inflated and their child views cached in a holder; recycled rows take the
		// holder back from their tag.
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.boss_item_all_comment, null);
			hold.category_img = (ImageView) convertView
					.findViewById(R.id.my_headimg);
			hold.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			hold.tv_service = (TextView) convertView
					.findViewById(R.id.tv_service);
			hold.indent_number = (TextView) convertView
					.findViewById(R.id.indent_number);
			hold.shi_name = (TextView) convertView
					.findViewById(R.id.shi_name);
			hold.mine_integration = (TextView) convertView
					.findViewById(R.id.mine_integration);
			hold.tv_describe=(TextView) convertView
					.findViewById(R.id.tv_describe);
			convertView.setTag(hold);
		}else {
			hold =  (ViewHolder) convertView.getTag();
		}
		hold.tv_service.setText(list.get(position).orderTitle);
		hold.indent_number.setText("（订单编号："+list.get(position).ordernum+"）");
		hold.shi_name.setText(list.get(position).name);
		// Rating codes "1", "0" and "-1" map to good, middle and bad; any other code sets no text,
		// so a recycled row keeps the label it showed before.
		if(list.get(position).evaluate.equals("1")){
			hold.mine_integration.setText("综合评价：好评");
		}else if(list.get(position).evaluate.equals("0")){
			hold.mine_integration.setText("综合评价：中评");
		}else if(list.get(position).evaluate.equals("-1")){
			hold.mine_integration.setText("综合评价：差评");
		}
		// The photo address is the stored userPhoto appended to a fixed host prefix, loaded by the
		// shared image loader.
		SoftApplication.iLoader
		.displayImage("http://photos.example/"+list.get(position).userPhoto, hold.category_img);
		hold.tv_date.setText(list.get(position).evaluateDate);
		hold.tv_describe.setText(list.get(position).evaluateInfo);
		return convertView;
	}
	 class ViewHolder {
		ImageView category_img;
		TextView tv_date;
		TextView tv_service;
		TextView mine_integration;
		TextView indent_number;
		TextView shi_name;
		TextView tv_describe;
	}
}
