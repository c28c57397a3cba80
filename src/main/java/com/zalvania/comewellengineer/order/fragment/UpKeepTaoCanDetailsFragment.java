/*
 * Fragment that inflates fragment_upkeep_orderdetail and binds mlv through xUtils injection. In
 * initView it fills mlv with three identical hard-coded package entries through
 * UpKeepTaocanAdapter and then adjusts the list's height; it reacts to no clicks.
 */
package com.zalvania.comewellengineer.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.order.adapter.UpKeepTaocanAdapter;
import com.zalvania.comewellengineer.order.bean.UpKeepTaocanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情类
 * */
public class UpKeepTaoCanDetailsFragment extends BaseFragment {

	@ViewInject(R.id.Fragment_UpKeep_OrderDetails)
	private ListView mlv; // 显示UpKeep套餐详情

	List<UpKeepTaocanBean> list; // 数据源
	private UpKeepTaocanAdapter adapter; // 填充选餐所需的适配器

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_upkeep_orderdetail, null);
		// Binds the @ViewInject field mlv from this view; mlv stays null until this runs.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		list = new ArrayList<UpKeepTaocanBean>();
		for (int i = 0; i < 3; i++) {
			UpKeepTaocanBean uktBean = new UpKeepTaocanBean();
			uktBean.details = "空调套餐是对一户家庭内所有挂机（6台以内）、柜机（2台以内）提供保养服务";
			uktBean.name = "空调套餐";
			uktBean.num = "2台";
			list.add(uktBean);
		}
		adapter = new UpKeepTaocanAdapter(list, getActivity());
		mlv.setAdapter(adapter);
		// Runs after setAdapter, once the adapter holds all three entries; the override at the
		// bottom only delegates to the base class.
		setListViewHeight(mlv);
	}

	@Override
	protected void onclickEvent(View view) {

	}

	@Override
	public void setListViewHeight(ListView listView) {
		super.setListViewHeight(listView);
	}

}
