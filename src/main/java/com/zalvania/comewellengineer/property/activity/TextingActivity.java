/*
 * Verifies a bank-card binding by SMS code. The card details arrive in the launching Intent, and a
 * code request goes out as soon as the view is set up; the user's code is then posted together
 * with the card. Both requests run on ThreadPoolUtils and report back through the single handler,
 * told apart by the last JsonRunnable argument: 0 for the SMS reply and 1 for the card reply. The
 * SMS reply supplies the key that the card request must carry. It also starts a Timer that posts
 * tick messages to the same handler for a 60-second resend countdown.
 */
package com.zalvania.comewellengineer.property.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TextingActivity extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.get_yan)
	private TextView get_yan;
	 @ViewInject(R.id.tv_trompt)
	private TextView tv_trompt;
	 @ViewInject(R.id.tv_texting)
	 private TextView tv_texting;
	 @ViewInject(R.id.tv_yanz)
	 private TextView tv_yanz;
	 @ViewInject(R.id.no_get)
	 private TextView no_get;
	 private String phoneNum;
	String tpl_id="3653";
	private String name;
	private String card;
	private String cardback;
	private String key;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_texting);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Registered so that a successful card add (handler case 1) can finish this screen along
		// with the others in the list.
		StaticVar.ActivityList.add(this);
		Intent intent=getIntent();
		phoneNum = (String) intent.getSerializableExtra("phoneNum");
		name = intent.getStringExtra("name");
		card = intent.getStringExtra("card");
		
		cardback = intent.getStringExtra("cardbank");
		// Masks all but the first three and last three digits, so 13812345678 becomes 138****678;
		// phoneNum must be non-null and at least three characters long, or substring throws.
		tv_trompt.setText("绑定银行卡需要短信验证，验证码已发送至手机："+phoneNum.substring(0, 3)+"****"+phoneNum.substring(phoneNum.length()-3, phoneNum.length())+",请按提示操作");

	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("我的");
		get_yan.setOnClickListener(this);
		tv_yanz.setOnClickListener(this);
		no_get.setOnClickListener(this);
		tv_texting.setOnClickListener(this);
		// The first code request goes out here without the isMobileNO check that a resend through
		// get_yan gets.
		SendCode(phoneNum);
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that no tick messages reach the handler after the screen is gone.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.get_yan:
			if (BaseTool.isMobileNO(phoneNum)) {
				SendCode(phoneNum);
			} else {
				Toast.makeText(this, "请输入格式正确的手机号", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_yanz:
			// A blank or whitespace-only code is rejected locally, and no request is sent.
			if ("".equals(tv_texting.getText().toString().trim())) {
				showToast("请输入验证码");
			} else {
				getBankCard(); 
			}
			
			
			break;

		case R.id.frist_left:
			finish();
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Tick messages come from the Timer rather than from a request, so they must not close
			// the progress dialog.
			if (msg.what != 2) dismissProgressDialog();
			switch (msg.what) {
			case 0:
				Info mediaItem = gson.fromJson(msg.obj.toString(),
						Info.class);
				if (mediaItem != null&&!mediaItem.equals("")) {
					// Kept for getBankCard; until this reply arrives, key is null.
					key=mediaItem.object;
					showToast("发送成功");
					seconds = 60;
					if (timer != null) timer.cancel();
					// Removing the listener blocks resends during the countdown, and case 2
					// restores it at zero; any earlier timer is cancelled first so two never tick
					// at once.
					get_yan.setOnClickListener(null);
				    timer=new Timer();
				    timer.schedule(new MyTimerTask(), 1000, 1000);	
				} else {
					showToast("发送失败");
				}
				break;
			case 1:
				showToast("添加成功");
				// Finishes every registered activity, this one included.
				for (int i = 0; i < StaticVar.ActivityList.size(); i++) {
					StaticVar.ActivityList.get(i).finish();
				}
				break;
		
			case 2:
				// Decrements before displaying, so the button reads 59 after the first second and
				// reaches 0 after 60 ticks, when the timer stops and the button is restored.
				seconds--;
				get_yan.setText(new StringBuilder().append(seconds).append("秒后重新获取").toString());
				get_yan.setBackgroundResource(R.drawable.bg_graycontent2);
				get_yan.setTextColor(Color.parseColor("#9a9a9a"));
				if(seconds==0){
					timer.cancel();
					 get_yan.setText("重新获取");
					 get_yan.setTextColor(Color.WHITE);
				       get_yan.setBackgroundResource(R.drawable.bg_red_content_stroke);
				       get_yan.setOnClickListener(TextingActivity.this);
				}
				break;
			case -1:
				showToast("网络连接超时");
				break;
			case -2:

				showToast(msg.obj.toString());
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				// Opens login, then clears stored preferences, stops push delivery and quits the
				// application.
				startActivity(new Intent().setClass(TextingActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(TextingActivity.this);
				softApplication.quit();
				break;
			default:
				break;
			}
		};
	};
	
	private void SendCode(String phoneNum) {

		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));

		} else {
			showProgressDialog();

			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("mobile", phoneNum);
			maps.put("tplId", "3653");
			JsonRunnable runtrgtTickets = new JsonRunnable(
					"HTTPGET", handler, HttpConstant.getSMSkey, maps,
					mToken, 0);
			ThreadPoolUtils.execute(runtrgtTickets);

		}
	}
	// 添加银行卡
		private void getBankCard() {
			if (!NetUtil.isNetDeviceAvailable(this)) {
				showToast(getString(R.string.network_is_not_available));
			} else {
				showProgressDialog(); 
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("bankName", cardback);
				map.put("name", name);
				map.put("cardNum", card);
				// The entered code is trimmed the same way as in the blank check in onClickEvent.
				map.put("code", tv_texting.getText().toString().trim());
				map.put("key", key);
				JsonRunnable runtrgtTickets = new JsonRunnable(
						"HTTPPOST", handler, HttpConstant.addbankcard, map,
						mToken, 1);
				ThreadPoolUtils.execute(runtrgtTickets);
			}
		}
private Timer timer;
		private int seconds;
     class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts what=2 and leaves every view change to
			// the handler.
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	     }

		/**
		 * Gson target for the SMS reply; object holds the key that is sent back with the code.
		 */
		class Info{
				String object;
		}
		 
}
