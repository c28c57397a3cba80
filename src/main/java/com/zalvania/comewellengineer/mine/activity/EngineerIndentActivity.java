/*
 * Lists the orders of a boss's engineers in pages of ten and turns row button presses into
 * requests. Loads start from onResume, pull-to-refresh (page 1) and load-more (next page). Every
 * request runs on ThreadPoolUtils and answers through handler on the UI thread, keyed by what: 11
 * for the list, 3 for confirm and 5 for the refusal reason. pageNO and listLoading are shared
 * between the list listener and handler so that a failed page can be rolled back.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.zalvania.comewellengineer.mine.adapter.EngineerIndentAdapter;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 派单管理：网点（老板）下属工程师的订单
 */
public class EngineerIndentActivity extends BaseActivity implements EngineerIndentAdapter.AppointCallBack,
		EngineerIndentAdapter.CheckCallBack {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.listView)
	private XListView listView;
	@ViewInject(R.id.rl_null)
	private RelativeLayout rl_null;
	private EngineerIndentAdapter adapter;
	private final List<MyOrderInfo> list = new ArrayList<MyOrderInfo>();
	/**
	 * The page to request next. Handler code 11 replaces the list only when this is 1; later pages
	 * append.
	 */
	private int pageNO = 1;
	/**
	 * True only while a list request is outstanding, so errors from the other requests leave
	 * paging alone.
	 */
	private boolean listLoading;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_engineer_indent);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		frist_title.setText("派单管理");
		iv_left.setVisibility(View.VISIBLE);
		frist_left.setOnClickListener(this);
		adapter = new EngineerIndentAdapter(this);
		adapter.setItemList(list);
		adapter.setAppointCallBack(this);
		adapter.setCheckCallBack(this);
		listView.setAdapter(adapter);
		// Stays off until a full page arrives.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageNO = 1;
				getOrderList();
			}

			@Override
			public void onLoadMore() {
				pageNO++;
				getOrderList();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads from the first page, so changes made elsewhere show
		// up.
		pageNO = 1;
		getOrderList();
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.frist_left) {
			finish();
		}
	}

	/** 右侧按钮：确认接单 / 指派给其他人 / 查看用户评价 / 查看原因 */
	@Override
	public void callBack(int position, String status, String ordernum) {
		// Chooses by acceptType and status, with && binding before ||. For example, type 1 with
		// status 0 confirms; type 3 with status 5 opens comments; type 1 with status 5 assigns;
		// type 2 with status 10 shows the reason.
		String type = list.get(position).acceptType;
		boolean boss = "1".equals(type) || "3".equals(type);
		if (boss && ("0".equals(status) || "1".equals(status))) {
			orderRequest(HttpConstant.confirm_receiving, ordernum, 3);
		} else if ("1".equals(type) && "4".equals(status) || !"1".equals(type) && "5".equals(status)) {
			// The where value 2 is passed on to MoreCommentActivity.
			startActivity(new Intent().setClass(this, MoreCommentActivity.class).putExtra("ordernum", ordernum)
					.putExtra("where", "2"));
		} else if ("1".equals(type) && ("5".equals(status) || "9".equals(status)) || "3".equals(type)
				&& "10".equals(status)) {
			appoint(ordernum);
		} else {
			orderRequest(HttpConstant.viewReason, ordernum, 5);
		}
	}

	/** 左侧按钮：指派给其他人 / 查看拒单理由 */
	@Override
	public void callBack2(int position, String status) {
		// Unlike callBack, this reads the order number from the row.
		String ordernum = list.get(position).ordernum;
		if ("0".equals(status) || "1".equals(status)) {
			appoint(ordernum);
		} else {
			orderRequest(HttpConstant.viewReason, ordernum, 5);
		}
	}

	private void appoint(String ordernum) {
		startActivity(new Intent().setClass(this, AppointEngineerActivity.class).putExtra("ordernum", ordernum));
	}

	private void getOrderList() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> maps = new HashMap<String, String>();
		// The page size of 10 has to match the >= 10 check in handler case 11.
		maps.put("pageSize", 10 + "");
		maps.put("pageNO", pageNO + "");
		maps.put("ordersql", "order_date desc");
		// Set before dispatch so that an error arriving later can tell a list load was pending.
		listLoading = true;
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler, HttpConstant.subpagelist, maps, mToken, 11));
	}

	private void onListError() {
		if (!listLoading) {
			return;
		}
		listLoading = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		// Undoes the increment from onLoadMore so the next pull retries the same page; page 1 is
		// never lowered.
		if (pageNO > 1) {
			pageNO--;
		}
	}

	/** 确认接单(3) / 查看原因(5) */
	private void orderRequest(String url, String ordernum, int what) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("ordernum", ordernum);
		// Both actions send the order number as a GET parameter; what selects the handler branch.
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, url, maps, mToken, what));
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				showToast("连接网络超时");
				onListError();
				break;
			case -2:
				// For -2, obj is the server's reason or the fixed server-error text.
				showToast(msg.obj.toString());
				onListError();
				break;
			case -9:
				// On HTTP 401 this opens login, wipes the saved info and stops JPush before
				// calling softApplication.quit().
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(EngineerIndentActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(EngineerIndentActivity.this);
				softApplication.quit();
				break;
			case 3:
				showToast("确认接单成功");
				// Reloads from page 1 so the confirmed order shows its new status.
				pageNO = 1;
				getOrderList();
				break;
			case 5:
				ReasonInfo info = gson.fromJson(msg.obj.toString(), ReasonInfo.class);
				if (info != null && info.object != null) {
					// Name, reason and date are joined by commas and shown in a centred popup
					// anchored on the root view.
					CenterPopwindow pop = new CenterPopwindow(EngineerIndentActivity.this, 23, info.object.engineerName
							+ "," + info.object.refuseReason + "," + info.object.refuseDate, null, 0, null);
					pop.ShowPopupWindow(findViewById(R.id.engineer_indent_root));
				}
				break;
			case 11:
				listLoading = false;
				Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
				if (mInfo != null && mInfo.dataList != null) {
					if (pageNO == 1) {
						list.clear();
					}
					list.addAll(mInfo.dataList);
					adapter.notifyDataSetChanged();
					// For example, 10 rows back keep load-more on, while 7 rows turn it off.
					listView.setPullLoadEnable(mInfo.dataList.size() >= 10);
					listView.stopLoadMore();
					listView.stopRefresh();
					// The empty placeholder and the list swap visibility based on the whole list,
					// not the latest page.
					rl_null.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
					listView.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Gson targets; the field names must match the JSON keys.
	 */
	class Info {
		List<MyOrderInfo> dataList;
	}

	class ReasonInfo {
		Reason object;
	}

	class Reason {
		String engineerName, refuseReason, refuseDate;
	}
}
