/*
 * Lists labour cost items for selection, with prices shown read-only: the guide price in Pprice
 * and the item's own price in the locked price field. Tapping the select mark flips the item's
 * flag and rebuilds the list, and the flag stored in the passed list objects is the only record of
 * the choice.
 */
package com.zalvania.comewellengineer.service.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.service.bean.LaborcostsInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 页面名称： 服务商-接单评估模块-订单-选择人工费适配器
 *
 * 路径文件：com/zalvania/comewellengineer/service/adapter/SelectServiceAdapter.java<br>
 * 
 * 功能说明：展示选择人工费列表适配器<br>
 */
public class SelectServiceAdapter extends BaseAdapter {

	private List<LaborcostsInfo> list;
	private Context context;
	/**
	 * 自定义构造类
	 * @param list
	 * @param context
	 */
	public SelectServiceAdapter(List<LaborcostsInfo> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LaborcostsInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so state from an earlier row
		// cannot leak into it.
		convertView = View.inflate(context, R.layout.item_check_server, null);
		final TextView title = (TextView) convertView.findViewById(R.id.title);//设置标题
		TextView category = (TextView) convertView.findViewById(R.id.category);//设置种类
		TextView Pprice = (TextView) convertView.findViewById(R.id.Pprice);//设置价格
		final TextView img_select = (TextView) convertView.findViewById(R.id.img_select);//设置选中按钮
		final TextView price = (TextView) convertView.findViewById(R.id.price);

		title.setText(list.get(position).title);
		category.setText(list.get(position).category + " " + list.get(position).brand + " " + list.get(position).categoryType + " " + list.get(position).size);
		Pprice.setText(list.get(position).guidePrice + "");
		price.setText(list.get(position).price + "");
		// The shared row layout has an editable price field; here it is locked, stripped of its
		// background and recoloured so it reads as plain text. View.setBackground needs API 16,
		// which is why lint is suppressed.
		price.setEnabled(false);
		price.setBackground(null);
		price.setTextColor(context.getResources().getColor(R.color.ring_color));
		if (list.get(position).flag == true) {
			img_select.setBackgroundResource(R.drawable.selected);
		} else {
			img_select.setBackgroundResource(R.drawable.select_bg);
		}
		img_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag lives on the list item, so the choice survives the full rebuild that
				// notifyDataSetChanged triggers.
				list.get(position).flag = !list.get(position).flag;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	HashMap<String,String> map=new HashMap<String,String>();
}
