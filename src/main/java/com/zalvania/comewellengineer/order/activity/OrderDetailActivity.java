/*
 * Shows one order in a two-tab screen, where a detail tab and a status tab share a single content
 * container. initView reads the order from the launching intent's "orderInfo" extra, or rebuilds
 * it from values stored through SharedPrefHelper, then opens the detail tab. Header clicks go
 * through onClickEvent into switchFragment, which restyles the tab headers and swaps in a cached
 * fragment. The order type picks the detail fragment, and the "where" extra is passed into every
 * fragment created. A static field keeps the most recently created instance reachable until it is
 * destroyed.
 */
package com.zalvania.comewellengineer.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.order.fragment.OrderDetailFragment;
import com.zalvania.comewellengineer.order.fragment.OrderStatusFragment;
import com.zalvania.comewellengineer.order.fragment.UpKeepOrderDetailsFragment;
import com.zalvania.comewellengineer.order.fragment.UpKeepTaoCanDetailsFragment;

public class OrderDetailActivity extends BaseActivity {

	@ViewInject(R.id.detail_order_orderstatus)
	private RelativeLayout Rl_orderstatus;
	@ViewInject(R.id.detail_order_orderdetail)
	private RelativeLayout Rl_orderdetail;
	@ViewInject(R.id.detail_order_orderstatus_tv)
	private TextView Tv_orderstatus;
	@ViewInject(R.id.detail_order_orderstatus_lin)
	private TextView Lin_orderstatus;
	@ViewInject(R.id.detail_order_orderstatus_lin2)
	private TextView Lin2_orderstatus;
	@ViewInject(R.id.detail_order_orderdetail_tv)
	private TextView Tv_orderdetail;
	@ViewInject(R.id.detail_order_orderdetail_lin)
	private TextView Lin_orderdetail;
	@ViewInject(R.id.detail_order_orderdetail_lin2)
	private TextView Lin2_orderdetail;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.summer_special_offer_order_payForFixServie)
	private TextView payForFixService;
	@ViewInject(R.id.summer_special_offer_payForShangMen)
	private TextView payForShangmen;
	@ViewInject(R.id.summer_spcial_offer_BottomGroup)
	private LinearLayout pay_LL;
	/**
	 * Fragments are created lazily and kept in these fields, so switching back to a tab reuses the
	 * same instance instead of building a new one.
	 */
	private OrderDetailFragment ODFragment;
	private OrderStatusFragment OSFragment;
	private UpKeepOrderDetailsFragment UODFragment;
	private UpKeepTaoCanDetailsFragment UKTCDFragment;
	private FragmentManager manager;
	private String where;
	public MyOrderInfo orderInfo;
	/**
	 * Points at the most recently created instance so other code can reach it, for example to
	 * finish it.
	 */
	public static Activity OrderDetailsActivity;



	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_orderdetail);
		// Binds every @ViewInject field to its view in activity_orderdetail. These fields stay
		// null until this runs, so it must follow setContentView and come before initView uses
		// them.
		ViewUtils.inject(this);

	}

	@Override
	public void dealLogicBeforeInitView() {
		Context con=getApplicationContext();
		Intent intent=new Intent(con, OrderDetailFragment.class);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrderDetailsActivity = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only when it still points at this instance, so an older instance
		// destroyed after a newer one was created does not wipe the newer reference.
		if (OrderDetailsActivity == this) {
			OrderDetailsActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		// The extra must be a Serializable MyOrderInfo under the key "orderInfo". where is null
		// when its extra is absent and is handed to the fragments unchanged.
		orderInfo = (MyOrderInfo) intent.getSerializableExtra("orderInfo");
		where = intent.getStringExtra("where");

		// Without order info in the intent, fall back to the stored order values
		if ((orderInfo == null || orderInfo.equals(""))&&SharedPrefHelper.getInstance().getInfo("orderNum")!=null) {
			orderInfo = new MyOrderInfo();
			orderInfo.ordernum = SharedPrefHelper.getInstance().getInfo("orderNum");
			orderInfo.ordertype = SharedPrefHelper.getInstance().getInfo("orderType");
			orderInfo.acceptType = SharedPrefHelper.getInstance().getInfo("acceptType");
			orderInfo.status = SharedPrefHelper.getInstance().getInfo("status");
		}

		// If neither the intent nor the stored values produced an order, the screen closes before
		// any listener or fragment is set up, so switchFragment never runs with a null orderInfo.
		if (orderInfo == null) {
			finish();
			return;
		}

		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		Rl_orderdetail.setOnClickListener(this);
		Rl_orderstatus.setOnClickListener(this);
		payForFixService.setOnClickListener(this);
		payForShangmen.setOnClickListener(this);
		// Tab 1 is the detail tab, so the screen always opens on the order details.
		switchFragment(1);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.frist_left:
				finish();
				break;
			case R.id.detail_order_orderstatus:
				switchFragment(2);
				break;
			case R.id.detail_order_orderdetail:
				switchFragment(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Each case first restyles the headers, then commits a replace into detail_order_content_ll
	 * only when the cached fragment is new or not currently added, so tapping the tab already
	 * shown commits nothing.
	 */
	private void switchFragment(int id) {
		manager = getSupportFragmentManager();

		switch (id) {
			case 1:
				setorderdetail();
				// Types "1" and "2" both use OrderDetailFragment, and "3" uses
				// UpKeepOrderDetailsFragment. Any other type, including null, only restyles the
				// headers and leaves the content as it was. For example, ordertype "3" on the
				// first call creates UODFragment and puts it in the container.
				if ("1".equals(orderInfo.ordertype)) {
					if (ODFragment == null){
						ODFragment = new OrderDetailFragment(orderInfo,where);
						manager.beginTransaction().replace(R.id.detail_order_content_ll, ODFragment)
								.commit();
					}

					else if (!ODFragment.isAdded()) {
						manager.beginTransaction().replace(R.id.detail_order_content_ll, ODFragment)
								.commit();

					}
					break;
				} else if ("2".equals(orderInfo.ordertype)){
					if (ODFragment == null){
						ODFragment = new OrderDetailFragment(orderInfo,where);
						manager.beginTransaction().replace(R.id.detail_order_content_ll, ODFragment)
								.commit();

					}
					else if (!ODFragment.isAdded()) {
						manager.beginTransaction().replace(R.id.detail_order_content_ll, ODFragment)
								.commit();

					}
					break;
				}else if ("3".equals(orderInfo.ordertype)){
					if (UODFragment==null){
						UODFragment = new UpKeepOrderDetailsFragment(orderInfo,where);
						manager.beginTransaction().replace(R.id.detail_order_content_ll, UODFragment)
								.commit();
					}
					else if (!UODFragment.isAdded()) {
						manager.beginTransaction().replace(R.id.detail_order_content_ll, UODFragment)
								.commit();

					}
					break;
				}
				break;
			case 2:
				setorderstatus();
				// The status tab uses the same fragment whatever the order type.
				if (OSFragment == null) {
					OSFragment = new OrderStatusFragment(orderInfo, where);
					manager.beginTransaction().replace(R.id.detail_order_content_ll, OSFragment)
							.commit();
				} else if (!OSFragment.isAdded()) {
					manager.beginTransaction().replace(R.id.detail_order_content_ll, OSFragment)
							.commit();
				}
				break;
			default:
				break;
		}
	}
	@SuppressLint("ResourceAsColor")
	public void setorderstatus(){

		// The selected tab's title gets ring_color and the other gets black. setorderdetail is the
		// mirror image, and both methods set all four line views, so whichever ran last fully
		// decides their visibility.
		Tv_orderstatus.setTextColor(getResources().getColor(R.color.ring_color));
		Tv_orderdetail.setTextColor(getResources().getColor(R.color.black));
		Lin2_orderstatus.setVisibility(View.VISIBLE);
		Lin_orderstatus.setVisibility(View.GONE);
		Lin2_orderdetail.setVisibility(View.VISIBLE);
		Lin_orderdetail.setVisibility(View.GONE);
	}
	public void setorderdetail(){

		Tv_orderdetail.setTextColor(getResources().getColor(R.color.ring_color));
		Tv_orderstatus.setTextColor(getResources().getColor(R.color.black));
		Lin2_orderstatus.setVisibility(View.GONE);
		Lin_orderstatus.setVisibility(View.VISIBLE);
		Lin2_orderdetail.setVisibility(View.GONE);
		Lin_orderdetail.setVisibility(View.VISIBLE);
	}
}
