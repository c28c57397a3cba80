/*
 * First step of recovering a password by phone: the user enters a number, requests an SMS code,
 * types it and continues. Requesting a code chains two requests through handler: UserIsExist
 * checks the number (reply code 1), and only when the reply's object is "工程师" does SendCode ask
 * for the SMS (reply code 0), which stores key and starts a 60-second countdown. During the
 * countdown the get-code button and the back area have no listener; MyTimerTask posts code 2 each
 * second to update the label and restore them at zero. Submit checks the number, key and code,
 * then opens FindPasswordTwoActivity with them.
 */
package com.zalvania.comewellengineer.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VerifyIDActivity extends BaseActivity{
	/**
	 * Created anew for each successful send and cancelled when seconds reaches zero.
	 */
	private Timer timer ;
	private int seconds;

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;

    @ViewInject(R.id.activity_Verify_PhoneNumber)
    private EditText phoneNum;
    @ViewInject(R.id.activity_Verify_Verify)
    private EditText verify;
    @ViewInject(R.id.activity_Verify_getVerify2)
    private TextView getVerify2;
    @ViewInject(R.id.activity_Verify_Commit)
    private TextView commit;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_verify_id);
		ViewUtils.inject(this);
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		// Afterwards the list holds only this activity.
		StaticVar.ActivityList.clear();
		StaticVar.ActivityList.add(this);
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("找回密码");
		tv_right.setText("登陆");
		
		getVerify2.setOnClickListener(this);
		commit.setOnClickListener(this);
		verify.setOnClickListener(this);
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
		case R.id.activity_Verify_getVerify2:
			if (BaseTool.isMobileNO(phoneNum.getText().toString().trim())) {
				UserIsExist(phoneNum.getText().toString().trim());
			}else {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.activity_Verify_Commit:
			if (phoneNum.getText().toString().trim() == null||phoneNum.getText().toString().trim().equals("")) {
				showToast("请先填写您的手机号");
				break;
			}
			if (!BaseTool.isMobileNO(phoneNum.getText().toString().trim())) {
				showToast("请输入正确的手机号");
				break;
			}
			// key is set only by a successful send reply, so submit is refused until a code has
			// been requested.
			if (key==null||key.equals("")) {
				showToast("请先获取验证码");
				break;
			}
			if (verify.getText().toString().trim()==null||verify.getText().toString().trim().equals("")) {
				showToast("请填写验证码");
				break;
			}
			// The next screen receives the server key, the phone number and the typed code.
			startActivity(new Intent().setClass(this, FindPasswordTwoActivity.class).
					putExtra("key", key).putExtra("phone", phoneNum.getText().toString().trim()).
					putExtra("code", verify.getText().toString().trim()));
			break;
		}
	}
	
	/**
	 * Gson target for replies; object holds the key for code 0 and the account role for code 1.
	 */
	class Info{
		String object;
	}
	
	private  String key;
	String mAcc;
	String mPwd;
	String mobile;
	private boolean flag = false;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, including timer ticks; only SendCode shows the dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case -2:
				showToast(msg.obj.toString());
				break;
			case -1:
				showToast("网络连接超时");
				break;
			case 0:
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if (info != null && !info.equals("")) {
					key = info.object;
					showToast("发送成功");
					
					
					// First tick comes after 1000 ms and then every 1000 ms, so the button is
					// restored after about 60 seconds.
					seconds = 60;
					timer  = new Timer();
				    timer.schedule(new MyTimerTask(),1000,1000);//在timer中执行计时操作
					// Removing these listeners blocks a second request and leaving the screen
					// while the countdown runs.
					getVerify2.setOnClickListener(null);
					frist_left.setOnClickListener(null);
				}else{
					showToast("发送失败");
				}
				
				
				break;
			case 1:
				Info minfo = gson.fromJson(msg.obj.toString(), Info.class);
				if(minfo != null && !minfo.equals("")){
					// Only this role goes on to the SMS request; any other value stops here with a
					// message.
					if ("工程师".equals(minfo.object)) {
						SendCode(phoneNum.getText().toString().trim());
					}else{
						showToast("该账号不是工程师账号");
					}
				}
				break;
				
			case 2:
				// Example: the first tick after a send shows "59秒后重新获取".
				seconds = --seconds;
				getVerify2.setText(seconds + "秒后重新获取");
				getVerify2.setBackgroundResource(R.drawable.bg_graycontent2);
				getVerify2.setTextColor(Color.parseColor("#9a9a9a"));
				// At zero the timer stops and the label, colours and both listeners are restored.
				if (seconds == 0) {
					timer.cancel();
					getVerify2.setText("重新获取");
					getVerify2.setTextColor(Color.WHITE);
					getVerify2.setBackgroundResource(R.drawable.bg_red_content_stroke);
					getVerify2.setOnClickListener(VerifyIDActivity.this);
					frist_left.setOnClickListener(VerifyIDActivity.this);
				}
				break;
				
			}
			
		}
	};
	
	 /**
	  * Runs on the Timer's own thread, so it only posts code 2 to handler instead of touching
	  * views.
	  */
	 class MyTimerTask extends TimerTask {
         @Override
         public void run() {
             Message message = Message.obtain() ;
             message.what = 2;
             handler.sendMessage(message);
         }
     }
	
	private void UserIsExist(String number){
		// With no network the request is not sent and the check stops here.
		if(!NetUtil.isNetDeviceAvailable(this)){
			showToast(getString(R.string.network_is_not_available));
		}else{
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("phone", number);
			// GET with the phone and queryToken; the reply arrives in handler as code 1.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.userisexist, maps, queryToken, 1));
		}
		
	}
	
	private void SendCode(String number){
		if(!NetUtil.isNetDeviceAvailable(this)){
			showToast(getString(R.string.network_is_not_available));
		}else{
			showProgressDialog();
			
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("mobile", number);
			maps.put("tplId", "3653");
			// The reply arrives in handler as code 0, which starts the countdown.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.getSMSkey, maps, queryToken, 0));
		}
		
	}
	
}
