/*
 * Lets the user complete profile data. Fields are preloaded from the MineInfoBean in the intent
 * extra "mineInfo", a name fetched from HttpConstant.KFWebName is shown in nameEdt, the area is
 * picked from a popup, and the whole profile is then posted. Both requests run on ThreadPoolUtils
 * and answer through hand, as msg.what 10 for the name and 11 for the submit. After a submit, a
 * confirmation popup can close this screen and three earlier screens.
 */
package com.zalvania.comewellengineer.personal.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.bean.MineInfoBean;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JoinYiLaiActivity extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.Join_city)
	private RelativeLayout City;
	@ViewInject(R.id.Join_submit)
	private TextView commit;
	@ViewInject(R.id.Join_EditTextStreet)
	private TextView changeStreet;
	@ViewInject(R.id.Join_Input)
	private TextView nameEdt;
	@ViewInject(R.id.Join_changeCity)
	private TextView JoinChangeCity;
	@ViewInject(R.id.Join_select)
	private TextView jigou;
	@ViewInject(R.id.Join_AddDatils)
	private EditText addDatils;

	private MineInfoBean mineInfo = new MineInfoBean();
	/**
	 * Province names shared between the Join_city click, which fills the list, and showPop, which
	 * hands it to the popup.
	 */
	private List<String> list = new ArrayList<String>();

	@Override
	public void setContentLayout() {
		// Keeps the keyboard hidden on entry and resizes the window when the keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_zizhi_complete);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// The request starts before the dialog is shown, yet the order holds: hand runs on the
		// main thread, so replies 10 and -2, which dismiss the dialog, wait until initView
		// returns.
		getnetWorkName();
		showProgressDialog("获取网点名称......");
		City.setOnClickListener(this);
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("完善资质信息");
		// The caller's bean replaces the field's default instance. Its area, street and detail are
		// shown here and are later also posted under their own keys next to the edited values.
		mineInfo = (MineInfoBean) getIntent().getSerializableExtra("mineInfo");
		JoinChangeCity.setText(mineInfo.stagnationPointArea);
		changeStreet.setText(mineInfo.workStreet);
		addDatils.setText(mineInfo.workDetail);

		commit.setOnClickListener(this);

		// Each focus listener shows the gray-stroke background while its field has focus and
		// clears it with resource 0 when focus leaves.
		nameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener()
					{
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								nameEdt.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
							} else {
								nameEdt.setBackgroundResource(0);
							}
						}
					});

		addDatils.setOnFocusChangeListener(new View.OnFocusChangeListener()
					{
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								addDatils
										.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
							} else {
								addDatils.setBackgroundResource(0);
							}
						}
					});

		changeStreet.setOnFocusChangeListener(new View.OnFocusChangeListener()
					{
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								changeStreet
										.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
							} else {
								changeStreet.setBackgroundResource(0);
							}
						}
					});

	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.Join_city:
			// Cleared first so that repeated clicks do not add the province names twice.
			list.clear();
			for (int i = 0; i < StaticVar.provinceList.size(); i++) {
				list.add(StaticVar.provinceList.get(i).name);
			}
			showPop(17);
			break;

		case R.id.Join_submit:
			setdata();
			postInfo();
			break;
		case R.id.frist_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Only flag 24 from the popup is handled: province "A", city "B" and area "C" set
	 * JoinChangeCity to "A-B-C", which setdata later copies into networkArea.
	 */
	private void showPop(final int flag) {
		CenterPopwindow pop = new CenterPopwindow(this, flag, null, list, 0,
				null);
		pop.setOnCenterPopWindowCallbackListener3(new CenterPopwindow.CenterPopWindowCallback3() {
			@Override
			public void callback(final int flag, final String province,
					final String city, final String area) {
				switch (flag) {
				case 24:
					JoinChangeCity.setText(province + "-" + city + "-" + area);
					break;
				default:
					break;
				}
			}
		});
		pop.ShowPopupWindow(findViewById(R.id.ScrollView111));
	}

	/**
	 * On flag 0 the popup stores audit status "1", closes the screens held in
	 * PersonalXuanActivity.zhuce3, PersonalInfoActivity.zhuce1 and
	 * PersonalSynopsisActivity.zhuce2, and finishes this one; other flags do nothing.
	 */
	private void showPop3(final int flag) {
		CenterPopwindow pop = new CenterPopwindow(this, flag, null, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int flag, String time) {
				switch (flag) {
				case 0:
					SharedPrefHelper.getInstance().setaduitStatus("1");
					PersonalXuanActivity.zhuce3.finish();
					PersonalInfoActivity.zhuce1.finish();
					PersonalSynopsisActivity.zhuce2.finish();
					finish();
					break;
				default:
					break;
				}
			}
		});
		pop.ShowPopupWindow(findViewById(R.id.ScrollView111));
	}

	/**
	 * Must run before postInfo, which reads the edited values from mineInfo and not from the
	 * views.
	 */
	private void setdata() {
		mineInfo.networkArea = JoinChangeCity.getText().toString();
		mineInfo.street = changeStreet.getText().toString();
		mineInfo.streetDetail = addDatils.getText().toString();
	}

	private void postInfo() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("personalPhotoPath", mineInfo.personalPhotoPath);
		maps.put("name", mineInfo.name);
		maps.put("sex", mineInfo.sex);
		maps.put("phone", mineInfo.phone);
		maps.put("identityNumber", mineInfo.identityNumber);
		maps.put("idcardUuid", mineInfo.idcardUuid);
		maps.put("serviceType", mineInfo.serviceType);
		maps.put("industryExperience", mineInfo.industryExperience);
		maps.put("industryResume", mineInfo.industryResume);
		maps.put("workCertificateUuid", mineInfo.workCertificateUuid);
		maps.put("stagnationPointArea", mineInfo.stagnationPointArea);
		maps.put("workStreet", mineInfo.workStreet);
		maps.put("workDetail", mineInfo.workDetail);
		maps.put("networkArea", mineInfo.networkArea);

		// Each check aborts with a toast and no request when the value is empty, null or a single
		// space; two spaces still pass.
		if ("".equals(mineInfo.networkArea) || mineInfo.networkArea == null
				|| " ".equals(mineInfo.networkArea)) {
			showToast("请选择网点城区");
			return;
		}

		maps.put("street", mineInfo.street);
		if ("".equals(mineInfo.street) || mineInfo.street == null
				|| " ".equals(mineInfo.street)) {
			showToast("请选择网点街道");
			return;
		}

		maps.put("streetDetail", mineInfo.streetDetail);
		if ("".equals(mineInfo.streetDetail) || mineInfo.streetDetail == null
				|| " ".equals(mineInfo.streetDetail)) {
			showToast("请选择网点详细地址");
			return;
		}

		maps.put("qualificationType", mineInfo.qualificationType);
		maps.put("enterpriseName", "功夫家电");
		// mToken is set only here; the name lookup started from initView used whatever mToken held
		// before.
		mToken = getUserToken().access_token;
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
				HttpConstant.MyAccountBaseInfo, hand, maps, mToken, 11));
	}

	private void getnetWorkName() {
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
				HttpConstant.KFWebName, hand, null, mToken, 10));
		
	}

	/**
	 * Built on the main thread as a field, so handleMessage runs there and may update views.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			gson = new Gson();
			switch (msg.what) {
			case 10:
				dismissProgressDialog();
				gson = new Gson();
				getName name = gson.fromJson(msg.obj.toString(), getName.class);
				// A null, empty or "null" object leaves nameEdt unchanged.
				if (name.object == null || "".equals(name.object)
						|| "null".equals(name.object)) {
					break;
				}
				nameEdt.setText(name.object);
				break;

			// Any message 11 opens the confirmation popup; the reply body is not read.
			case 11:
				showPop3(24);
				break;
			// Error reply: closes the progress dialog and shows the text in msg.obj.
			case -2:
				dismissProgressDialog();
				showToast(msg.obj.toString());
				break;
			// Forced logout: opens LoginActivity, clears stored preferences, stops push and quits
			// the app.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(JoinYiLaiActivity.this,
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(JoinYiLaiActivity.this);
				softApplication.quit();
				break;
			}
			;
		}
	};

	/**
	 * Gson target for the name reply; only the member named object is read.
	 */
	class getName {
		String object;
	}

}
