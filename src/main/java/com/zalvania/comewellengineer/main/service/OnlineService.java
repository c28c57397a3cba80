/*
 * Sends a periodic online heartbeat to the server. Each start command reloads the access token
 * from SharedPrefHelper and schedules runable on the main-thread handler. runable calls writeTime
 * every five minutes until onDestroy removes it. writeTime posts an empty parameter map with that
 * token to HttpConstant.writeTime through ThreadPoolUtils, tagged 15, and its results go to hand.
 */
package com.zalvania.comewellengineer.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.bean.UserTokenInfo;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.HashMap;

public class OnlineService extends Service {
	String mToken;
	int bound = 0;
	Handler handler = new Handler();
	/**
	 * Reposts itself after every run, so a single post from onStartCommand keeps a loop of 5 * 60
	 * * 1000 = 300000 ms going.
	 */
	Runnable runable = new Runnable() {
		public void run() {
			writeTime();
			handler.postDelayed(this, 5 * 60 * 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		bound = 1;
		// Only a non-null, non-empty mToken extra replaces the token; otherwise the earlier value
		// is kept.
		if (intent.getStringExtra("mToken") != null
				&& !"".equals(intent.getStringExtra("mToken"))) {
			mToken =intent.getStringExtra("mToken");
		}
		return null;
	}

	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UserTokenInfo userToken = getUserToken();
		if (userToken != null) {
		 mToken = userToken.access_token;
		}else {
			mToken=null;
		}
		// Removing first keeps repeated start commands from stacking a second loop. The first beat
		// comes five minutes after the latest start, not at once.
		handler.removeCallbacks(runable);
		handler.postDelayed(runable, 5 * 60 * 1000);
		return super.onStartCommand(intent, flags, startId);
	}

	private void writeTime() {
		// With no network this beat is skipped, but runable still reposts, so the loop keeps
		// running and tries again five minutes later.
		if (NetUtil.isNetDeviceAvailable(OnlineService.this)) {
			HashMap<String, String> maps = new HashMap<String, String>();
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,
					HttpConstant.writeTime, maps, mToken, 15));
		}

	}

	public void onDestroy() {
		super.onDestroy();
		Log.e("", "oh,I deaded!");
		handler.removeCallbacks(runable);
	}

	protected UserTokenInfo getUserToken() {
		UserTokenInfo userToken = SharedPrefHelper.getInstance().getUserToken();
		return userToken;
	}

	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			}
		}
	};

}
