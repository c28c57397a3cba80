/*
 * Shows one engineer's profile, looked up by the id carried in the launching intent.
 * setContentLayout injects the views and reads that id. initView wires the click listeners and
 * starts a background GET whose JSON reply comes back to the handler under code 11 and fills the
 * text and image views. Row clicks open the authority, charge web page or customer evaluation
 * screens for the same id, and the message icon dials the loaded phone number. Reply codes -1, -2
 * and -9 show a toast, and -9 also logs the user out.
 */
package com.zalvania.comewellengineer.order.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.main.activity.WebViewActivity;
import com.zalvania.comewellengineer.mine.bean.EngineerManagerDetailsBean;
import com.zalvania.comewellengineer.prepare4boss.activity.CustomerEvaluation;
import com.zalvania.comewellengineer.prepare4boss.activity.ServiceAuthority;
import com.zalvania.comewellengineer.util.NetUtil;

import java.math.BigDecimal;
import java.util.HashMap;

public class EngineerDetailsActivity extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_message)
	private ImageView message;

	@ViewInject(R.id.EngineerDetail_accredit)
	private RelativeLayout accredit;
	@ViewInject(R.id.EngineerDetail_ChargeGroup)
	private RelativeLayout chargeGroup;
	@ViewInject(R.id.EngineerDetail_UserAssGroup)
	private RelativeLayout userAssGroup;
	String engineerId;
	@ViewInject(R.id.mine_name)
	private TextView mineName;
	@ViewInject(R.id.mine_state)
	private TextView mineState;
	@ViewInject(R.id.mine_integration)
	private TextView integration; // 工号
	@ViewInject(R.id.iv_grade)
	private TextView grade; // V 级
	@ViewInject(R.id.tv_dan)
	private TextView dan; // 单
	@ViewInject(R.id.tv_good)
	private TextView good; // 好评率
	@ViewInject(R.id.tv_charts)
	private TextView charts; // 积分
	@ViewInject(R.id.Engineer_ServiceTime)
	private TextView ServiceTime; // 服务时间
	@ViewInject(R.id.tv_money)
	private TextView money;

	@ViewInject(R.id.my_headimg)
	private NetWorkImageView my_headimg;

	@ViewInject(R.id.EngineerDetail_UserAss)
	private TextView EngineerDetail_UserAss;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_engineerdetails);
		ViewUtils.inject(this);
		// The id is forwarded under three spellings (engineerId, engineerID, engineerid), each
		// matching what its target screen reads, so they must not be unified here.
		engineerId = getIntent().getStringExtra("id");
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Tapping the icon before the reply has been parsed does nothing, because call returns
		// early while mInfo is empty.
		message.setOnClickListener(this);
	}

	@Override
	public void initView() {
		iv_left.setVisibility(View.VISIBLE);
		frist_left.setOnClickListener(this);
		frist_title.setText("工程师详情");
		message.setOnClickListener(this);
		accredit.setOnClickListener(this);
		chargeGroup.setOnClickListener(this);
		userAssGroup.setOnClickListener(this);
		getEngineer();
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
		case R.id.iv_message:
			call(mPhoneNum);
			break;
		case R.id.EngineerDetail_accredit:
			Intent in3=new Intent(this,ServiceAuthority.class);
			in3.putExtra("engineerId", engineerId);
			startActivity(in3);

			break;
		case R.id.EngineerDetail_ChargeGroup:
			Intent in2 = new Intent(this, WebViewActivity.class);
			in2.putExtra("where", "charge");
			in2.putExtra("engineerID", engineerId);
			startActivity(in2);
			break;
		case R.id.EngineerDetail_UserAssGroup:
			Intent in1 = new Intent(this, CustomerEvaluation.class);
			in1.putExtra("engineerid", engineerId);
			startActivity(in1);
			break;

		default:
			break;
		}
	}

	// Dials the phone number from the loaded engineer details; the argument is ignored.
	@SuppressWarnings("unused")
	private void call(final String txt) {
		// Any missing level of the parsed reply, including no reply yet, ends the call silently.
		if (mInfo == null || mInfo.object == null || mInfo.object.info == null) {
			return;
		}
		String num = mInfo.object.info.phone;
		final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ num));
		startActivity(intent);
	}

	public void getEngineer() {
		boolean isAvailable;
		// Without a network connection no request is sent, and the views keep their layout
		// defaults.
		isAvailable = NetUtil.isNetDeviceAvailable(this);
		if (!isAvailable) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("engineerId", engineerId);
		// The trailing 11 is the message code the handler treats as a successful reply; mToken
		// authenticates the GET.
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
				HttpConstant.engineerdetails, map, mToken, 11));
	}

	/**
	 * mInfo holds the last parsed reply and is read later by call, so it must stay a field rather
	 * than a local.
	 */
	Gson gson;
	Info mInfo;

	/**
	 * Created while the activity is built on the main thread, this Handler runs handleMessage
	 * there, so it can touch the views directly.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			gson = new Gson();
			switch (msg.what) {
			case 11:
				// The reply must have a top-level "object" key, since Info maps only that field
				// onto the bean.
				mInfo = gson.fromJson(msg.obj.toString(), Info.class);

				if (mInfo != null) {
					if (mInfo.object != null && mInfo.object.info != null) {
						// An empty or absent name falls back to "用户" followed by the phone number.
						if ("".equals(mInfo.object.info.name)
								|| mInfo.object.info.name == null)
							mineName.setText("用户" + mInfo.object.info.phone);
						else
							mineName.setText(mInfo.object.info.name);
						// Only the exact string "1" counts as certified; null or any other value
						// shows 未认证.
						if ("1".equals(mInfo.object.info.certification)
								|| "1" == mInfo.object.info.certification) {
							mineState.setText("已认证");
						} else {
							mineState.setText("未认证");
						}

						integration.setText("工号   "
								+ mInfo.object.info.jobNumber);
						grade.setText("V" + mInfo.object.info.egLevel);
						dan.setText(mInfo.object.info.services);
						if (mInfo.object.info.goodEvaluateRating == null)
							good.setText("0%");
						else {
							// The rating is a fraction scaled to a percentage, e.g. "0.956" × 100
							// = 95.6, which intValue truncates to 95, giving "95%".
							BigDecimal big = new BigDecimal(
									mInfo.object.info.goodEvaluateRating);
							int value = (int) big
									.multiply(new BigDecimal(100)).intValue();
							good.setText(value + "%");
						}
						charts.setText(mInfo.object.info.points);
						ServiceTime.setText(mInfo.object.info.serviceStartTime
								+ "-" + mInfo.object.info.serviceEndTime);
						money.setText(mInfo.object.info.industryResume);
						// personalPhotoPath is a relative path joined onto a fixed media host.
						SoftApplication.iLoader.displayImage(
								"http://media.example/"
										+ mInfo.object.info.personalPhotoPath,
								my_headimg);
						// The evaluation count appears in parentheses beside the evaluation row.
						EngineerDetail_UserAss
								.setText("(" + mInfo.object.evaluate + ")");

					}
				}

				break;
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				// For code -2 the message object carries the server's own error text, which is
				// shown trimmed.
				showToast(msg.obj.toString().trim());
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				// The login screen is started before the preferences are cleared, push is stopped
				// and the application quits.
				startActivity(new Intent().setClass(EngineerDetailsActivity.this,
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(EngineerDetailsActivity.this);
				softApplication.quit();
				break;
			}

		}
	};

	String mPhoneNum;

	/**
	 * Wrapper matching the reply's outer JSON object, for Gson to fill.
	 */
	class Info {
		EngineerManagerDetailsBean object;
	}


}
