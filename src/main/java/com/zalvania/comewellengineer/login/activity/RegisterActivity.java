/*
 * Runs a phone-number registration screen: the user asks for an SMS code, types a password and the
 * code, accepts the agreement, and submits. sendCode builds a six-digit code on the device and
 * sends it to the SMS endpoint. When the reply confirms the send, the code is stored under that
 * phone in KeyMap. toRegister checks the typed code against both the latest code and the stored
 * one. At start-up a single location fix is saved to shared preferences, and register posts only
 * when both coordinates exist. Server replies and timer ticks all reach the UI thread through
 * handler, keyed by message code.
 */
package com.zalvania.comewellengineer.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.JsonRunnableForToken;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.bean.UserTokenInfo;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements AMapLocationListener to receive the start-up fix in the AMapLocation callback; the
 * plain android Location callbacks are left empty.
 */
public class RegisterActivity extends BaseActivity implements
		AMapLocationListener {
	@ViewInject(R.id.activity_Register_PhoneNumber)
	private EditText phoneNum;
	@ViewInject(R.id.Register_PassWord)
	private EditText pwd;
	@ViewInject(R.id.Register_see_pwd)
	private ImageView see_PWD;
	@ViewInject(R.id.activity_Register_getVerify)
	private TextView getVerify;
	@ViewInject(R.id.registerAgreement)
	private ImageView userAgreement;
	@ViewInject(R.id.activity_register_Verify)
	private EditText verify;
	@ViewInject(R.id.activity_Register_Commit)
	private Button re_Commit;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.frist_left)
	private RelativeLayout mfrist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	/**
	 * Starts true, so the agreement counts as accepted until the icon is first tapped; each tap
	 * flips it.
	 */
	private boolean agreement = true;
	/**
	 * True while the password is shown as plain text.
	 */
	private boolean flag = false;
	/**
	 * Countdown before another code can be requested; set to 60 in sendCode and lowered once per
	 * timer tick.
	 */
	private int seconds;
	private Timer timer;
	private LocationManagerProxy mLocationmanagerProxy;
	UserTokenInfo userToken;
	String mAcc, mPwd, mobile, mToken;
	String tpl_value;
	/**
	 * Sent as tplId with every SMS request.
	 */
	String tpl_id = "3653";
	/**
	 * Latest generated code; each sendCode replaces it, so any earlier code stops matching.
	 */
	private String mCode = "";
	/**
	 * Maps a phone number to the code confirmed sent to it; a second send to the same phone
	 * overwrites the entry.
	 */
	HashMap<String, String> KeyMap = new HashMap<String, String>();
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this); // 注入view和事件
	}

	@Override
	public void dealLogicBeforeInitView() {// 初始化
		init();
	}

	@Override
	public void initView() {
		mfrist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		frist_title.setText("注册");
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("登陆");
		re_Commit.setOnClickListener(this);
		getVerify.setOnClickListener(this);
		see_PWD.setOnClickListener(this);
		userAgreement.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	private void init() {
		mLocationmanagerProxy = LocationManagerProxy.getInstance(this);
		// Asks for network-based updates only, since GPS is switched off next; onLocationChanged
		// stops updates after its first callback.
		mLocationmanagerProxy.requestLocationData(
				"lbs", -1, 15, this);
		mLocationmanagerProxy.setGpsEnable(false);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.Register_see_pwd:
			if (flag == false) {
				pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				see_PWD.setBackgroundResource(R.drawable.iconfont_2);
				flag = true;
			} else {
				pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
				see_PWD.setBackgroundResource(R.drawable.iconfont_1);
				flag = false;
			}
			Editable etable = pwd.getText();
			// Moves the caret back to the end of the text after the input type change.
			Selection.setSelection(etable, etable.length());
			break;
		case R.id.activity_Register_getVerify:
			//获取验证码
			if (BaseTool.isMobileNO(phoneNum.getText().toString().trim())) {
				sendCode();
			} else {
				Toast.makeText(RegisterActivity.this, "请输入格式正确的手机号", 1).show();
			}

			break;
		case R.id.registerAgreement:
			// The icon shows the state being switched to: if currently accepted, select_all is
			// drawn and agreement becomes false.
			if (agreement) {
				userAgreement.setBackgroundResource(R.drawable.select_all);
			} else {
				userAgreement.setBackgroundResource(R.drawable.selected);
			}
			agreement = !agreement;
			break;
		case R.id.activity_Register_Commit:
			if (agreement) {
				// Only a blank code is rejected here; toRegister performs the remaining checks.
				if ("".equals(verify.getText().toString().trim())) {
					showToast("请输入验证码");
				} else {
					toRegister();
				}
			} else {
				showToast("请阅读并接受协议《用户协议》");
			}
			break;
		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:
			Intent in1 = new Intent(RegisterActivity.this,
					LoginActivity.class);
			startActivity(in1);
			break;
		}
	}

	private void toRegister() {
		mAcc = phoneNum.getText().toString().trim();
		mPwd = pwd.getText().toString().trim();
		// This local variable shadows the tpl_value field, which stays unset.
		String tpl_value = verify.getText().toString().trim();
		if (mAcc != null && !mAcc.equals("")) {
			if (mPwd != null && !mPwd.equals("")) {
				// 6 to 18 characters drawn from lowercase letters, digits, @, _ and -. For example
				// "abc123" passes, while "Abc123" (uppercase) and "abc12" (too short) fail.
				if (mPwd.matches("^[@a-z0-9_-]{6,18}$")) {
					// Both checks must pass. If a code was sent to phone A and the number is then
					// changed to B, the code still equals mCode, but KeyMap.get(B) is null, so the
					// mismatch toast is shown.
					if (tpl_value.equals(mCode)) {
						if (tpl_value.equals(KeyMap.get(mAcc))) {
							register(mAcc, mPwd);
						} else {
							showToast("手机号与验证码不匹配");
						}
					} else {
						showToast("验证码有误，请重新输入");
					}					
				} else {
					showToast("请输入6-18位数据、字母设置密码");
				}
			} else {
				showToast("请填写密码");
			}
		} else {
			showToast("请添加手机号码");
		}

	}

	private void sendCode() {
			mAcc = phoneNum.getText().toString().trim();
			if (!BaseTool.isMobileNO(mAcc)) {
				showToast("请输入格式正确的手机号");
				return;
			}
			mobile = mAcc;
			// The countdown starts before the SMS reply arrives and even when getSms finds no
			// network.
			seconds = 60;
			timer = new Timer();
			MyTimerTask task = new MyTimerTask();
			// First tick after one second, then one each second; each tick is posted to handler as
			// message 2.
			timer.schedule(task, 1000, 1000);
			// Removing the listener stops repeated taps from starting extra timers; handler case 2
			// restores it when seconds reaches 0.
			getVerify.setOnClickListener(null);
			getSms(mobile, tpl_id, getCode());
	}

	private String getCode() {
		mCode="";
		// Six draws of 0 to 9 are concatenated, so the result is always six characters and keeps
		// leading zeros, e.g. "042917".
		Random rand = new SecureRandom();
		for (int i = 0; i < 6; i ++)  {
			mCode += rand.nextInt(10); 
		} 
		return mCode;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Coordinates are saved only when the error code is 0, but stopLocation runs either way,
		// so only the first callback counts.
		if (aMapLocation != null
				&& aMapLocation.getAMapException().getErrorCode() == 0) {

			Double geoLat = aMapLocation.getLatitude();
			Double geoLng = aMapLocation.getLongitude();
			// Stored as strings; register reads them back and rejects empty or null values.
			SharedPrefHelper.getInstance().setLatitude("" + geoLat);
			SharedPrefHelper.getInstance().setLongitude("" + geoLng);
		}
		stopLocation();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further tick messages from reaching handler after the screen
		// is gone.
		stopLocation();
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void stopLocation() {
		if (mLocationmanagerProxy != null) {
			mLocationmanagerProxy.removeUpdates(this);
			mLocationmanagerProxy.destory();
		}
		// Nulling the proxy makes a second call, from onDestroy after onLocationChanged, skip the
		// teardown.
		mLocationmanagerProxy = null;
	}

	private void register(String account, String password) {
		if (!NetUtil.isNetDeviceAvailable(RegisterActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			getToken();
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("phone", account);
			maps.put("password", password);
			// Longitude is posted as xCoordinate and latitude as yCoordinate; if either is
			// missing, the same location toast is shown.
			if (SharedPrefHelper.getInstance().getLongitude() != null
					&& !("").equals(SharedPrefHelper.getInstance()
							.getLongitude())) {
				if (SharedPrefHelper.getInstance().getLatitude() != null
						&& !("").equals(SharedPrefHelper.getInstance()
								.getLatitude())) {
					maps.put("xCoordinate", SharedPrefHelper.getInstance()
							.getLongitude());
					maps.put("yCoordinate", SharedPrefHelper.getInstance()
							.getLatitude());
					showProgressDialog();
					// Handler case 3 dismisses the progress dialog and opens the success popup.
					ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
							handler, HttpConstant.register, maps, queryToken,
							3));
				} else {
					showToast("请先打开定位服务或允许使用你当前的地理位置，否则无法注册工程师。");
				}

			} else {
				showToast("请先打开定位服务或允许使用你当前的地理位置，否则无法注册工程师。");
			}
		}

	}

	private void getSms(String mobile, String tpl_id, String tpl_value) {
		if (!NetUtil.isNetDeviceAvailable(RegisterActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			showProgressDialog();
			getToken();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("mobile", mobile);
			map.put("tplId", tpl_id);
			map.put("tplValue", tpl_value);
			// The reply is handled in handler case 1, which records the code in KeyMap only if the
			// send succeeded.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.sms, map, queryToken, 1));
		}
	}

	/**
	 * Reached from handler case 0 after the credentials are saved; it reuses mAcc and mPwd set by
	 * the last toRegister.
	 */
	private void login() {
		if (!NetUtil.isNetDeviceAvailable(RegisterActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			if (mAcc != null && !mAcc.equals("")) {
				if (mPwd != null && !mPwd.equals("")) {
					ThreadPoolUtils.execute(new JsonRunnableForToken(handler,
							mAcc, mPwd, 3));
				} else {
					showToast("请输入你的密码");
				}
			} else {
				showToast("请输入你的账号");
			}
		}
	}

	/**
	 * Gson target for the SMS reply; only reason is read.
	 */
	class SmsInfo {
		String reason;

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -5:
				dismissProgressDialog();
				showToast("连接服务器异常");
				break;
			case -3:
				dismissProgressDialog();
				showToast("获取数据失败");
				break;
			case -2:
				dismissProgressDialog();
				showToast(msg.obj.toString());
				// The popup opens only when the message is longer than four characters and starts
				// with the four-character success text.
				if(msg.obj.toString().length()>4){
				if(msg.obj.toString().substring(0, 4).equals("注册成功")){
					showPop(25);
				}}
				break;
			case -1:
				dismissProgressDialog();
				showToast("网络异常请您检查网络是否可用");
				break;
			case 0:
				SharedPrefHelper.getInstance().saveUserAccount(mAcc, mPwd);
				login();
				break;
			case 1:
				dismissProgressDialog();
				SmsInfo mSms = gson.fromJson(msg.obj.toString(), SmsInfo.class);				
				if (mSms.reason.equals("操作成功")) {
					showToast("验证码已发送");		
					// Stores the code under mobile, the number captured when sending, not whatever
					// is typed now.
					KeyMap.put(mobile,mCode);
				}else{
					showToast("验证码发送失败");	
				}
				break;
			case 2:
				// Starting from 60, the sixtieth tick reaches 0: the timer is cancelled, the
				// button is restyled, and the click listener is attached again.
				seconds--;
				getVerify.setText(seconds + "秒后重新获取");
				getVerify.setBackgroundResource(R.drawable.bg_graycontent2);
				getVerify.setTextColor(Color.parseColor("#9a9a9a"));

				if (seconds == 0) {
					timer.cancel();
					getVerify.setText("重新获取");
					getVerify.setTextColor(Color.WHITE);
					getVerify.setBackgroundResource(R.drawable.bg_red_content_stroke);
					getVerify.setOnClickListener(RegisterActivity.this);
				}
				break;

			case 3:
				dismissProgressDialog();
				showPop(25);
				break;
			}
		}
	};

	/**
	 * Runs on the Timer thread, so it touches no views and only posts message 2 to handler.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Message message = Message.obtain();
			message.what = 2;
			handler.sendMessage(message);
		}
	}
	//25 for success to register
		private void showPop(int flag){
			CenterPopwindow pop=new CenterPopwindow(RegisterActivity.this,flag,null,null);
			// Callback flag 0 closes any open LoginActivity instance, opens a new one carrying the
			// account, the password and where=RegisterActivity, then finishes this screen; other
			// flags are ignored.
			pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int flag,String time) {		
				switch (flag) {		
				case 0:		
					if (LoginActivity.logina != null) LoginActivity.logina.finish();
					Intent in1 = new Intent(RegisterActivity.this,
							LoginActivity.class);
					in1.putExtra("where", "RegisterActivity");
					in1.putExtra("mAcc", mAcc);
					in1.putExtra("mPwd", mPwd);
					startActivity(in1);
					
					finish();

					break;
				default:
					break;
				}
			}
		});
			// The popup is anchored to the ll_regist view of this layout.
			pop.ShowPopupWindow(findViewById(R.id.ll_regist));
		}

}
