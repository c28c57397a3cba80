/*
 * Full-screen WebView that shows the advert page opened from the splash screen, loaded from
 * ADVERTADDRESS plus the advUrl extra. Leaving it, through the title bar's back area or through
 * the back key once web history is used up, opens MainActivity when a saved account exists or
 * LoginActivity otherwise. That intent is marked with where=WelcomeActivity, and this screen then
 * finishes.
 */
package com.zalvania.comewellengineer.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;

/** 
 * 描述：启动页广告页面
 */
public class AdvertisementActivity extends BaseActivity {
	@ViewInject(R.id.wv)
	private WebView wv;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;

	/**
	 * Relative path from the advUrl extra; if the extra is missing it stays null, and the
	 * concatenation then appends the text "null" to ADVERTADDRESS.
	 */
	private String Url;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_advertisement);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		Url = this.getIntent().getStringExtra("advUrl");
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.setOnClickListener(null);
		// Links followed inside the page are loaded into this same WebView through loadUrl.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		wv.loadUrl(HttpConstant.ADVERTADDRESS + Url);
	}

	/**
	 * Title bar setup: the left area gets the click handler, and its back icon is made visible.
	 */
	@Override
	public void dealLogicAfterInitView() {
		frist_left.setOnClickListener(this);
		frist_title.setText("活动介绍");
		iv_left.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			Intent intent = null;
			if (isAccount()) {
				intent = new Intent(AdvertisementActivity.this,
						MainActivity.class);
			} else {
				intent = new Intent(AdvertisementActivity.this,
						LoginActivity.class);
			}
			intent.putExtra("where", "WelcomeActivity");
			startActivity(intent);
			overridePendingTransition(R.anim.fade_left, R.anim.fade_right);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wv.canGoBack()) {
				wv.goBack();// goBack()表示返回webView的上一页面
			} else {
				Intent intent = null;
				if (isAccount()) {
					intent = new Intent(AdvertisementActivity.this,
							MainActivity.class);
				} else {
					intent = new Intent(AdvertisementActivity.this,
							LoginActivity.class);
				}
				intent.putExtra("where", "WelcomeActivity");
				startActivity(intent);
				overridePendingTransition(R.anim.fade_left, R.anim.fade_right);
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * @描述：判断是否有账户在登陆
	 * @return
	 */
	private boolean isAccount() {
		// Same rule as the splash screen: a stored account that is null or empty means no one is
		// logged in.
		if (SharedPrefHelper.getInstance().getUserAccount() == null
				|| "".equals(SharedPrefHelper.getInstance().getUserAccount())) {
			return false;
		} else {
			return true;
		}
	}
}
