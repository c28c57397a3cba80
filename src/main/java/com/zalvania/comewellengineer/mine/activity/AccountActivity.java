/*
 * Hosts the account management screen. Three tab groups swap fragments into R.id.Account_Group: 1
 * is base info, 2 is qualification and 3 is account info. The fragments report back through the
 * five listener interfaces, and each callback swaps in the next join or audit fragment. initView
 * starts a request for engineer info, and handler case 11 stores the reply's person type code in
 * SharedPrefHelper; tab 2 reads that code to pick its fragment. Every swap nulls all fragment
 * fields first, and onActivityResult forwards results to whichever field is set.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zalvania.comewellengineer.mine.bean.AccountManagerBaseInfoBean;
import com.zalvania.comewellengineer.mine.fragment.FragmentAccountInfo;
import com.zalvania.comewellengineer.mine.fragment.FragmentBaseInfo;
import com.zalvania.comewellengineer.mine.fragment.FragmentJoinGroup;
import com.zalvania.comewellengineer.mine.fragment.FragmentJoinGroupAudit;
import com.zalvania.comewellengineer.mine.fragment.FragmentJoinYL;
import com.zalvania.comewellengineer.mine.fragment.FragmentJoinYLAudit;
import com.zalvania.comewellengineer.mine.fragment.FragmentZiZhiNoGroup;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.HashMap;

/**
 * 账户管理
 */
public class AccountActivity extends BaseActivity implements
		FragmentZiZhiNoGroup.IndexListener,FragmentJoinYLAudit.YLtoGroupListener,FragmentJoinGroup.JoinGroupListener,FragmentJoinGroupAudit.GroupToYLListener,FragmentJoinYL.JoinYLListener {
	@ViewInject(R.id.AccountActivity_LeftGroup)
	private RelativeLayout left_rl;
	@ViewInject(R.id.AccountActivity_CenterGroup)
	private RelativeLayout center_rl;
	@ViewInject(R.id.AccountActivity_RightGroup)
	private RelativeLayout right_rl;
	@ViewInject(R.id.AccountActivity_LeftBaseline)
	private ImageView left_img;
	@ViewInject(R.id.AccountActivity_CenterBaseline)
	private ImageView center_img;
	@ViewInject(R.id.AccountActivity_RightBaseline)
	private ImageView right_img;
	@ViewInject(R.id.tv_baseinfo)
	private TextView tv_baseinfo;
	@ViewInject(R.id.tv_aptitude)
	private TextView tv_aptitude;
	@ViewInject(R.id.tv_account)
	private TextView tv_account;
	@ViewInject(R.id.frist_left)
	public RelativeLayout frist_left;//返回键
	@ViewInject(R.id.iv_left)
	public ImageView iv_left;//返回键图标
	@ViewInject(R.id.frist_title)
	public TextView frist_title;//标题
	@ViewInject(R.id.tv_right)
	public TextView tv_right;
	/**
	 * Assigned only in switchFragment. The listener callbacks use it directly, so they rely on
	 * initView having already called switchFragment(1).
	 */
	private FragmentManager manager;
	/**
	 * At most one of these seven fields is non-null at a time, because every swap calls
	 * setFragmentNull before it creates the new fragment.
	 */
	public FragmentBaseInfo baseInfoFragment;// 基础信息
	public FragmentAccountInfo accountInfoFragment;//账户信息
	public FragmentJoinGroup aptitudeInfoFragment;//加入机构
	public FragmentZiZhiNoGroup noGroupFragment;//没有加入机构的资质页面
	public FragmentJoinGroupAudit groupAudit;//加入机构的审核结果页面
	public FragmentJoinYLAudit YLAudit;//加入YL的审核结果页面
	public FragmentJoinYL JoinYL;//加入YL的页面
	
	@Override
	public void setContentLayout() {
		// Injection must come after setContentView, because ViewUtils.inject looks up the
		// annotated views in the layout just set; before that call every @ViewInject field is
		// null.
		setContentView(R.layout.activity_account);
		ViewUtils.inject(this);
	}
	
	/**
	 * Called before each swap, so the fields point only at the fragment about to be shown. This
	 * limits which fragment onActivityResult forwards to.
	 */
	private void setFragmentNull() {
		baseInfoFragment = null;
		accountInfoFragment = null;
		noGroupFragment = null;
		groupAudit = null;
		aptitudeInfoFragment = null;
		YLAudit = null;
		JoinYL = null;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("账号管理");
		tv_right.setText("编辑");
		tv_right.setVisibility(View.VISIBLE);
		center_rl.setOnClickListener(this);
		left_rl.setOnClickListener(this);
		right_rl.setOnClickListener(this);
		// The reply arrives later on handler, so switchFragment(1) runs before the stored person
		// type is refreshed. A tap on tab 2 reads whatever code is stored at that moment.
		getEngineerInfo();//请求工程师信息接口
		switchFragment(1);
	}

	public void dealLogicAfterInitView() {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClickEvent(View v) {
		// Each tab case shows only its own baseline image and colors its own label ring_color and
		// the other two black. It then swaps the fragment, so the highlight and the content stay
		// in step.
		switch (v.getId()) {
		case R.id.AccountActivity_LeftGroup:
			right_img.setVisibility(View.GONE);
			left_img.setVisibility(View.VISIBLE);
			center_img.setVisibility(View.GONE);
			tv_baseinfo.setTextColor(getResources().getColor(
					R.color.ring_color));
			tv_aptitude.setTextColor(getResources().getColor(
					R.color.black));
			tv_account.setTextColor(getResources().getColor(
					R.color.black));
			switchFragment(1);// 切换fragment
			break;
		case R.id.AccountActivity_CenterGroup:
			right_img.setVisibility(View.GONE);
			left_img.setVisibility(View.GONE);
			center_img.setVisibility(View.VISIBLE);
			tv_aptitude.setTextColor(getResources().getColor(
					R.color.ring_color));
			tv_baseinfo.setTextColor(getResources().getColor(
					R.color.black));
			tv_account.setTextColor(getResources().getColor(
					R.color.black));
			switchFragment(2);// 切换fragment
			break;
		case R.id.AccountActivity_RightGroup:
			right_img.setVisibility(View.VISIBLE);
			left_img.setVisibility(View.GONE);
			center_img.setVisibility(View.GONE);
			tv_account.setTextColor(getResources().getColor(
					R.color.ring_color));
			tv_aptitude.setTextColor(getResources().getColor(
					R.color.black));
			tv_baseinfo.setTextColor(getResources().getColor(
					R.color.black));
			switchFragment(3);// 切换fragment
			break;
		case R.id.frist_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new fragment on every call, even for the tab already shown, so revisiting a tab
	 * reloads it. Every fragment except FragmentJoinYLAudit gets the stored access token through
	 * its constructor.
	 */
	public void switchFragment(int index) {
		manager = getSupportFragmentManager();
		setFragmentNull();
		switch (index) {
		case 1:
			baseInfoFragment = new FragmentBaseInfo(getUserToken().access_token);
			if (!baseInfoFragment.isAdded()) {
				manager.beginTransaction()
						.replace(R.id.Account_Group, baseInfoFragment).commit();
			}
			break;
		case 2:
				// Person type codes: 1 gives the no-group page, 2 or 3 the group audit page, and 4
				// or 5 the YL audit page. Any other value, including null before the first reply
				// was stored, falls back to the no-group page.
				if ("1".equals(SharedPrefHelper.getInstance().getPersonType())) {
					//独立工程师type=1，获取数据跳转界面
					noGroupFragment = new FragmentZiZhiNoGroup(getUserToken().access_token);
					if (!noGroupFragment.isAdded()) {
						manager.beginTransaction()
								.replace(R.id.Account_Group,noGroupFragment).commit();
					}
				} else if ("2".equals(SharedPrefHelper.getInstance().getPersonType())||"3".equals(SharedPrefHelper.getInstance().getPersonType())) {
					//机构版老板/机构版下属工程师type=2、type=3，获取数据跳转界面
					groupAudit = new FragmentJoinGroupAudit(getUserToken().access_token);
					if (!groupAudit.isAdded()) {
						manager.beginTransaction()
								.replace(R.id.Account_Group,  groupAudit).commit();
					}
				} else if ("4".equals(SharedPrefHelper.getInstance().getPersonType())||"5".equals(SharedPrefHelper.getInstance().getPersonType())) {
					//YL版老板、YL版下属工程师type=4、type=5，获取数据跳转界面
					YLAudit = new FragmentJoinYLAudit();
					if (!YLAudit.isAdded()) {
						manager.beginTransaction()
								.replace(R.id.Account_Group, YLAudit).commit();
					}
				}else {
					noGroupFragment = new FragmentZiZhiNoGroup(getUserToken().access_token);
					if (!noGroupFragment.isAdded()) {
						manager.beginTransaction()
								.replace(R.id.Account_Group,noGroupFragment).commit();
					}
				}
			break;
		case 3:
			accountInfoFragment = new FragmentAccountInfo(getUserToken().access_token);
			if (!accountInfoFragment.isAdded()) {
				manager.beginTransaction()
						.replace(R.id.Account_Group, accountInfoFragment)
						.commit();
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the fragment set by the latest swap is non-null, so at most one fragment receives
		// each result, and only if the user has not left it.
		if (baseInfoFragment != null) {
			baseInfoFragment.onActivityResult(requestCode, resultCode, data);
		}
		if (accountInfoFragment != null) {
			accountInfoFragment.onActivityResult(requestCode, resultCode, data);
		}
		
		if (noGroupFragment != null) {
			noGroupFragment.onActivityResult(requestCode, resultCode, data);
		}
		
		if (groupAudit != null) {
			groupAudit.onActivityResult(requestCode, resultCode, data);
		}
		
		if (aptitudeInfoFragment != null) {
			aptitudeInfoFragment.onActivityResult(requestCode, resultCode, data);
		}
		
		if (YLAudit != null) {
			YLAudit.onActivityResult(requestCode, resultCode, data);
		}
		
		if (JoinYL != null) {
			JoinYL.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 请求工程师信息
	 */
	private void getEngineerInfo() {
		// With no network only a toast is shown; no retry is scheduled, and the stored person type
		// stays as it was.
		if (!NetUtil.isNetDeviceAvailable(AccountActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			// Tag 11 matches the handler case that parses this reply.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler,
					HttpConstant.LoginEndPerFectInfo, map, mToken, 11));
		}
	}

	/**
	 * Gson target for the reply: the payload sits under the JSON key object.
	 */
	class AccountInfo {
		AccountManagerBaseInfoBean object;
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// -1 is a timeout; -2 shows the server's message text taken from msg.obj.
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			// -9 opens LoginActivity, wipes all stored preferences, stops push and quits the app,
			// in that order.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(AccountActivity.this,
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(AccountActivity.this);
				softApplication.quit();// 退出程序
				break;
			case 11:
				AccountInfo mInfo = gson.fromJson(msg.obj.toString(),
						AccountInfo.class);
					dismissProgressDialog();
					tv_right.setText("编辑");
					// Maps the identity string to the codes 1 to 5 that switchFragment reads for
					// tab 2. For example, the independent-engineer identity stores 1, which later
					// opens the no-group page. An empty, null or unlisted identity leaves the
					// previous code in place.
					if (mInfo.object.currentEngineerIdentity!=null&&!"".equals(mInfo.object.currentEngineerIdentity)) {
						if ("独立工程师".equals(mInfo.object.currentEngineerIdentity)) {
							SharedPrefHelper.getInstance().setPersonType("1");
						}else if ("机构版老板".equals(mInfo.object.currentEngineerIdentity)) {
							SharedPrefHelper.getInstance().setPersonType("2");
						}else if ("机构版下属工程师".equals(mInfo.object.currentEngineerIdentity)) {
							SharedPrefHelper.getInstance().setPersonType("3");
						}else if ("功夫家电版老板".equals(mInfo.object.currentEngineerIdentity)) {
							SharedPrefHelper.getInstance().setPersonType("4");
						}else if ("功夫家电版下属工程师".equals(mInfo.object.currentEngineerIdentity)) {
							SharedPrefHelper.getInstance().setPersonType("5");
						}
					}
					//工程师在机构版网络状态
					if (mInfo.object.networkAudtitState!=null&&!"".equals(mInfo.object.networkAudtitState)) {
						SharedPrefHelper.getInstance().setNetWorkAduitStatus(mInfo.object.networkAudtitState);
					}
					if (mInfo.object.engineerAudtitState!=null) {
						"".equals(mInfo.object.engineerAudtitState);
					}
				break;
			}
		}
	};

	@Override
	public void onYLtoGroupListener(String action) {
		// unpass opens the join-group page, reedit the join-YL page, and offgroup the no-group
		// page with the stored token. Any other action only nulls the fields and leaves the shown
		// fragment in place.
		setFragmentNull();
		if ("unpass".equals(action)) {
			aptitudeInfoFragment = new FragmentJoinGroup();
			if (!aptitudeInfoFragment.isAdded()) {
				manager.beginTransaction()
						.replace(R.id.Account_Group, aptitudeInfoFragment).commit();
			}
		}
		
		if ("reedit".equals(action)) {
			JoinYL = new FragmentJoinYL();
			if (!JoinYL.isAdded()) {
				manager.beginTransaction()
						.replace(R.id.Account_Group, JoinYL).commit();
			}
		}
		
		if ("offgroup".equals(action)) {
			//退出机构后，回到个人加入机构初始界面
			noGroupFragment = new FragmentZiZhiNoGroup(getUserToken().access_token);
			if (!noGroupFragment.isAdded()) {
				manager.beginTransaction()
						.replace(R.id.Account_Group, noGroupFragment).commit();
			}
		}
	}

	@Override
	public void onIndexListener(String action) {
		setFragmentNull();
		if ("group".equals(action)) {
			//无机构，点击“加入机构”按钮
			aptitudeInfoFragment = new FragmentJoinGroup();
			if (!aptitudeInfoFragment.isAdded()) {
				manager.beginTransaction()
						.replace(R.id.Account_Group, aptitudeInfoFragment).commit();
			}
		}
		
		if ("YL".equals(action)) {
			//点击“加入YL”按钮
			JoinYL = new FragmentJoinYL();
			if (!JoinYL.isAdded()) {
				manager.beginTransaction()
						.replace(R.id.Account_Group, JoinYL).commit();
			}
		}
	}

	@Override
	public void onJoinGroupListener(String action) {
		setFragmentNull();
		if ("joingroup".equals(action)) {
			//机构版 提交加入机构后，请求接口跳转界面
			groupAudit = new FragmentJoinGroupAudit(getUserToken().access_token);
			if (!groupAudit.isAdded()) {
				manager.beginTransaction()
						.replace(R.id.Account_Group, groupAudit).commit();
			}
		}
	}

	@Override
	public void onGrooupToYLListener(String action) {
		setFragmentNull();
		if ("unpass".equals(action)) {
			//机构版，退出机构审核不通过，点击“去加入YL”
			JoinYL = new FragmentJoinYL();
			if (!JoinYL.isAdded()) {
				manager.beginTransaction()
						.replace(R.id.Account_Group,  JoinYL).commit();
			}
		}else if("reedit".equals(action)) {
			//机构版，加入机构审核不通过，点击“去重新加入机构”
			aptitudeInfoFragment = new FragmentJoinGroup();
			if (!aptitudeInfoFragment.isAdded()) {
				manager.beginTransaction()
						.replace(R.id.Account_Group, aptitudeInfoFragment).commit();
			}
		}else if("pass".equals(action)) {
			//退出机构审核通过后，回到个人加入机构初始界面
				noGroupFragment = new FragmentZiZhiNoGroup(getUserToken().access_token);
				if (!noGroupFragment.isAdded()) {
					manager.beginTransaction()
							.replace(R.id.Account_Group,  noGroupFragment).commit();
				}
		}
	}
	
	@Override
	public void onJoinYLListener(String action) {
		//加入YL提交后，请求接口跳转界面
		setFragmentNull();
		YLAudit = new FragmentJoinYLAudit();
		if (!YLAudit.isAdded()) {
			manager.beginTransaction()
					.replace(R.id.Account_Group, YLAudit).commit();
		}
	}
}
