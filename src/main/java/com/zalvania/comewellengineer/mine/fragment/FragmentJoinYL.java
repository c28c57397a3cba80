/*
 * Collects an application to join an organization: organization, outlet name, area, street and
 * detailed address. It then posts the application to the server. On start it requests the outlet
 * name and shows a progress dialog. The handler `hand` receives every server reply, keyed by
 * `msg.what`: 10 fills the name field, 11 confirms submission, -2 shows an error and -9 forces a
 * logout. Submission copies the form into `mineInfo` and then posts it. The host must be an
 * `AccountActivity`, because its `mToken` is read for each request, and it must implement
 * `JoinYLListener`, which `onAttach` checks.
 */
package com.zalvania.comewellengineer.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.activity.AccountActivity;
import com.zalvania.comewellengineer.mine.bean.MineInfoBean;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加入易来 Inflate layout
 *
 */
public class FragmentJoinYL extends BaseFragment {
	/**
	 * Assigned in onAttach; invoked only after a successful submission (reply 11) with the action
	 * "JoinYL".
	 */
	private JoinYLListener mListener;
	@ViewInject(R.id.Join_select) private TextView jigou;


	@ViewInject(R.id.Join_Input) private TextView nameEdt;//名字
	@ViewInject(R.id.Join_city) private RelativeLayout CityRL;
	@ViewInject(R.id.JoinSubmit) private TextView commit;
	@ViewInject(R.id.Join_AddDatils) private EditText addDatils;
	@ViewInject(R.id.Join_changeCity) private TextView JoinChangeCity;
	@ViewInject(R.id.Join_EditTextStreet) private TextView changeStreet;
	/**
	 * Options passed to the area popup; rebuilt on each tap of the area row so it always holds
	 * exactly one entry.
	 */
	private List<String> list = new ArrayList<String>();
	
	/**
	 * Scratch holder for the form: setdata overwrites its fields on each submit and postInfo reads
	 * only from it.
	 */
	private MineInfoBean mineInfo=new MineInfoBean();
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resize keeps the inputs visible above the keyboard instead of covering them; the hidden
		// state keeps the keyboard closed when the screen opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		return inflater.inflate(R.layout.fragment_joinyilai, null);
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		// Must run first: until injection the annotated fields are null and the listener calls
		// below would throw.
		ViewUtils.inject(this,container);
		// Reply arrives in hand as what 10 (name) or -2 (error); both branches dismiss the dialog
		// shown just below.
		getnetWorkName();
		CityRL.setOnClickListener(this);
		showProgressDialog("获取网点名称......");
		commit.setOnClickListener(this);
		// Each of the three focus listeners outlines its field while focused and removes the
		// background (resource 0) when focus leaves.
		nameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					nameEdt.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
				}else {
					nameEdt.setBackgroundResource(0);
				}
				
			}
		});
		addDatils.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					addDatils.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
				}else {
					addDatils.setBackgroundResource(0);
				}
			}
		});
		changeStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					changeStreet.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
				}else {
					changeStreet.setBackgroundResource(0);
				}
			}
		});
		 
	    
	}


	
	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {
		case R.id.Join_city://所住区域
			// Cleared first so repeated taps do not pile up entries; get(0) throws if
			// StaticVar.provinceList is empty.
			list.clear();
			list.add(StaticVar.provinceList.get(0).name);
			showPop(17);
			break;
		case R.id.JoinSubmit:
			// Only area, street and detail are required, and they are not trimmed, so a street of
			// " " passes while organization and outlet name may be blank.
			if ("".equals(JoinChangeCity.getText().toString())||"".equals(changeStreet.getText().toString())|| "".equals(addDatils.getText().toString())) {
				showToast("信息填写不完整");
			} else {
				// Order matters: postInfo sends mineInfo's fields, which are stale until setdata
				// copies the current form into them.
				setdata();
				postInfo();
			}
			break;
		default:
			break;
		}
	}

	private void setdata() {
		/***enterpriseName 机构名称
		networkName      网点名称 *****/
		mineInfo.enterpriseName = jigou.getText().toString().trim();
		mineInfo.networkName = nameEdt.getText().toString().trim();
		// county and networkArea both come from the area text (only networkArea is trimmed);
		// county is never put into the request.
		mineInfo.county = JoinChangeCity.getText().toString();
		mineInfo.street = changeStreet.getText().toString();
		mineInfo.streetDetail = addDatils.getText().toString();
		mineInfo.networkArea = JoinChangeCity.getText().toString().trim();
	}
	private void postInfo() {
		
		HashMap<String, Object> maps=new HashMap<String, Object>();
		maps.put("networkArea", mineInfo.networkArea);//所处区域
		maps.put("street", mineInfo.street);
		maps.put("streetDetail", mineInfo.streetDetail);
		// Sent as the constant "3" on every submission.
		maps.put("qualificationType", "3");
		maps.put("enterpriseName", mineInfo.enterpriseName);
		maps.put("networkName", mineInfo.networkName);
		// Request code 11 routes a successful reply to the confirmation branch of hand.
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", HttpConstant.changeCharactar, hand, maps,((AccountActivity)getActivity()).mToken,11));
	}
	/**
	 * 获取网点名称
	 */
	private void getnetWorkName() {
		
		
		// No body parameters; request code 10 routes the reply to the name branch of hand.
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", HttpConstant.KFWebName, hand, null, ((AccountActivity)getActivity()).mToken, 10));
	}
	
	private Gson gson;
	Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			gson=new Gson();
			switch (msg.what) {
			case 10:
				dismissProgressDialog();
				// The reply is JSON whose "object" field is a string, e.g. {"object":"Outlet A"}
				// shows "Outlet A" in the name field.
				getName name=gson.fromJson(msg.obj.toString(), getName.class);
				nameEdt.setText(name.object);
				break;
			case -2:
				dismissProgressDialog();
				showToast(msg.obj.toString());
				break;
			// Account rejected by the server: open login, wipe stored preferences, stop push and
			// quit the application.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(getActivity());
				((AccountActivity)FragmentJoinYL.this.getActivity()).softApplication.quit();
				break;
			case 11:
				showToast("修改成功");
				// Stores audit status "1", the state the audit screen shows as under review,
				// together with person type "4".
				SharedPrefHelper.getInstance().setPersonType("4");
				SharedPrefHelper.getInstance().setNetWorkAduitStatus("1");
				mListener.onJoinYLListener("JoinYL");
				break;	
			default:
				break;
			}
		};
	};

	/**
	 * 省市区选择弹窗
	 * */
	private void showPop(int jdb) {

		final CenterPopwindow pop = new CenterPopwindow(getActivity(), jdb,null, list, 0,null);
		pop.setOnCenterPopWindowCallbackListener3(new CenterPopwindow.CenterPopWindowCallback3() {
			@Override
			public void callback(int flag2, String province, String city, String area) {
				switch (flag2) {
				// Only flag 24 is handled: the parts are joined with dashes, e.g. 广东, 深圳, 南山 gives
				// "广东-深圳-南山"; String.valueOf turns a null province into "null".
				case 24:

					FragmentJoinYL.this.JoinChangeCity.setText(new StringBuilder(String.valueOf(province)).append("-").append(city).append("-").append(area).toString());
					break;
				}
			}
		});
		// Anchored to a view in the activity's layout, not the fragment's.
		pop.ShowPopupWindow(getActivity().findViewById(R.id.ScrollView111));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time, with a readable message, when the host does not implement the
			// listener.
			mListener = (JoinYLListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement JoinYLListener");
		}
	}
	
	/***********fragment与Activity通信common interface******************/
    public interface JoinYLListener {
        public void onJoinYLListener(String action);
    }
    /**
     * Gson target for the outlet-name reply; only the "object" field is read.
     */
    class getName{
    	String object;
    }
}
