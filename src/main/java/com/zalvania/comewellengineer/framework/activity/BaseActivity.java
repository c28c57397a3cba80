/*
 * Gives each screen a fixed start-up sequence. onCreate sets up the window, adds the activity to
 * SoftApplication.unDestroyActivityList, loads the user token into mToken and the client token
 * into queryToken, then calls setContentLayout, dealLogicBeforeInitView, initView and
 * dealLogicAfterInitView in that order. Subclasses register this as the click listener and receive
 * clicks through onClickEvent. One progress dialog per activity is reused and is dismissed in
 * onDestroy, where the activity also leaves the list. Token, bank and preference access goes
 * through the SharedPrefHelper singleton.
 */
package com.zalvania.comewellengineer.framework.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.bean.UserTokenInfo;
import com.zalvania.comewellengineer.main.bean.TokenInfo;

import java.util.List;

/**
 * Base of every screen: window setup, shared fields (gson, tokens, application), the five hooks
 * called in order from onCreate, toasts, one progress dialog and small helpers.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	public Gson gson;
	public String mToken;
	public String queryToken;
	public SoftApplication softApplication;
	/**
	 * Read at the very start of onCreate, so a subclass must set it to false before onCreate runs
	 * to keep the title bar and status bar.
	 */
	protected boolean isAllowFullScreen = true;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content view exists, which is why this
		// comes ahead of setContentLayout.
		if (isAllowFullScreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		softApplication = SoftApplication.softApplication;
		SoftApplication.unDestroyActivityList.add(this);
		gson = new Gson();
		// Tokens are loaded before the hooks run, so every subclass hook can use mToken and
		// queryToken; both stay null when nothing is saved.
		UserTokenInfo userToken = getUserToken();
		mToken = userToken != null ? userToken.access_token : null;
		getToken();
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away so the dialog does not outlive the activity.
		dismissProgressDialog();
		SoftApplication.unDestroyActivityList.remove(this);
		super.onDestroy();
	}

	public abstract void setContentLayout();

	public abstract void dealLogicBeforeInitView();

	public abstract void initView();

	public abstract void dealLogicAfterInitView();

	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	protected void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	protected void showProgressDialog(String msg) {
		// Created on first use and then reused; later calls only change the message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(msg);
		// Not shown a second time while it is already visible, and never shown once the activity
		// is finishing.
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected UserTokenInfo getUserToken() {
		return SharedPrefHelper.getInstance().getUserToken();
	}

	protected void saveUserToken(String json) {
		SharedPrefHelper.getInstance().saveUserToken(json);
	}

	/** Reloads queryToken (the client token) from the saved token info. */
	protected void getToken() {
		// Can be called again after new token info is saved, to refresh queryToken.
		TokenInfo tokenInfo = SharedPrefHelper.getInstance().getTokenInfo();
		queryToken = tokenInfo != null ? tokenInfo.access_token : null;
	}

	protected List<String> getBank() {
		return SharedPrefHelper.getInstance().getBank();
	}

	protected void saveBank(String json) {
		SharedPrefHelper.getInstance().putInfo("supportbank", json);
	}

	/** Sizes a list inside a ScrollView to all its rows plus extra pixels. */
	protected void setListViewHeight(ListView listView, int extra) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		// Before layout, getWidth() is 0, so rows are then measured without a width limit;
		// otherwise they may not be wider than the list.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds the rows, one divider between each pair, and extra. Three rows of 100 px with a 2
		// px divider and extra 10 give 300 + 4 + 10 = 314. With no rows, only extra is left.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0) + extra;
		listView.setLayoutParams(params);
	}

	protected int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	protected int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/** Opens the phone's share sheet with the title, text and link. */
	protected void showShare(boolean silent, String platform, String title, String text, String url,
			String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Text and url are joined by one space; the title is both the subject and the chooser
		// title.
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		startActivity(Intent.createChooser(intent, title));
	}
}
