/*
 * Shows the engineer's deposit, pays in an entered amount and opens the withdrawal screen. Each
 * onResume fetches the balance as message 11, and the handler stores it in bail and shows it.
 * Paying posts the amount as message 12, and on that reply the handler clears the input and
 * fetches the balance again. The withdraw button reads bail, which stays null until the first
 * balance reply arrives.
 */
package com.zalvania.comewellengineer.property.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.HashMap;

/**
 * 保证金：查看、缴纳、提取
 */
public class CashDepositActivity extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.tv_bail)
	private TextView tv_bail;
	@ViewInject(R.id.et_money)
	private EditText et_money;
	@ViewInject(R.id.tv_pay)
	private TextView tv_pay;
	@ViewInject(R.id.tv_withdraw)
	private TextView tv_withdraw;
	/**
	 * Balance string as sent by the server, kept for the withdraw check and passed on to the
	 * withdrawal screen.
	 */
	private String bail;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_cash_deposit);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		frist_title.setText("保证金");
		iv_left.setVisibility(View.VISIBLE);
		frist_left.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		tv_withdraw.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume also refreshes the balance after returning from the withdrawal
		// screen.
		getBail();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.tv_pay:
			String amount = et_money.getText().toString().trim();
			// Only an empty field is refused; any other text is sent as typed.
			if ("".equals(amount)) {
				showToast("请输入缴纳金额");
			} else {
				commitBail(amount);
			}
			break;
		case R.id.tv_withdraw:
			// A missing balance, or one such as "0.00" that parses to 0 or less, blocks withdrawal
			// with a message.
			if (bail == null || Double.valueOf(bail) <= 0) {
				showToast("暂无可提取的保证金");
			} else {
				// The withdrawal screen gets the full balance as "number" and a label telling it
				// the withdrawal is for the deposit.
				startActivity(new Intent().setClass(this, SelectWayDepositActivity.class).putExtra("number", bail)
						.putExtra("flags", "保证金提现"));
			}
			break;
		default:
			break;
		}
	}

	private void getBail() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		// The balance request sends no parameters; only the token identifies the user.
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.baozheng, null, mToken, 11));
	}

	private void commitBail(String amount) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("amount", amount);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler, HttpConstant.commitbail, maps, mToken, 12));
	}

	/**
	 * No progress dialog is shown for these requests, so no case closes one.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(CashDepositActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(CashDepositActivity.this);
				softApplication.quit();
				break;
			case 11:
				// Expects a reply of the form {"object":{"bail":...}}. A missing object leaves the
				// previous balance shown.
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if (info != null && info.object != null) {
					bail = info.object.bail;
					tv_bail.setText(bail + "元");
				}
				break;
			case 12:
				showToast("保证金缴纳成功");
				et_money.setText("");
				// After a payment the balance is fetched again, so the shown figure always comes
				// from the server.
				getBail();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The Info and Bail classes give Gson the nested shape of the balance reply.
	 */
	class Info {
		Bail object;
	}

	class Bail {
		String bail;
	}
}
