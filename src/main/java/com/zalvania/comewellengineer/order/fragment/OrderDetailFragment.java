/*
 * Shows one repair order's details to an engineer and runs the action buttons in the host
 * activity's bottom bar. On each onResume it sends a detail request for orderInfo's order number.
 * The reply reaches handler as code 11, which fills the views, stores acceptType and status, and
 * calls Updatestatus to choose button labels and visibility from where, acceptType and status.
 * Taps go through onclickEvent, which tests the same three values and then opens another screen,
 * shows a pop-up, or posts an order action on ThreadPoolUtils; each action's reply comes back to
 * handler under its own code, and most of those codes trigger another detail request so the bar
 * follows the new status. The host must be an OrderDetailActivity, because every request uses its
 * mToken and the bottom bar, its buttons and the pop-up anchor are looked up in its layout.
 */
package com.zalvania.comewellengineer.order.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.activity.AppointEngineerActivity;
import com.zalvania.comewellengineer.mine.activity.MoreCommentActivity;
import com.zalvania.comewellengineer.mine.activity.SettleConfirm;
import com.zalvania.comewellengineer.order.activity.AddAfeterActivity;
import com.zalvania.comewellengineer.order.activity.AfterServiceActivity;
import com.zalvania.comewellengineer.order.activity.EndServiceActivity;
import com.zalvania.comewellengineer.order.activity.OrderDetailActivity;
import com.zalvania.comewellengineer.order.activity.ServiceCostSettle;
import com.zalvania.comewellengineer.order.bean.FixOrderDetailsInfo;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.util.VoicePlay;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/****
 * 订单详情Fragment
 */
@SuppressLint("ValidFragment")
public class OrderDetailFragment extends BaseFragment {
	/**
	 * Fields marked ViewInject stay null until ViewUtils.inject runs in initView, so no code may
	 * touch them before the layout view has been inflated and injected.
	 */
	@ViewInject(R.id.orderdetail_name)
	private TextView orderDetailName;
	@ViewInject(R.id.orderdetail_sex)
	private TextView orderDetailSex;
	@ViewInject(R.id.orderdetail_phone)
	private TextView orderDetailPhone;
	@ViewInject(R.id.orderdetail_time)
	private TextView orderDetailTime;
	@ViewInject(R.id.orderdetail_address)
	private TextView orderDetailAddress;
	@ViewInject(R.id.orderdetail_distance)
	private TextView OrderDetailDistance;
	@ViewInject(R.id.orderdetail_project)
	private TextView orderDetailProject;
	@ViewInject(R.id.order_img)
	private ImageView img;

	@ViewInject(R.id.orderdetail_number)
	private TextView orderDetailNumber;
	@ViewInject(R.id.orderdetail_category)
	private TextView orderDetailCategory;
	@ViewInject(R.id.orderdetail_type)
	private TextView orderDetailType;
	@ViewInject(R.id.orderdetail_radio_LL)
	private LinearLayout orderdetail_radio_LL;
	@ViewInject(R.id.orderdetail_radio_time)
	private TextView orderdetailRadioTime;
	@ViewInject(R.id.orderdetail_radio_btn)
	private Button orderdetailRadiohBtn;
	@ViewInject(R.id.FixOrderDetails_Description_LL)
	private LinearLayout FixOrderDetails_Description_LL;
	@ViewInject(R.id.FixOrderDetails_Description)
	private TextView FixOrderDetailsDescription;
	/**
	 * Full voice URL, built from the last detail reply; it is null when the order has no voice
	 * note, and the play button then shows a toast instead of playing.
	 */
	String leaveSound = null;

	@ViewInject(R.id.FixOrderImag_LL)
	private LinearLayout FixOrderImag_LL;
	@ViewInject(R.id.FixOrderImage1)
	private ImageView image1;
	@ViewInject(R.id.FixOrderImage2)
	private ImageView image2;
	@ViewInject(R.id.FixOrderImage3)
	private ImageView image3;
	@ViewInject(R.id.FixOrderImage4)
	private ImageView image4;
	@ViewInject(R.id.FixOrderImage5)
	private ImageView image5;
	List<String> photolist = new ArrayList<String>();
	/**
	 * The five photo slots in display order: slot i shows storagePath entry i, and a tap on slot i
	 * opens the viewer at index i. initView clears it before adding, so a re-created view does not
	 * add a second set.
	 */
	List<ImageView> imgviewlist = new ArrayList<ImageView>();

	/**
	 * Paydoor, Payservice and pay_LL belong to the host activity's layout, not to this fragment's
	 * view, and are looked up in initView. Their labels, backgrounds and actions change with the
	 * order status, as set by Updatestatus and onclickEvent.
	 */
	private TextView Paydoor;
	private TextView Payservice;
	private LinearLayout pay_LL;

	public FixOrderDetailsInfo info;
	// 订单状态
	public String status;

	/**
	 * A fresh instance is assigned for every message that handleMessage processes.
	 */
	private Gson gson;
	/**
	 * Formats amounts with exactly two decimals, e.g. 35 becomes 35.00 and 12.5 becomes 12.50. The
	 * zero test on the on-site fee compares against this 0.00 output.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Relative photo paths from the last detail reply, in the same order as the photo slots. This
	 * list goes to the image viewer pop-up.
	 */
	public List<String> photos = new ArrayList<String>();
	/**
	 * Holds the user's uploaded invoice path, refilled only when ordertype is 1. A tap on the
	 * invoice image opens it in the viewer, and its first entry goes to cost settlement.
	 */
	public List<String> invoice = new ArrayList<String>();
	/**
	 * Origin value read from the arguments. Only the value 2 selects the separate branch of rules
	 * in Updatestatus and onclickEvent; any other value, null included, takes the other branch.
	 */
	public String where;
	// 上门费
	@ViewInject(R.id.iv_baonei)
	private TextView ivBaonei;
	@ViewInject(R.id.iv_baowai)
	private TextView ivBaowai;
	@ViewInject(R.id.fapiao)
	private TextView fapiao;
	@ViewInject(R.id.shangmenfei_Rl)
	private RelativeLayout shangmenfei_Rl;

	@ViewInject(R.id.descprition)
	private LinearLayout descprition;
	// 上门费
	@ViewInject(R.id.iv_pay)
	private TextView ivpay;
	@ViewInject(R.id.tv_zffei)
	private TextView zffei;
	@ViewInject(R.id.tv_fwfei)
	private TextView fwfei;
	@ViewInject(R.id.iv_set)
	private TextView ivset;
	@ViewInject(R.id.service_RL)
	private RelativeLayout service_RL;
	// 总金额
	@ViewInject(R.id.total_money)
	private TextView totalMoney;

	/**
	 * AnimationDrawable taken from the play button's background while a voice note plays.
	 */
	public AnimationDrawable frameAnimation;// 声音播放动画效果

	/**
	 * No-argument constructor so the system can re-create the fragment; onCreate then restores the
	 * order and origin from the saved arguments.
	 */
	public OrderDetailFragment() {
	}

	/**
	 * Order and origin are kept in the arguments too, so a fragment the system re-creates gets
	 * them back in onCreate.
	 */
	public OrderDetailFragment(MyOrderInfo orderInfo, String where) {
		this.orderInfo = orderInfo;
		this.where = where;
		Bundle args = new Bundle();
		args.putSerializable("orderInfo", orderInfo);
		args.putString("where", where);
		setArguments(args);
	}

	/**
	 * Reads the order and origin from the arguments and overwrites what the constructor set.
	 * getArguments must be non-null here, so each instance has to come from the two-argument
	 * constructor or from a restore that carries those arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderInfo = (MyOrderInfo) getArguments().getSerializable("orderInfo");
		where = getArguments().getString("where");
	}

	/**
	 * Order shared with the host and with the screens this fragment opens. The detail reply writes
	 * orderTitle and onsiteAmount into it, and its ordernum is sent with every request.
	 */
	public MyOrderInfo orderInfo;

	/**
	 * attachToRoot is false, so the fragment machinery attaches the returned view.
	 */
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_orderdetail, container, false);
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		// Injection must come first, because every line below dereferences injected fields.
		ViewUtils.inject(this, container);
		orderdetailRadiohBtn.setOnClickListener(this);
		// Cleared first so a second initView on the same instance keeps exactly five slots.
		imgviewlist.clear();
		imgviewlist.add(image1);
		imgviewlist.add(image2);
		imgviewlist.add(image3);
		imgviewlist.add(image4);
		imgviewlist.add(image5);

		// These are looked up in the host activity's view tree. The lookups therefore succeed only
		// once the activity's content view exists and contains the bottom bar.
		Paydoor = (TextView) getActivity().findViewById(
				R.id.summer_special_offer_payForShangMen);
		Payservice = (TextView) getActivity().findViewById(
				R.id.summer_special_offer_order_payForFixServie);
		pay_LL = (LinearLayout) getActivity().findViewById(
				R.id.summer_spcial_offer_BottomGroup);

		// All taps on these views land in onclickEvent, which tells them apart by view id.
		// service_RL is not registered here; the detail reply registers it only when the order has
		// a service amount.
		Paydoor.setOnClickListener(this);
		Payservice.setOnClickListener(this);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);
		image5.setOnClickListener(this);
		img.setOnClickListener(this);
	}

	// 根据订单状态设置底部按钮
	public void Updatestatus() {
		// Maps where, acceptType and status to the bottom bar: which of the two buttons show,
		// their labels and backgrounds, and whether the bar itself is visible. It reads acceptType
		// and status set by a code 11 reply, so it runs after one. A status with no branch changes
		// nothing. Text and backgrounds set for an earlier status stay on the views, because
		// branches that only hide buttons reset neither. Example: where not 2, acceptType 2,
		// status 4 shows Payservice as 催支付 and Paydoor as 调整结算 on a red background.
		if ("2".equals(where)) {
			if (acceptType.equals("2")) {
				if (status.equals("0")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("1")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);

					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("2")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);

					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("3")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);

					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("4")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);

					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("5")) {
					// 查看评论
					Payservice.setText("查看评论");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);

					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("6")) {
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("7")) {
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("8")) {
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("9")) {
					// 查看原因
					Payservice.setText("查看原因");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("10")) {
					// 查看原因
					Payservice.setText("查看原因");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("14")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);

					pay_LL.setVisibility(View.GONE);
				}
			} else if (acceptType.equals("3")) {
				if (status.equals("0")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);

					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("1")) {
					// 确认接单,指派给其他人
					Payservice.setText("确认接单");
					// In this case Paydoor opens engineer assignment and Payservice confirms
					// through getBossYesOrder, matching the click branch for the same status.
					Paydoor.setText("指派给其他人");
					Paydoor.setBackgroundResource(R.drawable.bg_red_content_stroke);
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);

					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("2")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("3")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);

					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("4")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);

					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("5")) {
					// 查看用户评论
					Payservice.setText("查看用户评论");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);

					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("6")) {
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("7")) {
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("8")) {
					Payservice.setVisibility(View.GONE);
					Paydoor.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("9")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("11")) {
					Payservice.setText("查看原因");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("12")) {
					Payservice.setText("查看原因");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("16")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("10")) {
					// For status 10 the roles are reversed compared with status 1: Payservice
					// assigns another engineer and Paydoor fetches the refusal reason.
					Payservice.setText("指派给其他人");
					Paydoor.setText("查看拒单理由");
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setBackgroundResource(R.drawable.bg_red_content_stroke);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("17")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}
			}
		} else {
			if (acceptType.equals("2")) {
				if (status.equals("0")) {
					// 我要抢单
					Payservice.setText("我要抢单");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("1")) {
					// 催支付,取消订单
					Payservice.setText("催支付");
					Paydoor.setText("取消订单");
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("2")) {
					// 开始出发,取消订单
					Payservice.setText("开始出发");
					Paydoor.setText("取消订单");
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("3")) {
					// 费用结算
					Payservice.setText("费用结算");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("4")) {
					// 催支付,调整结算
					Payservice.setText("催支付");
					Paydoor.setText("调整结算");
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);

					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("5")) {
					// 查看评论
					Payservice.setText("查看评论");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);

					pay_LL.setVisibility(View.VISIBLE);
				}

				else if (status.equals("6")) {

					// 查看售后,查看评论
					Payservice.setText("查看售后");
					// Statuses 6, 7 and 8 share this layout, but in onclickEvent Payservice opens
					// a different screen for each: after-service, added costs, and end of service.
					// Paydoor opens comments for all three.
					Payservice.setVisibility(View.VISIBLE);
					Payservice
							.setBackgroundResource(R.drawable.bg_corner_redcontent);
					Paydoor.setVisibility(View.VISIBLE);
					Paydoor.setText("查看评论");
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("7")) {
					// 查看售后,查看评论
					Payservice.setText("查看售后");
					Payservice
							.setBackgroundResource(R.drawable.bg_corner_redcontent);
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setVisibility(View.VISIBLE);
					Paydoor.setText("查看评论");
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("8")) {
					// 查看售后,查看评论
					Payservice.setText("查看售后");
					Payservice.setVisibility(View.VISIBLE);
					Payservice.setBackgroundResource(R.drawable.bg_corner_redcontent);
					Paydoor.setVisibility(View.VISIBLE);
					Paydoor.setText("查看评论");
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					pay_LL.setVisibility(View.VISIBLE);

				} else if (status.equals("9")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);

					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("10")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}
				// 停工;
				else if (status.equals("14")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}
			} else if (acceptType.equals("3")) {
				if (status.equals("0")) {
					// 催支付,拒绝接单
					Payservice.setText("催支付");
					Paydoor.setText("拒绝接单");
					Paydoor.setVisibility(View.VISIBLE);
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("1")) {
					// 确认接单,拒绝接单
					Payservice.setText("确认接单");
					Paydoor.setText("拒绝接单");
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);

					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("2")) {
					// 开始出发,取消订单
					Payservice.setText("开始出发");
					Paydoor.setText("取消订单");
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setBackgroundResource(R.drawable.bg_graycontent);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("3")) {
					// 费用结算
					Payservice.setText("费用结算");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);

					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("4")) {
					// 催支付,调整结算
					Payservice.setText("催支付");
					Paydoor.setText("调整结算");
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					Paydoor.setVisibility(View.VISIBLE);
					Payservice.setVisibility(View.VISIBLE);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("5")) {
					// 查看评论
					Payservice.setText("查看评论");
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.VISIBLE);

					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("6")) {

					// 查看售后
					Payservice.setText("查看售后");
					Payservice.setVisibility(View.VISIBLE);
					Payservice
							.setBackgroundResource(R.drawable.bg_corner_redcontent);
					Paydoor.setVisibility(View.VISIBLE);
					Paydoor.setText("查看评论");
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("7")) {
					// 查看售后
					Payservice.setText("查看售后");
					Payservice
							.setBackgroundResource(R.drawable.bg_corner_redcontent);
					Payservice.setVisibility(View.VISIBLE);
					Paydoor.setVisibility(View.VISIBLE);
					Paydoor.setText("查看评论");
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					pay_LL.setVisibility(View.VISIBLE);
				} else if (status.equals("8")) {
					// 查看售后
					Payservice.setText("查看售后");
					Payservice.setVisibility(View.VISIBLE);
					Payservice
							.setBackgroundResource(R.drawable.bg_corner_redcontent);
					Paydoor.setVisibility(View.VISIBLE);
					Paydoor.setText("查看评论");
					Paydoor.setBackgroundResource(R.drawable.bg_corner_redcontent);
					pay_LL.setVisibility(View.VISIBLE);
				}

				else if (status.equals("9") || status.equals("10")
						|| status.equals("11") || status.equals("12")) {
					// Here 9 to 12 are grouped and all hide the bar, while the where 2 branch
					// gives 11 and 12 a reason button.
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				} else if (status.equals("16")) {
					Paydoor.setVisibility(View.GONE);
					Payservice.setVisibility(View.GONE);
					pay_LL.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Dispatches taps by view id. The two bottom-bar cases repeat the where, acceptType and status
	 * tests of Updatestatus, so each visible label runs its matching action; a combination with no
	 * branch does nothing. Like Updatestatus, these cases read the acceptType and status set by a
	 * detail reply.
	 */
	@Override
	protected void onclickEvent(View view) {
		// Reused by every case that starts an activity from a built Intent.
		Intent i;
		switch (view.getId()) {
		case R.id.summer_special_offer_payForShangMen:
			if ("2".equals(where)) {
				if (acceptType.equals("3")) {
					if (status.equals("1")) {
						// 指派给其他人
						i = new Intent();
						i.setClass(getActivity(), AppointEngineerActivity.class);
						// The assignment screen receives only the order number.
						i.putExtra("ordernum", orderInfo.ordernum);
						startActivity(i);
					} else if (status.equals("10")) {
						// 查看拒单理由
						NoOrder(orderInfo.ordernum);
					}
				}
			} else {
				if (acceptType.equals("2")) {
					if (status.equals("1")) {
						// 取消订单
						showPop2(21, orderInfo.ordernum);
					} else if (status.equals("2")) {
						// 取消订单
						showPop2(21, orderInfo.ordernum);
					} else if (status.equals("4")) {
						// The title is rebuilt from the displayed category just before launch.
						// isAdjust is 2 from the 调整结算 button, 1 from the 费用结算 button, and 3 from
						// the service-fee row.
						orderInfo.orderTitle = orderDetailProject.getText()
								.toString() + "维修";
						startActivity(new Intent().setClass(getActivity(),
								ServiceCostSettle.class).putExtra("orderinfo",
								orderInfo).putExtra("isAdjust", "2"));
					} else if (status.equals("6")) {
						// 查看评论
						startActivity(new Intent()
								.setClass(getActivity(),
										MoreCommentActivity.class).putExtra(
										"ordernum", orderInfo.ordernum));
					} else if (status.equals("7")) {
						// 查看评论
						startActivity(new Intent()
								.setClass(getActivity(),
										MoreCommentActivity.class).putExtra(
										"ordernum", orderInfo.ordernum));
					} else if (status.equals("8")) {
						// 查看评论
						startActivity(new Intent()
								.setClass(getActivity(),
										MoreCommentActivity.class).putExtra(
										"ordernum", orderInfo.ordernum));
					}

				} else if (acceptType.equals("3")) {
					if (status.equals("0")) {
						// Statuses 0 and 1 open the pop-up with flag 20, and status 2 with flag
						// 21. The user's choice comes back through showPop2's callback, where flag
						// 27 sends a refusal and 28 a cancellation.
						showPop2(20, orderInfo.ordernum);
					} else if (status.equals("1")) {
						showPop2(20, orderInfo.ordernum);
					} else if (status.equals("2")) {
						// 取消订单
						showPop2(21, orderInfo.ordernum);
					} else if (status.equals("4")) {
						orderInfo.orderTitle = orderDetailProject.getText()
								.toString() + "维修";
						startActivity(new Intent().setClass(getActivity(),
								ServiceCostSettle.class).putExtra("orderinfo",
								orderInfo).putExtra("isAdjust", "2"));
					} else if (status.equals("6")) {
						// 查看评论
						startActivity(new Intent()
								.setClass(getActivity(),
										MoreCommentActivity.class).putExtra(
										"ordernum", orderInfo.ordernum));
					} else if (status.equals("7")) {
						// 查看评论
						startActivity(new Intent()
								.setClass(getActivity(),
										MoreCommentActivity.class).putExtra(
										"ordernum", orderInfo.ordernum));
					} else if (status.equals("8")) {
						// 查看评论
						startActivity(new Intent()
								.setClass(getActivity(),
										MoreCommentActivity.class).putExtra(
										"ordernum", orderInfo.ordernum));
					}

				}
			}
			break;
		case R.id.summer_special_offer_order_payForFixServie:
			if ("2".equals(where)) {
				if (acceptType.equals("2")) {
					// These screens get where 2 as an extra; the same comment screen opened
					// outside where 2 gets no where extra.
					if (status.equals("5")) {
						// 查看评论
						startActivity(new Intent()
								.setClass(getActivity(),
										MoreCommentActivity.class).putExtra(
										"ordernum", orderInfo.ordernum)
								.putExtra("where", "2"));
					} else if (status.equals("9")) {
						// 查看原因
						NoOrder(orderInfo.ordernum);
					} else if (status.equals("10")) {
						// 查看原因
						NoOrder(orderInfo.ordernum);
					}
				} else if (acceptType.equals("3")) {
					// Confirmation in the where 2 branch uses getBossYesOrder; the other branch
					// uses getYesOrder.
					if (status.equals("1")) {
						// 确认接单
						getBossYesOrder(orderInfo.ordernum);
					} else if (status.equals("5")) {
						// 查看用户评论
						startActivity(new Intent()
								.setClass(getActivity(),
										MoreCommentActivity.class).putExtra(
										"ordernum", orderInfo.ordernum)
								.putExtra("where", "2"));
					} else if (status.equals("11")) {
						// 查看原因
						NoOrder(orderInfo.ordernum);
					} else if (status.equals("12")) {
						// 查看原因
						NoOrder(orderInfo.ordernum);
					} else if (status.equals("10")) {
						// 指派给其他人
						i = new Intent(getActivity(), AppointEngineerActivity.class);
						i.putExtra("ordernum", orderInfo.ordernum);
						startActivity(i);
					}
				}
			} else {
				if (acceptType.equals("2")) {
					if (status.equals("0")) {
						// 我要抢单
						qiangDan(orderInfo.ordernum);
					} else if (status.equals("1")) {
						// 催支付
						PleasePay(orderInfo.ordernum);
					} else if (status.equals("2")) {
						// 开始出发
						GoService(orderInfo.ordernum);
					} else if (status.equals("3")) {
						orderInfo.orderTitle = orderDetailProject.getText()
								.toString() + "维修";
						// The invoice extra is added only when an invoice path is held. After a
						// detail load that is the case only for ordertype 1, unless an earlier
						// load left one.
						i = new Intent();
						i.setClass(getActivity(), ServiceCostSettle.class);
						i.putExtra("orderinfo", orderInfo);
						i.putExtra("isAdjust", "1");
						if (invoice.size() != 0) {
							i.putExtra("invoice", invoice.get(0));
						}
						startActivity(i);
					} else if (status.equals("4")) {
						// 催支付
						PleasePay(orderInfo.ordernum);
					} else if (status.equals("5")) {
						// 评论
						startActivity(new Intent()
								.setClass(getActivity(),
										MoreCommentActivity.class).putExtra(
										"ordernum", orderInfo.ordernum));
					} else if (status.equals("6")) {
						// 查看售后
						i = new Intent();
						i.setClass(getActivity(), AfterServiceActivity.class);
						i.putExtra("orderinfo", orderInfo);
						startActivity(i);
					} else if (status.equals("7")) {
						// 查看追加费用
						i = new Intent();
						i.setClass(getActivity(), AddAfeterActivity.class);
						i.putExtra("orderinfo", orderInfo);
						startActivity(i);
					} else if (status.equals("8")) {
						// 结束服务
						i = new Intent();
						i.setClass(getActivity(), EndServiceActivity.class);
						i.putExtra("orderinfo", orderInfo);
						startActivity(i);
					}
				} else if (acceptType.equals("3")) {
					if (status.equals("0")) {
						// 催支付
						PleasePay(orderInfo.ordernum);
					} else if (status.equals("1")) {
						// 确认接单
						getYesOrder(orderInfo.ordernum);
					} else if (status.equals("2")) {
						GoService(orderInfo.ordernum);
						// 开始出发
					} else if (status.equals("3")) {
						orderInfo.orderTitle = orderDetailProject.getText()
								.toString() + "维修";
						i = new Intent();
						i.setClass(getActivity(), ServiceCostSettle.class);
						i.putExtra("orderinfo", orderInfo);
						i.putExtra("isAdjust", "1");
						if (invoice.size() != 0) {
							i.putExtra("invoice", invoice.get(0));
						}
						startActivity(i);
					} else if (status.equals("4")) {
						// 催支付
						PleasePay(orderInfo.ordernum);
					} else if (status.equals("5")) {
						// 评论
						startActivity(new Intent()
								.setClass(getActivity(),
										MoreCommentActivity.class).putExtra(
										"ordernum", orderInfo.ordernum));
					} else if (status.equals("6")) {
						// 查看售后
						i = new Intent();
						i.setClass(getActivity(), AfterServiceActivity.class);
						i.putExtra("orderinfo", orderInfo);
						startActivity(i);
					} else if (status.equals("7")) {
						// 查看追加费用
						i = new Intent();
						i.setClass(getActivity(), AddAfeterActivity.class);
						i.putExtra("orderinfo", orderInfo);
						startActivity(i);
					} else if (status.equals("8")) {
						// 结束服务
						i = new Intent();
						i.setClass(getActivity(), EndServiceActivity.class);
						i.putExtra("orderinfo", orderInfo);
						startActivity(i);
					}

				}

			}

			break;
		case R.id.order_img:
			// Opens the image viewer on the invoice list at index 0.
			showPop(26, 0, invoice);
			break;
		// 订单里播放语音按钮
		case R.id.orderdetail_radio_btn:
			// 读取语音记录播放
			if (leaveSound != null) {
				// A new player is built on every tap, from the URL set by the last detail load.
				mVoicePlay = new VoicePlay(leaveSound);
				// The listener is removed during playback so further taps cannot start a second
				// one; the callback below restores it.
				orderdetailRadiohBtn.setOnClickListener(null);
				// Setting the animation resource as the background and reading it back yields the
				// AnimationDrawable that is started next.
				orderdetailRadiohBtn.setBackgroundResource(R.anim.yuyin);
				frameAnimation = (AnimationDrawable) orderdetailRadiohBtn
						.getBackground();
				frameAnimation.start();// 开始播放
				mVoicePlay.play();
				mVoicePlay.setVoicePlayCallBack(new VoicePlay.VoicePlayCallBack() {
					@Override
					public void mVoicePlayCallBack(boolean isPlayed) {
						if (isPlayed == false) {// 播放失败提示
							showToast("播放录音出错");
						}
						// Runs when playback ends or fails, and restores both the tap listener and
						// the static play icon.
						orderdetailRadiohBtn
								.setOnClickListener(OrderDetailFragment.this);
						orderdetailRadiohBtn
								.setBackgroundResource(R.drawable.bofang3);
					}
				});
			} else {
				showToast("没有语音");
			}
			break;
		case R.id.FixOrderImage1:
			// Each photo slot opens the viewer at its own index in photos, so slot 1 is index 0
			// and slot 5 is index 4.
			showPop(26, 0, photos);
			break;
		case R.id.FixOrderImage2:
			showPop(26, 1, photos);
			break;
		case R.id.FixOrderImage3:
			showPop(26, 2, photos);
			break;
		case R.id.FixOrderImage4:
			showPop(26, 3, photos);
			break;
		case R.id.FixOrderImage5:
			showPop(26, 4, photos);
			break;
		case R.id.service_RL:
			// Reachable only after a detail reply with a service amount, since that is where this
			// row gets its listener. Passes the order number, the category text and the on-site
			// fee with isAdjust 3.
			i = new Intent();
			i.setClass(getActivity(), SettleConfirm.class)
					.putExtra("isAdjust", "3")
					.putExtra("o_o", orderInfo.ordernum)
					.putExtra("categorys",
							orderDetailProject.getText().toString())
					.putExtra("CTF", orderInfo.onsiteAmount);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * Degrees to radians; for example, 180 becomes π.
	 */
	private static double toRadians(double d) {
		return d * Math.PI / 180;
	};

	/* 计算两个经纬度之间的距离 */
	public static double GetDistance(double nFromlatitude,
			double nFromlongitude, double nTolatitude, double nTolongitude) {
		// Haversine great-circle distance: a and b are the latitude and longitude differences in
		// radians, and s is the central angle. Multiplying by 63781.37, then by 10000, and
		// dividing by 100000.0 amounts to a radius of 6378.137 km with the result rounded to five
		// decimals. Example: from latitude 0 to latitude 1 at the same longitude, s is about
		// 0.0174533, so the result is 111.31949.
		double radLat1 = toRadians(nFromlatitude);
		double radLat2 = toRadians(nTolatitude);
		double a = radLat1 - radLat2;
		double b = toRadians(nFromlongitude) - toRadians(nTolongitude);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * 63781.37;
		return Math.round(s * 10000) / 100000.0;
	}

	/**
	 * Reason picked in the showPop2 pop-up. GiveupOrder and getRefuseOrder read this field rather
	 * than a parameter, so it must be set before either runs.
	 */
	String cancelReason;

	/**
	 * Shows the choice pop-up anchored on the host's ScrollView and acts on the flag its callback
	 * returns. Flag 0 clears the reason. Flag 27 sends a refusal and 28 a cancellation, each only
	 * when the returned reason is non-empty; otherwise a toast asks for a reason. Any other flag
	 * is ignored.
	 */
	private void showPop2(int flag, final String ordernum) {
		CenterPopwindow pop = new CenterPopwindow(getActivity(), flag, null,
				null, 0, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int flag, String name) {
				switch (flag) {
				case 0:
					cancelReason = "";
					break;
				case 27:
					// 拒绝订单
					cancelReason = name;
					if (cancelReason != null && !cancelReason.equals("")) {
						getRefuseOrder(ordernum);
					} else {
						showToast("您没有选择任何理由");
					}
					break;
				case 28:
					// 取消订单
					cancelReason = name;
					if (cancelReason != null && !cancelReason.equals("")) {
						GiveupOrder(ordernum);
					} else {
						showToast("您没有选择任何理由");
					}
					break;
				default:
					break;
				}
			}

		});
		pop.ShowPopupWindow((View) getActivity().findViewById(R.id.ScrollView));
	}

	/* 显示图片 */
	private void showPop(int flag, int location, List<String> list) {
		// Image viewer pop-up over list, opening at position location.
		CenterPopwindow pop = new CenterPopwindow(getActivity(), flag, location,
				list);
		pop.ShowPopupWindow3((View) getActivity().findViewById(
				R.id.ScrollView));
	}

	/**
	 * Text-only pop-up; its callback is empty, so anything the pop-up reports back is ignored.
	 */
	private void showPop3(int flag, String text) {
		CenterPopwindow pop = new CenterPopwindow(getActivity(), flag, text,
				null, 0, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int flag, String name) {
			}
		});
		pop.ShowPopupWindow((View) getActivity().findViewById(R.id.ScrollView));
	}

	/**
	 * Reloads on every resume, so coming back from settlement, assignment, comment or
	 * after-service screens shows the server's current status.
	 */
	@Override
	public void onResume() {
		getServiceOrder();
		super.onResume();
	}

	/**
	 * Set, together with status, only from a code 11 reply. Both steer Updatestatus and
	 * onclickEvent.
	 */
	public String acceptType;
	Bitmap bitmap = null;

	/**
	 * With no network only a toast appears, and the views keep their last content. Otherwise the
	 * progress dialog opens, and handleMessage dismisses it whatever code the reply has. The cast
	 * needs the host to be OrderDetailActivity.
	 */
	public void getServiceOrder() {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(this.getString(R.string.network_is_not_available));
		} else {
			this.showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ordernum", orderInfo.ordernum);
			ThreadPoolUtils
					.execute(new JsonRunnable("HTTPGET", handler,
							HttpConstant.fixOrderDetails, map,
							((OrderDetailActivity) getActivity()).mToken, 11));
		}
	}

	/**
	 * The response arrives as code 1, which reloads the details.
	 */
	private void qiangDan(String ordernum) {
		// Unlike the other order actions, this request is sent as HTTPPOST.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(this.getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler,
					HttpConstant.qiangdan, maps,
					((OrderDetailActivity) getActivity()).mToken, 1));
		}
	}

	/**
	 * 取消订单
	 */
	public void GiveupOrder(String ordernum) {
		// Sends the cancelReason field set by the showPop2 callback. Reply code 2 reloads the
		// details.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(this.getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			maps.put("cancelReason", cancelReason);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.cancleOrder, maps,
					((OrderDetailActivity) getActivity()).mToken, 2));
		}
	}

	/**
	 * 确认接单
	 */
	public void getYesOrder(String ordernum) {
		// Used when acceptType is 3 and where is not 2. Reply code 3 reloads the details.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(this.getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.acceptOrder, maps,
					((OrderDetailActivity) getActivity()).mToken, 3));
		}
	}

	/**
	 * 确认接单
	 */
	public void getBossYesOrder(String ordernum) {
		// Same label as getYesOrder, but used when where is 2, with a different endpoint and reply
		// code 7.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(this.getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.confirm_receiving, maps,
					((OrderDetailActivity) getActivity()).mToken, 7));
		}
	}

	/**
	 * 开始出发
	 */
	private void GoService(String ordernum) {
		// Reply code 4 shows a toast and reloads the details and the bar.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(this.getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.goservice, maps,
					((OrderDetailActivity) getActivity()).mToken, 4));
		}
	}

	/**
	 * 催支付
	 */
	private void PleasePay(String ordernum) {
		// Reply code 5 is the one action reply that only shows a toast and does not reload the
		// details.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(this.getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.pleasepay, maps,
					((OrderDetailActivity) getActivity()).mToken, 5));
		}
	}

	/**
	 * 拒绝订单
	 */
	public void getRefuseOrder(String ordernum) {
		// Sends the shared reason under the key refuseReason. Reply code 6 reloads the details.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(this.getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			maps.put("refuseReason", cancelReason);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.refuseOrder, maps,
					((OrderDetailActivity) getActivity()).mToken, 6));
		}
	}

	/**
	 * 查看拒单理由
	 */
	public void NoOrder(String ordernum) {
		// Reply code 8 carries the refusal record, which handleMessage shows in a text pop-up.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(this.getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ordernum", ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.viewReason, map,
					((OrderDetailActivity) getActivity()).mToken, 8));
		}
	}

	/**
	 * 1="抢单成功", 2="取消订单成功", 3="确认接单成功", 4="您已出发", 5="已提醒用户支付", 6="已拒绝该订单",
	 * 7="接单成功", 8=查看拒单理由, 11=订单详情
	 */
	Handler handler = new Handler() {
		// msg.what is the last argument passed to JsonRunnable. Codes 1, 2, 3, 4, 6 and 7 reload the
		// details so the buttons follow the new status; 5 does not. The handler binds to the
		// looper of the thread that creates the fragment, and every view update here relies on
		// that being the main thread.
		public void handleMessage(Message msg) {
			// Dismissed first for every code, including replies to actions that never opened a
			// dialog.
			dismissProgressDialog();
			// A reply that arrives after the fragment has left its activity is dropped, because
			// the toasts, views and intents below need one.
			if (getActivity() == null) {
				return;
			}
			gson = new Gson();
			switch (msg.what) {
			case 1:
				showToast("抢单成功");
				getServiceOrder();
				break;
			case 2:
				showToast("取消订单成功");
				getServiceOrder();
				break;
			case 3:
				showToast("确认接单成功");
				getServiceOrder();
				break;
			case 4:
				showToast("您已出发");
				getServiceOrder();
				break;
			case 5:
				showToast("已提醒用户支付");
				break;
			case 6:
				showToast("已拒绝该订单");
				getServiceOrder();
				break;
			case 7:
				showToast("接单成功");
				getServiceOrder();
				break;
			case 8:
				// The refusal record is shown as engineer name, reason and date joined by commas.
				// Nothing appears when the reply has no object.
				minfo info = gson.fromJson(msg.obj.toString(), minfo.class);
				if (info != null && info.object != null) {
					// 查看拒单理由
					showPop3(23, info.object.engineerName + ","
							+ info.object.refuseReason + ","
							+ info.object.refuseDate + "");
				}
				break;
			case 11:
				// Gson fills Info by field name, so the object field and the FixOrderDetailsInfo
				// fields must match the reply's JSON keys.
				Info msgInfo = gson.fromJson(msg.obj.toString(), Info.class);
				if (msgInfo != null && !msgInfo.equals("")
						&& msgInfo.object != null) {
					orderDetailName.setText(msgInfo.object.contactname);
					orderDetailSex.setText(msgInfo.object.contactSex);
					orderDetailPhone.setText(msgInfo.object.contactphone);
					orderDetailTime.setText(msgInfo.object.planStarttime);
					orderDetailAddress.setText(msgInfo.object.contactaddr);
					// The engineer's position comes from saved preferences. contacty is passed as
					// the order's latitude and contactx as its longitude.
					String lat1 = SharedPrefHelper.getInstance().getLatitude();
					String lng1 = SharedPrefHelper.getInstance().getLongitude();
					double distance;
					// Distance is computed only when the stored latitude is non-empty and both
					// order coordinates are non-empty and not the string 0. Otherwise the text is
					// 0.0km.
					if (lat1 != null && !"".equals(lat1)
							&& msgInfo.object.contacty != null
							&& !"".equals(msgInfo.object.contacty)
							&& msgInfo.object.contactx != null
							&& !"".equals(msgInfo.object.contactx)
							&& !"0".equals(msgInfo.object.contactx)
							&& !"0".equals(msgInfo.object.contacty)) {
						distance = GetDistance(Double.valueOf(lat1),
								Double.valueOf(lng1),
								Double.valueOf(msgInfo.object.contacty),
								Double.valueOf(msgInfo.object.contactx));
						// Shows the five-decimal value unchanged, e.g. 111.31949km.
						OrderDetailDistance.setText(distance + "km");
					} else {
						OrderDetailDistance.setText("0.0km");
					}

					// Both must be stored before Updatestatus runs, because it reads them.
					acceptType = msgInfo.object.acceptType;
					status = msgInfo.object.status;
					Updatestatus();

					// ordertype 1 shows the invoice badge and image and hides the on-site fee row;
					// ordertype 2 does the reverse. Any other value leaves these views as an
					// earlier load set them.
					if (("1").equals(msgInfo.object.ordertype)) {
						ivBaonei.setVisibility(View.VISIBLE);
						ivBaowai.setVisibility(View.GONE);
						fapiao.setVisibility(View.VISIBLE);
						img.setVisibility(View.VISIBLE);
						shangmenfei_Rl.setVisibility(View.GONE);
						SoftApplication.iLoader.displayImage(
								"http://oss.example/"
										+ msgInfo.object.userUploadInvoice,
								img);
						// invoice is refilled only here, so for other order types it keeps
						// whatever an earlier load put in.
						invoice.clear();
						invoice.add(msgInfo.object.userUploadInvoice);
					} else if (("2").equals(msgInfo.object.ordertype)) {
						ivBaonei.setVisibility(View.GONE);
						ivBaowai.setVisibility(View.VISIBLE);
						fapiao.setVisibility(View.GONE);
						img.setVisibility(View.GONE);
						shangmenfei_Rl.setVisibility(View.VISIBLE);
					}
					// Hidden first and shown again if the order has photos, a voice note or a
					// remark.
					descprition.setVisibility(View.GONE);
					if (msgInfo.object.storagePath.size() == 0) {
						FixOrderImag_LL.setVisibility(View.GONE);
					} else {
						FixOrderImag_LL.setVisibility(View.VISIBLE);
						descprition.setVisibility(View.VISIBLE);
					}
					// All five slots are hidden first, so a reload with fewer photos leaves no
					// stale images; then slot i shows storagePath entry i. This indexing needs a
					// non-null storagePath with at most five entries.
					for (int i = 0; i < 5; i++) {
						imgviewlist.get(i).setVisibility(View.GONE);
					}
					photos.clear();
					photos.addAll(msgInfo.object.storagePath);
					for (int i = 0; i < msgInfo.object.storagePath.size(); i++) {
						imgviewlist.get(i).setVisibility(View.VISIBLE);
						SoftApplication.iLoader.displayImage(
								"http://oss.example/"
										+ msgInfo.object.storagePath.get(i),
								imgviewlist.get(i));
					}
					orderDetailProject.setText(msgInfo.object.category);
					// The host shares orderInfo with the status tab, whose settlement reads this title.
					orderInfo.orderTitle = orderDetailProject
							.getText().toString() + "维修";
					// The unit 台 is appended to the quantity, e.g. 2 becomes 2台.
					orderDetailNumber.setText(msgInfo.object.quantity + "台");
					orderDetailCategory.setText(msgInfo.object.brand);
					orderDetailType.setText(msgInfo.object.model);
					// 语音
					if (msgInfo.object.voiceAddress == null
							|| msgInfo.object.voiceAddress.equals("")) {
						// Clearing leaveSound makes the play button show a toast rather than play
						// an earlier order's note.
						leaveSound = null;
						orderdetail_radio_LL.setVisibility(View.GONE);

					} else {
						leaveSound = "http://oss.example/"
								+ msgInfo.object.voiceAddress;
						orderdetail_radio_LL.setVisibility(View.VISIBLE);
						descprition.setVisibility(View.VISIBLE);
					}

					if (msgInfo.object.remark == null
							|| "".equals(msgInfo.object.remark)) {
						FixOrderDetails_Description_LL.setVisibility(View.GONE);
					} else {
						FixOrderDetailsDescription
								.setText(msgInfo.object.remark);
						FixOrderDetails_Description_LL
								.setVisibility(View.VISIBLE);
						descprition.setVisibility(View.VISIBLE);
					}
					// The fee is parsed and formatted before the zero test, so 0, 0.0 and 0.00 all
					// hide the payment badge. In every path zffei ends up showing the formatted
					// fee, e.g. 30 shows as 30.00元.
					if ("0.00".equals(df.format(Double
							.valueOf(msgInfo.object.onsiteAmount)))) {
						ivpay.setVisibility(View.GONE);
						zffei.setText(df.format(Double
								.valueOf(msgInfo.object.onsiteAmount))
								+ "元");
					} else {
						ivpay.setVisibility(View.VISIBLE);
					}
					// Copied into orderInfo; the service-fee row passes it on to SettleConfirm.
					orderInfo.onsiteAmount = msgInfo.object.onsiteAmount;
					// When the on-site fee is paid, totalMoney first shows that fee alone; the
					// service-fee block below may then overwrite it.
					if (msgInfo.object.onsiteAmountStatus.equals("0")) {
						ivpay.setText("未支付");
						zffei.setText(df.format(Double
								.valueOf(msgInfo.object.onsiteAmount))
								+ "元");
					} else {
						zffei.setText(df.format(Double
								.valueOf(msgInfo.object.onsiteAmount))
								+ "元");
						ivpay.setText("已支付");
						totalMoney.setText(df.format(Double
								.valueOf(msgInfo.object.onsiteAmount))
								+ "元");
					}
					// A service amount of null, the string null, or the string 0 hides the fee and
					// removes the row's tap listener.
					if (msgInfo.object.serviceAmount == null
							|| "null".equals(msgInfo.object.serviceAmount)
							|| "0".equals(msgInfo.object.serviceAmount)) {
						fwfei.setVisibility(View.GONE);
						service_RL.setOnClickListener(null);
					} else {
						service_RL.setOnClickListener(OrderDetailFragment.this);
						fwfei.setVisibility(View.VISIBLE);
						// For ordertype 1 only the service fee is shown. Otherwise the on-site and
						// service fees are added, e.g. 30 and 120 give 150.00元 ＞.
						if ("1".equals(msgInfo.object.ordertype)) {
							fwfei.setText(df.format(Double
									.valueOf(msgInfo.object.serviceAmount))
									+ "元 ＞");
						} else {
							fwfei.setText(df.format(Double
									.valueOf(msgInfo.object.serviceAmount)
									+ Double
											.valueOf(msgInfo.object.onsiteAmount))
									+ "元 ＞");
						}
					}

					// Once the service fee is paid, totalMoney is replaced: with the service fee
					// alone if the on-site fee is unpaid, or else with their sum, e.g. 30 plus 120
					// gives 150.00元. While the service fee is unpaid, totalMoney keeps the value
					// set above or left from an earlier load.
					if ("0".equals(msgInfo.object.serviceAmountStatus)) {
						ivset.setText("未支付");
						ivset.setBackgroundResource(R.drawable.bg_corner_bluecontent);
					} else {
						ivset.setText("已支付");
						ivset.setBackgroundResource(R.drawable.bg_corner_redcontent);
						if ("0".equals(msgInfo.object.onsiteAmountStatus)) {
							totalMoney.setText(df.format(Double
									.valueOf(msgInfo.object.serviceAmount))
									+ "元");
						} else {
							totalMoney
									.setText(df.format(Double
											.valueOf(msgInfo.object.onsiteAmount)
											+ Double.valueOf(msgInfo.object.serviceAmount))
											+ "元");
						}
					}
				}
				break;
			// Negative codes report failures: -1 is a timeout, -2 shows the text carried in
			// msg.obj, and -9 is an account problem.
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				// Starts the login screen first, then clears all saved preferences, stops push and
				// quits the application through the host.
				startActivity(new Intent().setClass(getActivity(),
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(getActivity());
				((OrderDetailActivity) getActivity()).softApplication.quit();
				break;
			}
		};
	};

	/**
	 * Gson target for the detail reply; only its object field is read.
	 */
	class Info {
		FixOrderDetailsInfo object;
	}

	/**
	 * Player for the latest tap; each tap on the play button replaces it.
	 */
	VoicePlay mVoicePlay;

	/**
	 * 拒单理由
	 */
	class minfo {
		/**
		 * Holds the refusal record, filled by Gson by field name.
		 */
		reason object;
	}

	/**
	 * Field names match the refusal record's JSON keys. Only engineerName, refuseReason and
	 * refuseDate are displayed.
	 */
	class reason {
		String ordernum;
		String engineerName;
		String engineerId;
		String refuseDate;
		String orderresufeId;
		String refuseReason;
	}

}
