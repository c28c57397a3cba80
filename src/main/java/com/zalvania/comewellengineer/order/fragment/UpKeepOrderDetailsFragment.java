/*
 * Shows the details of a maintenance order. The order comes in through the arguments bundle and is
 * read back in onCreate. Each onResume requests the order by its number on the worker pool, and
 * the handler fills the text fields and the package list from the JSON reply. The packages list is
 * shared with the adapter, so the handler refills it in place, notifies the adapter and then
 * resizes the ListView. The host activity must be an OrderDetailActivity, because the token, the
 * bottom bar and the application object are all reached through it.
 */
package com.zalvania.comewellengineer.order.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.order.activity.OrderDetailActivity;
import com.zalvania.comewellengineer.order.adapter.UpkeepAdapter;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.order.bean.UpKeepListViewBean;
import com.zalvania.comewellengineer.order.bean.UpkeepDetailsInfo;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 保养订单详情Fragment
 */
@SuppressLint("ValidFragment")
public class UpKeepOrderDetailsFragment extends BaseFragment {
	@ViewInject(R.id.upkeep_name)
	private TextView upkeep_name;
	@ViewInject(R.id.upkeep_phone)
	private TextView upkeep_phone;
	@ViewInject(R.id.upkeep_time)
	private TextView upkeep_time;
	@ViewInject(R.id.upkeep_address)
	private TextView upkeep_address;
	@ViewInject(R.id.upkeep_distance)
	private TextView upkeep_distance;
	@ViewInject(R.id.upkeep_description)
	private TextView upkeep_description;
	@ViewInject(R.id.upkeep_amount)
	private TextView upkeep_amount;
	@ViewInject(R.id.upkeep_list)
	private ListView upkeep_list;
	/**
	 * The handler clears and refills this same list before notifying the adapter that was built
	 * over it, so the field must never be reassigned.
	 */
	private final List<UpKeepListViewBean> packages = new ArrayList<UpKeepListViewBean>();
	private UpkeepAdapter adapter;
	public MyOrderInfo orderInfo;

	public UpKeepOrderDetailsFragment() {
	}

	/**
	 * Storing the order in the arguments lets onCreate read it the same way whether the fragment
	 * was built here or recreated through the empty constructor.
	 */
	public UpKeepOrderDetailsFragment(MyOrderInfo orderInfo, String where) {
		this.orderInfo = orderInfo;
		Bundle args = new Bundle();
		args.putSerializable("orderInfo", orderInfo);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderInfo = (MyOrderInfo) getArguments().getSerializable("orderInfo");
	}

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_upkeep_order_details, container, false);
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		ViewUtils.inject(this, container);
		adapter = new UpkeepAdapter(packages, getActivity());
		upkeep_list.setAdapter(adapter);
		// 保养单没有底部操作按钮
		getActivity().findViewById(R.id.summer_spcial_offer_BottomGroup).setVisibility(View.GONE);
	}

	@Override
	protected void onclickEvent(View view) {
	}

	@Override
	public void onResume() {
		// The order is requested on every resume, so the details refresh when the user comes back
		// to the screen.
		getUpKeepOrder();
		super.onResume();
	}

	public void getUpKeepOrder() {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordernum", orderInfo.ordernum);
		// The last argument, 11, is the message code that routes a successful reply to case 11 of
		// the handler.
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.getUpKeepOrder, map,
				((OrderDetailActivity) getActivity()).mToken, 11));
	}

	/**
	 * Each message first dismisses the progress dialog shown by getUpKeepOrder. Codes -1 and -2
	 * show a timeout message or the server's text. Code -9 sends the user to login, clears stored
	 * info, stops push and quits the app.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(getActivity());
				((OrderDetailActivity) getActivity()).softApplication.quit();
				break;
			case 11:
				Info info = new Gson().fromJson(msg.obj.toString(), Info.class);
				// The reply can arrive after the fragment is detached, so binding is skipped
				// unless isAdded() is true. It is also skipped when the body has no object.
				if (info == null || info.object == null || !isAdded()) {
					break;
				}
				UpkeepDetailsInfo d = info.object;
				upkeep_name.setText("联系人：" + d.contactname + " " + (d.contactSex == null ? "" : d.contactSex));
				upkeep_phone.setText("电话：" + d.contactPhone);
				upkeep_time.setText("预约时间：" + d.planStarttime + "-" + d.planEndtime);
				upkeep_address.setText("地址：" + d.contactAddr);
				String lat = SharedPrefHelper.getInstance().getLatitude();
				String lng = SharedPrefHelper.getInstance().getLongitude();
				// The distance falls back to "0.0km" when no latitude is saved or either contact
				// coordinate is missing. Otherwise the saved lat and lng are passed followed by
				// contacty and then contactx.
				if (lat == null || "".equals(lat) || d.contactx == null || d.contacty == null) {
					upkeep_distance.setText("0.0km");
				} else {
					upkeep_distance.setText(OrderDetailFragment.GetDistance(Double.valueOf(lat), Double.valueOf(lng),
							d.contacty, d.contactx) + "km");
				}
				upkeep_description.setText(d.description == null ? "" : d.description);
				// Only an isPaid of "0" reads as unpaid. Any other value, including null, is shown
				// as paid, so an amount of 50 with isPaid "1" reads 服务费：50元（已支付）.
				upkeep_amount.setText("服务费：" + d.serviceAmount + "元（" + ("0".equals(d.isPaid) ? "未支付" : "已支付") + "）");
				packages.clear();
				if (d.packageShow != null) {
					packages.addAll(d.packageShow);
				}
				adapter.notifyDataSetChanged();
				// This runs after notifyDataSetChanged so that it works from the refilled adapter.
				setListViewHeight(upkeep_list);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Gson target for the reply, whose details sit under the "object" field.
	 */
	class Info {
		UpkeepDetailsInfo object;
	}
}
