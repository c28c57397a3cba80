/*
 * Splash advert screen: it shows the advert image from the ActivityInfo extra and counts down on
 * the skip label. When the countdown ends it opens MainActivity if a saved account exists, or
 * LoginActivity otherwise. A Handler posts runable once a second, and the shared time field drives
 * both the label and the moment of automatic navigation. Tapping the image opens
 * AdvertisementActivity with the advert url, and tapping the skip area navigates at once. Both
 * taps set time to -1 so that the pending tick stops without navigating again.
 */
package com.zalvania.comewellengineer.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.main.bean.ActivityInfo;
import com.zalvania.comewellengineer.framework.network.HttpConstant;

/** 
 * 描述：启动页展示页面
 */
public class AdvertiseShowActivity extends BaseActivity {

	@ViewInject(R.id.adv_Img)
	private ImageView adv;
	@ViewInject(R.id.tv_jump)
	private TextView jumpTv;
	@ViewInject(R.id.jump)
	private LinearLayout jump;

	private ActivityInfo info;
	private String advUrl;
	private String imgUrl;
	/**
	 * Seconds shown on the skip label: the ticks show 4, 3, 2, 1, 0 and navigate after the 0 tick,
	 * about five seconds after initView.
	 */
	private int time = 4;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_advertisement_show);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// The ActivityInfo extra must be present: its url is kept for the advert page, and its
		// path is appended to the image endpoint.
		info = (ActivityInfo) getIntent().getSerializableExtra("ActivityInfo");
		adv.setOnClickListener(this);
		jump.setOnClickListener(this);
		advUrl = info.url;
		imgUrl = info.path;
		SoftApplication.iLoader.displayImage(HttpConstant.ADVERTADDRESS + "file/image?path=" + imgUrl, adv);
		handler.postDelayed(runable, 1000);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	// 主线程(UI线程)
	// 对于显示控件的界面更新只是由UI线程负责，如果是在非UI线程更新控件的属性值，更新后的显示界面不会反映到屏幕上
	Handler handler = new Handler();
	// 构造Runnable对象
	Runnable runable = new Runnable() {
		@Override
		public void run() {
			jumpTv.setText("跳过 " + time + "s");
			time--;
			// After the tick that shows 0, time reaches -1 and navigation happens. A tick that
			// finds time already at -1 from a click moves it to -2, so neither this branch nor the
			// repost runs.
			if (time == -1) {// 已经超时了就自动跳过
				Intent intent = null;
				if (isAccount()) {
					intent = new Intent(AdvertiseShowActivity.this,
							MainActivity.class);
				} else {
					intent = new Intent(AdvertiseShowActivity.this,
							LoginActivity.class);
				}
				intent.putExtra("where", "WelcomeActivity");
				startActivity(intent);
				finish();
			}
			if (time >= 0) handler.postDelayed(this, 1000);
		}
	};

	/**
	 * @描述：判断是否有账户在登陆
	 * @return
	 */
	private boolean isAccount() {
		// A saved account counts as logged in only when the stored value is neither null nor
		// empty.
		if (SharedPrefHelper.getInstance().getUserAccount() == null
				|| "".equals(SharedPrefHelper.getInstance().getUserAccount())) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.adv_Img:
			Intent intent = new Intent(AdvertiseShowActivity.this,
					AdvertisementActivity.class);
			intent.putExtra("advUrl", advUrl);
			time = -1;
			startActivity(intent);
			finish();
			break;

		case R.id.jump:
			Intent intent2 = null;
			if (isAccount()) {
				intent2 = new Intent(AdvertiseShowActivity.this,
						MainActivity.class);
			} else {
				intent2 = new Intent(AdvertiseShowActivity.this,
						LoginActivity.class);
			}
			intent2.putExtra("where", "WelcomeActivity");
			startActivity(intent2);
			time = -1;
			finish();
			break;
		default:
			break;
		}
	}
}
