/*
 * Shows the user's balance screen and routes to the income, red-packet and bail withdrawal
 * screens. Each time the screen comes to the front, onResume calls getMoney, which posts to the
 * invoices endpoint. The reply comes back to the hand handler as message 11, which fills the views
 * and the cached fields. The click handler then reads those fields: aduitStatus gates every
 * withdrawal entry, and bailTracePre, ordermoney, orderbonus and bonusNum are passed on as extras.
 * Until the first reply arrives, those fields are null, and an audit-status click only shows the
 * empty-status toast.
 */
package com.zalvania.comewellengineer.property.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.main.activity.WebViewActivity;
import com.zalvania.comewellengineer.mine.bean.MyBalanceActivityBean;
import com.zalvania.comewellengineer.util.NetUtil;

import java.text.DecimalFormat;

public class MyBalanceActivity extends BaseActivity {
	/**
	 * Formats amounts with exactly two decimals, so "12.5" shows as "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	@ViewInject(R.id.numbao)
	private TextView numbao;
	@ViewInject(R.id.cash_no)
	private TextView cash_no;
	@ViewInject(R.id.mybalance_income)
	private TextView mybalance_income;
	@ViewInject(R.id.mybalance_income_yesterday_tv)
	private TextView mybalance_income_yesterday_tv;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.ll_baozheng)
	private LinearLayout ll_baozheng;
	@ViewInject(R.id.ll_packets)
	private LinearLayout ll_packets;
	@ViewInject(R.id.ll_timoney)
	private LinearLayout ll_timoney;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.lin2)
	private LinearLayout linear;
	@ViewInject(R.id.relative)
	private RelativeLayout relative;
	@ViewInject(R.id.tv_tirulbao)
	private TextView tv_tirulbao;
	@ViewInject(R.id.tv_tirule)
	private TextView tv_tirule;

	private String aduitStatus;																	// 审核状态
	private String orderbonus;																	// 红包
 	private String ordermoney;																	// 收益余额
	private String bonusNum;																	// 红包个数
	private String bailTracePre;																// id
	private String bailReq;																		// 提现状态值

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mybalance);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Uses the views injected in setContentLayout, so these bindings need that method to have
		// run already.
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("账单");
		ll_baozheng.setOnClickListener(this);
		ll_packets.setOnClickListener(this);
		ll_timoney.setOnClickListener(this);
		tv_tirulbao.setOnClickListener(this);
		tv_tirule.setOnClickListener(this);
		frist_title.setText("我的余额");
	}

	@Override
	public void initView() {

	}

	@Override
	protected void onResume() {
		// Refreshing here, not once at creation, brings the figures up to date after returning
		// from a withdrawal screen.
		getMoney();
		super.onResume();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	Handler hand = new Handler() {
		// Handler就是信息处理
		public void handleMessage(android.os.Message msg) {// 此方法在ui线程运行
			// Assigns a new Gson to the inherited gson field on every message.
			gson = new Gson();
			switch (msg.what) {
			case -1: // 网络连接超时
				showToast("网络连接超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case 11:																			// 获取金钱接口
				// The reply JSON must carry its data under the key "object", the only field of
				// Info.
				Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
				if (mInfo != null && mInfo.object != null) {
					// Double.valueOf throws on a null or non-numeric totalIncoming.
					mybalance_income.setText(df.format(Double
							.valueOf(mInfo.object.totalIncoming)));
					mybalance_income_yesterday_tv.setText(mInfo.object.cash);
					bailTracePre = mInfo.object.bailTracePre;
					// A blank count shows "0" but leaves the bonusNum field unchanged, so it stays
					// null or keeps an earlier value.
					if (mInfo.object.bonusNum != null
							&& !"".equals(mInfo.object.bonusNum)) {
						numbao.setText(mInfo.object.bonusNum);
						bonusNum = mInfo.object.bonusNum;
					} else {
						numbao.setText("0");
					}
					if (mInfo.object.orderMoney != null
							&& !"".equals(mInfo.object.orderMoney)) {
						// A blank orderMoney or bonus defaults to "0.00", so these extras are
						// always non-null after a parsed reply.
						ordermoney = mInfo.object.orderMoney;
					} else {
						ordermoney = "0.00";
					}
					if (mInfo.object.bonus != null
							&& !"".equals(mInfo.object.bonus)) {
						orderbonus = mInfo.object.bonus;
					} else {
						orderbonus = "0.00";
					}
					aduitStatus = mInfo.object.aduitStatus;
					bailReq = mInfo.object.bailReq;
					// This is an exact string match: only "0.00" shows cash_no and hides the bail
					// panels; "0" would show them.
					if (mInfo.object.bail.equals("0.00")) {
						cash_no.setVisibility(View.VISIBLE);
						linear.setVisibility(View.GONE);
						relative.setVisibility(View.GONE);
					} else {
						cash_no.setVisibility(View.GONE);
						linear.setVisibility(View.VISIBLE);
						relative.setVisibility(View.VISIBLE);
					}
				}
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(MyBalanceActivity.this,LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();//清空sp
				JPushInterface.stopPush(MyBalanceActivity.this) ;
				softApplication.quit();
				break;
			}
		}
	};

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_timoney:																	// 提取收益
			// Only status "2" opens a screen. "0", "1" and "3" get their own toasts.
			if ("2".equals(aduitStatus)) {
				startActivity(new Intent().setClass(this, DepositActivity.class)
						.putExtra("ordermoney", ordermoney)
						.putExtra("orderbonus", orderbonus)
						.putExtra("bailTracePre", bailTracePre));
			} else if ("0".equals(aduitStatus)) {
				showToast("未提交信息审核，无法操作");
			} else if ("1".equals(aduitStatus)) {
				showToast("信息审核中，无法操作");
			} else if ("3".equals(aduitStatus)) {
				showToast("信息审核未通过，无法操作");
			} else if ("".equals(aduitStatus) || aduitStatus == null) {
				showToast("当前无审核信息，无法操作");
			}
			break;
		case R.id.tv_tirule:																	// 提取收益帮助
			startActivity(new Intent().setClass(this, WebViewActivity.class)
					.putExtra("where", "tixian"));
			break;
		case R.id.ll_baozheng:																	// 保证金提取
			if ("2".equals(aduitStatus)) {
				// Even with status "2", a bailReq of "1" blocks a second bail request with
				// "提现申请中".
				if ("1".equals(bailReq)) {
					showToast("提现申请中");
				}else{
					startActivity(new Intent().setClass(this,CashDepositActivity.class)
							.putExtra("bailTracePre", bailTracePre));
				}
				
			} else if ("0".equals(aduitStatus)) {
				showToast("未提交信息审核，无法操作");
			} else if ("1".equals(aduitStatus)) {
				showToast("信息审核中，无法操作");
			} else if ("3".equals(aduitStatus)) {
				showToast("信息审核未通过，无法操作");
			} else if ("".equals(aduitStatus) || aduitStatus == null) {
				showToast("当前无审核信息，无法操作");
			}

			break;
		case R.id.tv_tirulbao:																	// 红包提取帮助
			startActivity(new Intent().setClass(this, WebViewActivity.class)
					.putExtra("where", "cash"));
			break;
		case R.id.ll_packets:																	// 红包提现
			if ("2".equals(aduitStatus)) {
				startActivity(new Intent()
						.setClass(this, RedPackageActivity.class)
						.putExtra("bailTracePre", bailTracePre)
						.putExtra("bonusNum", bonusNum)
						.putExtra("orderbonus", orderbonus));
			} else if ("0".equals(aduitStatus)) {
				showToast("未提交信息审核，无法操作");
			} else if ("1".equals(aduitStatus)) {
				showToast("信息审核中，无法操作");
			} else if ("3".equals(aduitStatus)) {
				showToast("信息审核未通过，无法操作");
			} else if ("".equals(aduitStatus) || aduitStatus == null) {
				showToast("当前无审核信息，无法操作");
			}
			break;
		case R.id.frist_left:																	// 返回
			finish();
			break;
		case R.id.frist_right:																	// 账单
			startActivity(new Intent().setClass(this, CheckActivity.class)
					.putExtra("bailTracePre", bailTracePre));
			break;
		default:
			break;
		}

	}

	// 获取余额接口
	private void getMoney() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			// Sends no parameters beyond the token; result code 11 is the one the handler parses.
			Runnable mRunnable = new JsonRunnable("HTTPPOST", hand,
					HttpConstant.invoices, null, mToken, 11);
			ThreadPoolUtils.execute(mRunnable);
		}
	}

	/**
	 * Gson fills this wrapper, so the field name must match the JSON key.
	 */
	class Info {
		MyBalanceActivityBean object;
	}
}
