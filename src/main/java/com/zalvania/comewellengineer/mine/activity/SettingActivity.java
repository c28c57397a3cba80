/*
 * Settings screen where the signed-in user switches push delivery and a per-account reminder flag,
 * opens web pages and a QR code screen, calls a support line and logs out. Both switch states are
 * stored in SharedPrefHelper as the strings "true" or "false". dealLogicBeforeInitView paints the
 * two switches from those strings, and onClickEvent flips the stored string and the icon together.
 * Only the exact string "false" counts as off, so a missing value shows as on. The reminder key is
 * "reminder" followed by the current account, so each account keeps its own flag.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.main.activity.WebViewActivity;
import com.zalvania.comewellengineer.zxing.activity.MadeQRCodeActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_setting);
		// Injection must come after setContentView, because ViewUtils finds each @ViewInject id in
		// the layout that was just set. Until this runs, every view field below is null, and the
		// other hooks depend on those fields.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		if("false".equals(SharedPrefHelper.getInstance().getInfo("jpush"))){
			jpust_btn.setBackgroundResource(R.drawable.handle_close);
		}else{
			jpust_btn.setBackgroundResource(R.drawable.handle_open);
		}
		// The key is built from the current account, so one account's choice does not carry over
		// to another account on the same device.
		if("false".equals(SharedPrefHelper.getInstance().getInfo("reminder" + SharedPrefHelper.getInstance().getUserAccount()))){
			reminder_btn.setBackgroundResource(R.drawable.handle_close);
		}else{
			reminder_btn.setBackgroundResource(R.drawable.handle_open);
		}
	}

	/**
	 * Each of these fields is filled by ViewUtils.inject from its layout id. onClickEvent switches
	 * on the same ids.
	 */
	@ViewInject(R.id.jpust_btn)
	private ImageView jpust_btn;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.SettingExit)
	private TextView exit;
	@ViewInject(R.id.fankui)
	private RelativeLayout fankui;
	@ViewInject(R.id.terms)
	private RelativeLayout fuwu;
	@ViewInject(R.id.tel_me)
	private RelativeLayout tel_me;
	@ViewInject(R.id.about_us)
	private RelativeLayout about_us;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.reminder_btn)
	private ImageView reminder_btn;
	@ViewInject(R.id.tuiguang)
	private RelativeLayout tuiguang;

	@Override
	public void initView() {
		// The activity itself is the listener for every row, and onClickEvent tells the rows apart
		// by view id.
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("设置");
		exit.setOnClickListener(this);// 退出登录
		fankui.setOnClickListener(this);// 意见反馈
		about_us.setOnClickListener(this);// 关于我们
		fuwu.setOnClickListener(this);// 服务条款
		tel_me.setOnClickListener(this);// 联系我们
		jpust_btn.setOnClickListener(this);
		reminder_btn.setOnClickListener(this);
		tuiguang.setOnClickListener(this);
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
		case R.id.SettingExit:
			dialog();
			break;
		case R.id.about_us://关于我们
			// Each web row opens WebViewActivity with a different "where" extra: aboutus here,
			// fankui and fuwu below.
			startActivity(new Intent().setClass(this, WebViewActivity.class).putExtra("where", "aboutus"));
			break;
		case R.id.fankui://意见反馈
			Intent in = new Intent(SettingActivity.this, WebViewActivity.class);
			in.putExtra("where", "fankui");
			startActivity(in);
			break;
		case R.id.terms:
			Intent in2 = new Intent(SettingActivity.this, WebViewActivity.class);
			in2.putExtra("where", "fuwu");
			startActivity(in2);
			break;
		case R.id.tel_me:
			// ACTION_CALL places the call at once instead of opening the dialer, which Android
			// allows only with the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
			startActivity(intent);
			break;
		case R.id.jpust_btn:
			// Turning off to on stores "true" first, then resumes push and registers again. It
			// sets the "engineer" tag and uses the stored engineerId as the alias, so this device
			// can be targeted again. Exceptions are only printed, so the flag and icon stay on
			// even if registration fails.
			if("false".equals(SharedPrefHelper.getInstance().getInfo("jpush"))){
				jpust_btn.setBackgroundResource(R.drawable.handle_open);
				SharedPrefHelper.getInstance().putInfo("jpush", "true");
				try {
					JPushInterface.resumePush(SettingActivity.this);
					Set<String> set = new HashSet<String>();
					set.add("engineer");
					JPushInterface.setTags(SettingActivity.this, set, null);
					JPushInterface.setAlias(SettingActivity.this, SharedPrefHelper.getInstance().getInfo("engineerId"), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// Turning on to off stores "false" and stops push. Nothing is registered again
				// until the user switches it back on.
				jpust_btn.setBackgroundResource(R.drawable.handle_close);
				SharedPrefHelper.getInstance().putInfo("jpush", "false");
				JPushInterface.stopPush(SettingActivity.this);
			}
			break;
		case R.id.reminder_btn:
			// This switch only saves the per-account flag and updates the icon. Nothing else in
			// this screen acts on the flag.
			if("false".equals(SharedPrefHelper.getInstance().getInfo("reminder" + SharedPrefHelper.getInstance().getUserAccount()))){
				reminder_btn.setBackgroundResource(R.drawable.handle_open);
				SharedPrefHelper.getInstance().putInfo("reminder" + SharedPrefHelper.getInstance().getUserAccount(), "true");
			}else{
				reminder_btn.setBackgroundResource(R.drawable.handle_close);
				SharedPrefHelper.getInstance().putInfo("reminder" + SharedPrefHelper.getInstance().getUserAccount(),"false");
			}
			break;
		case R.id.tuiguang:
			startActivity(new Intent(SettingActivity.this, MadeQRCodeActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows a confirm dialog before logging out. Confirm clears every stored value and stops push.
	 * Cancel only closes the dialog and keeps the session.
	 */
	private void dialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("确认退出当前账户？");
    	builder.setTitle("提示：");
    	builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
    		@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(SettingActivity.this);
				// clearAllInfo has just run, so the account should be empty here. In that case the
				// screen closes, softApplication.quit() runs and a toast reports the result. If an
				// account is still stored, nothing further happens.
				if(SharedPrefHelper.getInstance().getUserAccount() == null || "".equals(SharedPrefHelper.getInstance().getUserAccount())){
					SettingActivity.this.finish();
					softApplication.quit();
					if(SharedPrefHelper.getInstance().getUserAccount() == null || "".equals(SharedPrefHelper.getInstance().getUserAccount())){
						showToast("已退出账户");
					}else{
						showToast("退出账户失败");
					}
				}
			}
		});
    	builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
    		@Override
			public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
			}
		});
    	builder.create().show();
    }

}
