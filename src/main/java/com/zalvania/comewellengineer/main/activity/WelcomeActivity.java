/*
 * Splash screen that prepares the app and then routes the user onward. onCreate turns JPush on
 * only when the stored "jpush" flag is "true". initView logs device data, stores the screen size
 * and parses the bundled china XML into static province and area lists. When the splash animation
 * ends, forToken starts a request chain whose replies all arrive at one handler, keyed by message
 * code. A user token (1) leads to permissions (17), then engineer status (11), then activity (12);
 * a client token (0) goes straight to activity (12). Reply 12 either opens the advertisement
 * screen or calls GOTO, which sends a code to mSplashHandler to open the guide, main or login
 * screen.
 */
package com.zalvania.comewellengineer.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.activity.MyHandler;
import com.zalvania.comewellengineer.framework.bean.ProvinceInfo;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.JsonRunnableForToken;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.login.bean.UserTokenInfo;
import com.zalvania.comewellengineer.main.bean.AccountAuditInfo;
import com.zalvania.comewellengineer.main.bean.ActivityInfo;
import com.zalvania.comewellengineer.main.bean.TokenInfo;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 欢迎界面，检测用户是否有登录、是否第一次安装
 */

public class WelcomeActivity extends BaseActivity {
	@ViewInject(R.id.rl_welcome)
	private RelativeLayout rl_welcome;
	private LocationManagerProxy mAMapLocManager = null;
	private AMapLocation aMapLocation;
	private boolean isPlayOver = true;
	private boolean test = false;

	/**
	 * Message codes handled only by mSplashHandler; MSG_START_ANOTHER_ACTIVITY works out to 10000
	 * + 110 = 10110.
	 */
	private static final int GOTO_MAINACTIVITY = 10000;
	private static final int GOTO_LOGINACTIVITY = 1000000;
	private static final int MSG_START_ANOTHER_ACTIVITY = GOTO_MAINACTIVITY + 110;
	private static final int WAIT_TIME = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isAllowFullScreen = false;
		super.onCreate(savedInstanceState);
		// Any stored value other than exactly "true", including a missing one, leaves push
		// stopped.
		if("false".equals(SharedPrefHelper.getInstance().getInfo("jpush"))){
			JPushInterface.stopPush(this);
		}else if("true".equals(SharedPrefHelper.getInstance().getInfo("jpush"))){
			JPushInterface.init(this);
			JPushInterface.resumePush(this);
		}else{
			JPushInterface.stopPush(this);
		}
	}

	@Override
	public void onClickEvent(View view) {
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.welcome);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		ScreenInfo();

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			MyHandler handler = new MyHandler();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(getResources().openRawResource(
					R.raw.china)));
			StaticVar.provinceList = handler.getPlist();
			// The initial area list is the first city's areas in the first province.
			StaticVar.areaList = ((ProvinceInfo) handler.getPlist().get(0)).cityList.get(0).areaList;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs device identity and OS version, and saves screen width, height and density in shared
	 * preferences for later use.
	 */
	private void ScreenInfo() {
		String device_model = Build.MODEL;// 设备型号
		String version_sdk = Build.VERSION.SDK;// 设备SDK版本
		String version_release = Build.VERSION.RELEASE; // 设备的系统版本
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imeiinfo = "\nIMEI: " + tm.getDeviceId();// 取出IMEI号
		String softinfo = "\n设备软件:" + tm.getDeviceSoftwareVersion();
		String model = "\n设备型号:" + device_model;// 设备型号
		String sdk = "\n设备SDK版本:" + version_sdk;
		String release = "\n设备的系统版本:" + version_release;
		Log.e("info", imeiinfo + softinfo + model + sdk + release);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int Screenheigh = dm.heightPixels;// 屏幕高度
		int Screendensity = dm.densityDpi;// 屏幕密度
		SharedPrefHelper.getInstance().setScreenDpi(Screendensity);
		SharedPrefHelper.getInstance().setScreenHeigh(Screenheigh);
		SharedPrefHelper.getInstance().setScreenWidth(screenWidth);
		Log.e("", "\n屏幕宽度:" + screenWidth + "\n屏幕高度:" + Screenheigh
				+ "\n屏幕像素密度:" + Screendensity);
	}

	@Override
	public void dealLogicAfterInitView() {

		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.splash_anim);
		rl_welcome.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isPlayOver = true;
						// The stored first-login flag defaults to true, so a missing value sends
						// the user to the guide screen.
						isFirstIn = SharedPrefHelper.getInstance().getFristLogin(true);
						// Starts the token request; every later step and the final screen choice
						// come from handler replies.
						forToken();
					}
				});
			}
		});

	}

	/**
	 * First run opens the guide; otherwise a stored non-empty account opens main, and no account
	 * opens login. Each choice is posted to mSplashHandler as a message.
	 */
	private void GOTO() {
		if (!isFirstIn) {

			if (isAccount()) {
				mSplashHandler.sendEmptyMessage(GOTO_MAINACTIVITY);
			} else {
				mSplashHandler.sendEmptyMessage(GOTO_LOGINACTIVITY);
			}
		} else {
			mSplashHandler.sendEmptyMessage(MSG_START_ANOTHER_ACTIVITY);
		}
	}

	/**
	 * 初始化token
	 */
	private void forToken() {
		// 无网络处理
		if (!NetUtil.isNetDeviceAvailable(WelcomeActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
			// With no network, token and server checks are skipped and routing goes by locally
			// stored state alone.
			GOTO();
		} else {
			// 网络可用
			String mAcc = SharedPrefHelper.getInstance().getUserAccount();
			String mPwd = SharedPrefHelper.getInstance().getUserPwd();
			if (mAcc == null || mAcc.equals("")) {
				// No stored account: request with empty credentials and code 0, the code under
				// which the handler parses a client TokenInfo.
				ThreadPoolUtils.execute(new JsonRunnableForToken(handler, "",
						"", 0));
			} else {
				UserTokenInfo userToken=getUserToken();
				// An empty refresh token means a password-only request; otherwise the refresh
				// token is sent as well. Both use code 1, which the handler parses as
				// UserTokenInfo.
				if (userToken.refresh_token==null || "".equals(userToken.refresh_token)) {
					ThreadPoolUtils.execute(new JsonRunnableForToken(handler,
							mAcc, mPwd, 1));
				} else {
					ThreadPoolUtils.execute(new JsonRunnableForToken(handler,
							mAcc, mPwd,userToken .refresh_token, 1));
				}
			}
		}
	}

	/**
	 * 获取权限信息
	 */
	private void AccountFunction() {
		// 无网络处理
		if (!NetUtil.isNetDeviceAvailable(WelcomeActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			// 网络可用
			mToken = getUserToken().access_token;
			HashMap<String, String> maps = new HashMap<String, String>();
			// The permission request posts an empty parameter map; its reply is handled as code
			// 17.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler,
					HttpConstant.getFunction, maps, mToken, 17));
		}
	}

	/**
	 * Gson target for the activity reply, which carries the activity in its "object" field.
	 */
	class Info {
		ActivityInfo object;
	}

	/**
	 * 获取活动信息
	 */
	private void getActivity(String mToken) {
		// 无网络处理
		if (!NetUtil.isNetDeviceAvailable(WelcomeActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			// 网络可用
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.activity, null, mToken, 12));
		}
	}

	class AccountInfo {
		AccountAuditInfo object;
	}

	/**
	 * Set when the animation ends and read by GOTO.
	 */
	boolean isFirstIn = false;

	private void getEngineerInfo() {
		// 无网络处理
		if (!NetUtil.isNetDeviceAvailable(WelcomeActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			// 网络可用
			HashMap<String, String> map = new HashMap<String, String>();
			// Engineer status is looked up by the stored login name; the reply is handled as code
			// 11.
			map.put("loginName", SharedPrefHelper.getInstance()
					.getUserAccount());
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.status, map, mToken, 11));
		}
	}

	/**
	 * Gson target for the permission reply: an array of permission names under "object".
	 */
	class powerInfo {
		String[] object;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Retries the user token with the stored account and password only, without a refresh
			// token.
			case -9:
				String mAcc = SharedPrefHelper.getInstance().getUserAccount();
				String mPwd = SharedPrefHelper.getInstance().getUserPwd();
				ThreadPoolUtils.execute(new JsonRunnableForToken(handler, mAcc,
						mPwd, 1));
				break;
			case -3:
				// Clears all stored info before going to login, so the stale account and tokens
				// are not reused.
				showToast("登录失败，可能原因密码已更改");
				SharedPrefHelper.getInstance().clearAllInfo();
				turnLoginActivity();
				break;
			case -2:
				// 服务器错误
				showToast(msg.obj.toString());
				break;
			case -1:
				// 连接服务器失败
				showToast("连接网络超时");
				break;
			case 0: {
				// 获取的token存放到sharedpreferenced中
				TokenInfo mTokenInfo = gson.fromJson(msg.obj.toString(),
						TokenInfo.class);
				// The parsed TokenInfo is serialised again, so only the fields TokenInfo maps are
				// stored.
				SharedPrefHelper.getInstance().saveTokenInfo(
						gson.toJson(mTokenInfo));
				mToken = mTokenInfo.access_token;
				// The client-token path skips the permission and engineer-status steps and goes
				// straight to the activity check.
				getActivity(mToken);
				break;
			}
			case 1: {
				// 获取的用户token存放到sharedpreferenced中
				UserTokenInfo mTokenInfo = gson.fromJson(msg.obj.toString(),
						UserTokenInfo.class);
				SharedPrefHelper.getInstance().saveUserToken(
						gson.toJson(mTokenInfo));
				mToken = mTokenInfo.access_token;
				AccountFunction();
				break;
			}
			case 11:
				AccountInfo mInfo = gson.fromJson(msg.obj.toString(),
						AccountInfo.class);
				// The audit status is stored only when the reply has an object and its status is
				// not the empty string.
				if (mInfo.object != null && !"".equals(mInfo.object.auditStatus)) {
					SharedPrefHelper.getInstance().setaduitStatus(
							mInfo.object.auditStatus);
				}
				getActivity(mToken);
				break;
			case 12:
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if (info != null && !"".equals(info)) {
					if (info.object != null && !"".equals(info.object)) {
						// A present activity opens the advertisement screen with the activity
						// passed as the "ActivityInfo" extra; without one, GOTO picks the next
						// screen.
						startActivity(new Intent().setClass(
								WelcomeActivity.this,
								AdvertiseShowActivity.class).putExtra(
								"ActivityInfo", info.object));
						finish();
					} else {
						GOTO();
						finish();
					}
				}
				break;
			case 17:
				// Replaces the shared gson instance before parsing this reply.
				gson = new Gson();
				powerInfo pInfo = gson.fromJson(msg.obj.toString(),
						powerInfo.class);
				if (pInfo != null) {
					// 将权限信息保存到本地
					String[] pName = pInfo.object != null ? pInfo.object : new String[0];
					for (int i = 0; i < pName.length; i++) {
					}
					SharedPrefHelper.getInstance().setPower(pName.length, pName);
					// Permissions are saved before the engineer status request, which continues
					// the chain.
					getEngineerInfo();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Passes the resume and pause lifecycle events on to JPush.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * An account counts as present only when the stored value is non-null and non-empty.
	 */
	private boolean isAccount() {
		return SharedPrefHelper.getInstance().getUserAccount() != null
				&& !"".equals(SharedPrefHelper.getInstance().getUserAccount());
	}

	@SuppressLint("HandlerLeak")
	private Handler mSplashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GOTO_MAINACTIVITY:
				turnMainActivity();
				break;
			case GOTO_LOGINACTIVITY:
				turnLoginActivity();
				break;
			case MSG_START_ANOTHER_ACTIVITY:
				turnToMyGuideViewActivity();
				break;
			default:
				break;
			}
		}
	};

	private void turnToMyGuideViewActivity() {
		Intent intent = new Intent(this, MyGuideView.class);
		startActivity(intent);
		finish();
	}

	private void turnMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void turnLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Tells LoginActivity that it was opened from the splash screen.
		intent.putExtra("where", "WelcomeActivity");
		startActivity(intent);
		finish();
	}

}
