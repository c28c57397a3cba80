/*
 * Lists a boss's subordinate engineers, opens the details or add screen, and edits an engineer's
 * permissions. The list is fetched on every onResume (what 11) and replaces the old list whole.
 * Tapping a row's permission control stores that engineer's id, loads the permission list (12) and
 * shows it in a CenterPopwindow. Confirming the popup posts the chosen ids as JSON (13). Every
 * request runs on ThreadPoolUtils and answers through handler on the UI thread.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.zalvania.comewellengineer.mine.adapter.EngineerManageAdapter;
import com.zalvania.comewellengineer.mine.bean.EngineerListBean;
import com.zalvania.comewellengineer.mine.bean.PowerInfo;
import com.zalvania.comewellengineer.order.activity.EngineerDetailsActivity;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人员管理：老板的下属工程师列表、添加、权限
 */
public class EngineerManageActivity extends BaseActivity implements EngineerManageAdapter.LlpowerCallBack {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.lv_engineer)
	private ListView lv_engineer;
	private EngineerManageAdapter adapter;
	private final List<EngineerListBean> list = new ArrayList<EngineerListBean>();
	/** 正在修改权限的工程师 */
	private String powerEngineerId;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_engineer_manage);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		frist_title.setText("人员管理");
		iv_left.setVisibility(View.VISIBLE);
		frist_left.setOnClickListener(this);
		tv_right.setText("添加");
		tv_right.setVisibility(View.VISIBLE);
		frist_right.setOnClickListener(this);
		adapter = new EngineerManageAdapter(this);
		adapter.setItemList(list);
		adapter.setll_powerCallBack(this);
		lv_engineer.setAdapter(adapter);
		// Passes the row's engineerId as the id extra.
		lv_engineer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent().setClass(EngineerManageActivity.this, EngineerDetailsActivity.class)
						.putExtra("id", list.get(position).engineerId));
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 编辑、删除、添加后回到本页都重新获取
		getEngineerList();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:
			// Coming back from this screen triggers onResume, which reloads the list.
			startActivity(new Intent().setClass(this, AddEngineerActivity.class));
			break;
		default:
			break;
		}
	}

	/** 点击某行的权限 */
	@Override
	public void callBacks(int position) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		// Set before the request so that the popup's save targets this row's engineer.
		powerEngineerId = list.get(position).engineerId;
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("engineerId", powerEngineerId);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.in_boss, maps, mToken, 12));
	}

	private void getEngineerList() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		// Sends no parameters; only the access token goes with the request.
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler, HttpConstant.subordinate,
				new HashMap<String, String>(), mToken, 11));
	}

	private void showPowerPop(List<PowerInfo> plist) {
		CenterPopwindow pop = new CenterPopwindow(this, 10, plist);
		pop.setOnCenterPopWindowCallbackListener2(new CenterPopwindow.CenterPopWindowCallback2() {
			@Override
			public void callback(int flag, List<String> ids) {
				// Only flag 15 leads to a save; any other flag does nothing here.
				if (flag == 15) {
					HashMap<String, Object> maps = new HashMap<String, Object>();
					maps.put("engineerId", powerEngineerId);
					// Copied into an ArrayList and sent through the url-first constructor, so
					// functionIds goes out as a JSON array rather than as a form field.
					maps.put("functionIds", new ArrayList<String>(ids));
					ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", HttpConstant.boss_update_auth, handler,
							maps, mToken, 13));
				}
			}
		});
		pop.ShowPopupWindow(findViewById(R.id.engineer_manage_root));
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				// For -2, obj is always a String: the server's reason or the fixed error text.
				showToast(msg.obj.toString());
				break;
			case -9:
				// Handles HTTP 401 the same way as the order screen: open login, clear the saved
				// info, stop JPush, then call softApplication.quit().
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(EngineerManageActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(EngineerManageActivity.this);
				softApplication.quit();
				break;
			case 11:
				Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
				if (mInfo != null && mInfo.object != null) {
					// There is no paging here: each response replaces the whole list.
					list.clear();
					list.addAll(mInfo.object);
					adapter.notifyDataSetChanged();
				}
				break;
			case 12:
				PowerList pInfo = gson.fromJson(msg.obj.toString(), PowerList.class);
				if (pInfo != null && pInfo.object != null) {
					showPowerPop(pInfo.object);
				}
				break;
			case 13:
				// The list is not reloaded after a permission change.
				showToast("修改成功");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Gson targets whose object field matches the response's object key.
	 */
	class Info {
		List<EngineerListBean> object;
	}

	class PowerList {
		List<PowerInfo> object;
	}
}
