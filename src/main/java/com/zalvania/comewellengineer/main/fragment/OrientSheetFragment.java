package com.zalvania.comewellengineer.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.main.adapter.OrderAdapter;
import com.zalvania.comewellengineer.order.activity.OrderDetailActivity;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrientSheetFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.listView)
	private ListView listView;
	private OrderAdapter orderAdapter;
	private String flag;
	private List<MyOrderInfo> list;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order, container, false);
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// Injection must run before listView is used below, or the field stays null.
		ViewUtils.inject(this, view);

		// The list holds one locally built order rather than fetched data.
		list = new ArrayList<MyOrderInfo>();
		MyOrderInfo myOrderInfo = new MyOrderInfo();
		myOrderInfo.orderTitle = "空调维修";
		myOrderInfo.status = "1";
		myOrderInfo.acceptType = "1";
		myOrderInfo.ordertype = "1";
		myOrderInfo.planStarttime = myOrderInfo.planEndtime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		if ("1".equals(myOrderInfo.ordertype)) {
			flag = "fix";
		}
		list.add(myOrderInfo);
		orderAdapter = new OrderAdapter(getActivity());
		orderAdapter.setItemList(list);
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(this);
		
		// The callback only toasts the position; status is not used.
		orderAdapter.OrderCalback1(new OrderAdapter.CheckOrderCallback() {
			
			@Override
			public void callback(int position,String status) {
				showToast(position+"");
			}
		});
	}

	@Override
	protected void onclickEvent(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		// position counts the list's header row, so the adapter view gives the tapped order.
		intent.putExtra("orderInfo", (MyOrderInfo) parent.getItemAtPosition(position));
		intent.putExtra("where", "1");
		startActivity(intent);
	}

}
