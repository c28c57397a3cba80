/*
 * Runs the withdrawal form: the user enters a payee account and a phone number, requests an SMS
 * code, then submits. The payee name is prefilled from the stored user name. sendCode makes a
 * six-digit code with getCode, keeps it in mCode and passes it to getSms. It also starts a
 * 60-second countdown that a Timer drives through the shared handler. On submit, the typed code
 * must equal mCode, and then the "flags" extra picks one of three POST endpoints. Every request
 * reports back to the same handler, and result 11 finishes every screen in StaticVar.ActivityList.
 */
package com.zalvania.comewellengineer.property.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ExtractActivity extends BaseActivity {

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.deposit_name)
	private EditText deposit_name;
	@ViewInject(R.id.et_username)
	private TextView et_username;
	@ViewInject(R.id.deposit_phone)
	private EditText deposit_phone;
	@ViewInject(R.id.get_extract)
	private Button get_extract;
	@ViewInject(R.id.et_ma)
	private EditText et_ma;
	@ViewInject(R.id.tv_again)
	private TextView tv_again;
	/**
	 * The caller's "flags" extra: "收益提现" selects the income endpoint, "红包提现" the red-packet
	 * endpoint, and any other value the bail endpoint. It also picks the success toast.
	 */
	String flags;
	String cashwithdrawal;
	String brokerage;
	/**
	 * A new Timer is made on each send; it is cancelled when the countdown reaches zero and again
	 * in onDestroy.
	 */
	private Timer timer;
	/**
	 * Counts down from 60, dropping by one per handler tick, and shown on tv_again.
	 */
	private int seconds;
	String mobile;
	String mAcc;
	/**
	 * Sent unchanged as the tplId parameter of the SMS request.
	 */
	String tpl_id = "3653";
	String tpl_value;
	/**
	 * Holds the code from the last getCode call. Submit compares the typed code against it, so
	 * before any send no non-blank entry can match.
	 */
	private String mCode = "";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_extract);
		// Fills the @ViewInject fields, so it must run after setContentView has built the layout
		// they are looked up in.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Registering here lets a successful submit (message 11) finish this screen along with the
		// others in the list.
		StaticVar.ActivityList.add(this);
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		get_extract.setOnClickListener(this);
		deposit_name.setOnClickListener(this);
		et_username.setOnClickListener(this);
		deposit_phone.setOnClickListener(this);
		et_ma.setOnClickListener(this);
		tv_again.setOnClickListener(this);
		frist_title.setText("提现");
		et_username.setText(SharedPrefHelper.getInstance().getUserName());
	}

	@Override
	public void dealLogicAfterInitView() {
		Intent intent = getIntent();
		// Each getStringExtra returns null when the caller did not put that extra.
		flags = intent.getStringExtra("flags");
		cashwithdrawal = intent.getStringExtra("cashwithdrawal");
		brokerage = intent.getStringExtra("brokerage");
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.deposit_phone:
			// Only shows a toast; a bad number here blocks nothing else, since tv_again checks the
			// number again.
			if(deposit_phone.getText().toString().trim()==null || deposit_phone.getText().toString().trim().equals("")){
				showToast("请输入手机号码");
			}else if(!deposit_phone.getText().toString().trim().matches(
					"^(13|15|18|17)\\d{9}$")){
				showToast("手机号码格式不正确");
			}
			break;
		case R.id.tv_again:
			// This branch uses BaseTool.isMobileNO rather than the regex in the deposit_phone
			// case.
			if(BaseTool.isMobileNO(deposit_phone.getText().toString().trim())){
				sendCode();
			}else{
				Toast.makeText(this,"请输入格式正确的手机号", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.get_extract:
			if(deposit_name.getText().toString().trim()==null || deposit_name.getText().toString().trim().equals("")){
				showToast("支付宝账号不能为空");
			}else if(et_username.getText().toString().trim()==null || et_username.getText().toString().trim().equals("")){
				showToast("用户名不能为空");
			}else if(et_ma.getText().toString().trim()==null || et_ma.getText().toString().trim().equals("")){
				showToast("验证码不能为空");
			}else{
				// Blank checks run first, so this comparison only sees non-empty input.
				if(!et_ma.getText().toString().trim().equals(mCode)){
					showToast("验证码不正确");
				}else{
					if(flags.equals("收益提现")){
						getOutlay();
					}else if(flags.equals("红包提现")){
						getRedpacket();
					}else{
						getBaoZhengJin();
					}
				}
					
					
				
			}
			
			break;
		case R.id.frist_left:
			finish();
			break;
		default:
			break;
		}

	}

	// 发送验证码
	private void sendCode() {
		mAcc = deposit_phone.getText().toString().trim();
		if (!BaseTool.isMobileNO(mAcc)) {
			showToast("请输入格式正确的手机号");
		} else {
			mobile = mAcc;
			seconds = 60;
			timer = new Timer();
			// The first tick comes after one second, then one every second, each posting message
			// 2.
			timer.schedule(new MyTimerTask(), 1000, 1000);
			// With its listener removed, tv_again ignores taps until the countdown reattaches the
			// listener at zero.
			tv_again.setOnClickListener(null);
			getSms(mobile, tpl_id, getCode());
		}
	}
	Handler handler = new Handler() {
		// Handler就是信息处理
		public void handleMessage(android.os.Message msg) {// 此方法在ui线程运行
			switch (msg.what) {
			case -1: // 网络连接超时
				showToast("网络连接超时");
				break;
			case 11:
				// Income and red-packet requests echo the flag, for example "收益提现申请已提交". Every
				// other flag gets the bail review text.
				showToast("收益提现".equals(flags) || "红包提现".equals(flags) ? flags + "申请已提交" : "保证金提取请求已提交，一来平台将在7个工作日内完成审核，之后金额可转至您账户");
				// Finishes every registered screen, this one included, so the user leaves the
				// whole withdrawal flow.
				for (int i = 0; i < StaticVar.ActivityList.size(); i++) {
					StaticVar.ActivityList.get(i).finish();
				}
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(ExtractActivity.this, LoginActivity.class));
				// Clears the stored preferences and stops push before the application quits.
				SharedPrefHelper.getInstance().clearAllInfo();//清空sp
				JPushInterface.stopPush(ExtractActivity.this);
				softApplication.quit();
				break;
			case 2:
				// The first tick shows "59秒后重新获取". After 60 ticks seconds is 0, and the branch
				// below restores the button.
				seconds = seconds - 1;

				tv_again.setText(seconds + "秒后重新获取");
				tv_again.setBackgroundResource(R.drawable.bg_graycontent2);
				tv_again.setTextColor(Color.parseColor("#9a9a9a"));
				if (seconds == 0) {
					timer.cancel();
					tv_again.setText("重新获取");
					tv_again.setTextColor(Color.WHITE);
					tv_again.setBackgroundResource(R.drawable.bg_red_content_stroke);
					// Re-enables resending, which sendCode had disabled.
					tv_again.setOnClickListener(ExtractActivity.this);
				}
				break;
			}
		}
	};
	// 收益转出接口
	private void getOutlay() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("payeeAccount", deposit_name.getText().toString().trim());
			params.put("payeeName",	et_username.getText().toString().trim());
			// amount and brokerage come straight from the launch extras, so they may be null.
			params.put("amount", cashwithdrawal);
			params.put("brokerage", brokerage);
			params.put("type", 1);
			Runnable mRunnable = new JsonRunnable("HTTPPOST",
					HttpConstant.outlay, handler, params, mToken, 11);
			ThreadPoolUtils.execute(mRunnable);
		}
	}

	// 红包提现接口
	private void getRedpacket() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("payeeAccount", deposit_name.getText().toString().trim());
			params.put("payeeName",	et_username.getText().toString().trim());
			params.put("amount", cashwithdrawal);
			params.put("brokerage", brokerage);
			params.put("type", 1);
			Runnable mRunnable = new JsonRunnable("HTTPPOST",
					HttpConstant.redPacket, handler, params, mToken, 11);
			ThreadPoolUtils.execute(mRunnable);
		}
	}

	// 保证金提取接口
	private void getBaoZhengJin() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("payeeAccount", deposit_name.getText().toString().trim());
			params.put("payeeName",	et_username.getText().toString().trim());
			// Unlike the other two requests, the bail request sends no amount or brokerage.
			params.put("type", 1);
			Runnable mRunnable = new JsonRunnable("HTTPPOST",
					HttpConstant.withdrawBail, handler, params, mToken, 11);
			ThreadPoolUtils.execute(mRunnable);
		}
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message message = Message.obtain();// 可以重用消息对象，效率就高
			message.what = 2;
			// The Timer thread posts to the handler, so view updates run on the UI thread.
			handler.sendMessage(message);
		}
	}

	private void getSms(String mobile, String tpl_id, String tpl_value) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			// Reads the phone field again instead of using the mobile argument; sendCode has just
			// read the same field.
			params.put("mobile", deposit_phone.getText().toString().trim());
			params.put("tplId", tpl_id);
			params.put("tplValue", tpl_value);
			Runnable mRunnable = new JsonRunnable("HTTPGET", handler,
					HttpConstant.sms, params, mToken, 1);
			ThreadPoolUtils.execute(mRunnable);
		}
	}

	// 生成6位数字验证码
	private String getCode() {
		// Reset first so each call makes a fresh code rather than appending to the last one.
		mCode = "";
		SecureRandom r = new SecureRandom();
		for (int i = 0; i < 6; i++) {
			// Each step appends one digit from 0 to 9, and leading zeros survive because this is
			// string concatenation: 0, 4, 2, 9, 1, 7 gives "042917".
			mCode = mCode + r.nextInt(10);
		}
		return mCode;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null when no code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
		// Drops queued countdown ticks so none update tv_again after the screen is destroyed.
		handler.removeMessages(2);
	}

}
