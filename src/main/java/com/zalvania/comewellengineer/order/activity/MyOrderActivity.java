/*
 * Shows the engineer's orders in a pull-to-refresh list and turns taps on each order's buttons
 * into server requests or new screens. getEngineerList sends a page request on a thread pool, and
 * the shared handler gets every reply on the main thread, keyed by the what code handed to
 * JsonRunnable, and merges pages into list, which the adapter reads too. pageNO and loadingMore
 * are shared by the pull listeners, the request builder and the handler, so a full reload always
 * starts by setting pageNO back to 1. A cancel or refuse reason picked in a popup waits in
 * cancelReason until the request is built.
 */
package com.zalvania.comewellengineer.order.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.zalvania.comewellengineer.mine.activity.AppointEngineerActivity;
import com.zalvania.comewellengineer.mine.activity.MoreCommentActivity;
import com.zalvania.comewellengineer.order.adapter.MyOrderAdapter;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.property.activity.MyBalanceActivity;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the item click plus both adapter button callbacks, so every tap on an order row or
 * its buttons ends up in this class.
 */
public class MyOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		MyOrderAdapter.YesCallBack, MyOrderAdapter.NoCallBack {

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.listView)
	private XListView listView;
	private LayoutInflater inflater;
	/**
	 * Shares the list instance with this activity; rows are changed only through list followed by
	 * notifyDataSetChanged.
	 */
	private MyOrderAdapter MOAdapter;
	@ViewInject(R.id.rl_null)
	private RelativeLayout rl_null;
	/**
	 * Backing data for the adapter, filled page by page in the handler and cleared when page 1
	 * arrives.
	 */
	private List<MyOrderInfo> list;
	@ViewInject(R.id.tv_tixing)
	private TextView tixing;

	/**
	 * Page asked for by the next list request, starting at 1; load-more raises it and every full
	 * reload sets it back to 1.
	 */
	private int pageNO = 1;
	/**
	 * True only while a load-more request is pending, so a failed one can hand its page number
	 * back in stopListLoading.
	 */
	private boolean loadingMore;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_myorder);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<>();
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		frist_title.setText("我的订单");
		iv_left.setVisibility(View.VISIBLE);
		SharedPrefHelper.getInstance().getLatitude();
		SharedPrefHelper.getInstance().getLongitude();
		MOAdapter = new MyOrderAdapter(this);
		MOAdapter.setItemList(list);
		MOAdapter.setYesCallBack(this);
		MOAdapter.setNoCallBack(this);
		listView.setAdapter(MOAdapter);
		listView.setOnItemClickListener(this);
		// Load-more stays off until a full page of 10 arrives, while pull-to-refresh is on from
		// the start.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		rl_null.setOnClickListener(this);
		tixing.setOnClickListener(this);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh always asks for page 1, which goes out with code 11 and replaces the
				// whole list.
				pageNO = 1;
				getEngineerList();
			}

			@Override
			public void onLoadMore() {
				// Marked before the page is raised, so if this request fails stopListLoading can
				// step pageNO back by one.
				loadingMore = true;
				pageNO++;
				getEngineerList();
			}
		});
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
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		// Every return to this screen reloads the first page, so changes made on the screens
		// opened from here show up.
		this.pageNO = 1;
		getEngineerList();
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Reads a one-shot "num" flag from shared preferences: "1" or "2" opens the popup with
			// that message, and any other non-empty value is just cleared.
			if (SharedPrefHelper.getInstance().getInfo("num") != null
					&& !"".equals(SharedPrefHelper.getInstance().getInfo(
							"num"))) {
				if ("1".equals(SharedPrefHelper.getInstance()
						.getInfo("num"))) {
					showPop(36, "1");
				} else if ("2".equals(SharedPrefHelper.getInstance().getInfo(
						"num"))) {
					showPop(36, "2");
				}

				// Removing the flag makes the popup show once, not on every later focus gain.
				SharedPrefHelper.getInstance().remove("num");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(MyOrderActivity.this, OrderDetailActivity.class);
		// The row position is shifted down by one before indexing list, so the first order is
		// expected at list view position 1.
		intent.putExtra("orderInfo", list.get(arg2 - 1));
		startActivity(intent);
	}

	/**
	 * Routes a button tap by the order's acceptType ("1", "2", "3") and status: some pairs open a
	 * confirmation popup with a flag, statuses 4, 6, 7 and 8 under types 2 and 3 open the settle
	 * or comment screens, and any other pair does nothing. Here position indexes list directly,
	 * unlike onItemClick.
	 */
	@Override
	public void callBacks(int position, String status) {
		if (list.get(position).acceptType.equals("1")) {
			if (status.equals("1")) {
				showPop2(22, list.get(position).ordernum);
			} else if (status.equals("2")) {
				showPop2(19, list.get(position).ordernum);
			}
		} else if (list.get(position).acceptType.equals("2")) {
			if (status.equals("1")) {
				showPop2(21, list.get(position).ordernum);
			} else if (status.equals("2")) {
				showPop2(21, list.get(position).ordernum);
			} else if (status.equals("4")) {
				// isAdjust "2" is sent to the settle screen here, while callBack sends "1"
				// together with the invoice path.
				startActivity(new Intent()
						.setClass(MyOrderActivity.this,
								ServiceCostSettle.class)
						.putExtra("orderinfo", list.get(position)).putExtra("isAdjust", "2"));
			} else if (status.equals("6")) {
				startActivity(new Intent().setClass(MyOrderActivity.this,
						MoreCommentActivity.class).putExtra("ordernum",
						list.get(position).ordernum));
			} else if (status.equals("7")) {
				startActivity(new Intent().setClass(MyOrderActivity.this,
						MoreCommentActivity.class).putExtra("ordernum",
						list.get(position).ordernum));
			} else if (status.equals("8")) {
				startActivity(new Intent().setClass(MyOrderActivity.this,
						MoreCommentActivity.class).putExtra("ordernum",
						list.get(position).ordernum));
			}
		} else if (list.get(position).acceptType.equals("3")) {
			if (status.equals("0")) {
				showPop2(20, list.get(position).ordernum);
			} else if (status.equals("1")) {
				showPop2(20, list.get(position).ordernum);
			} else if (status.equals("2")) {
				showPop2(21, list.get(position).ordernum);
			} else if (status.equals("4")) {
				startActivity(new Intent()
						.setClass(MyOrderActivity.this,
								ServiceCostSettle.class)
						.putExtra("orderinfo", list.get(position)).putExtra("isAdjust", "2"));
			} else if (status.equals("6")) {
				startActivity(new Intent().setClass(MyOrderActivity.this,
						MoreCommentActivity.class).putExtra("ordernum",
						list.get(position).ordernum));
			} else if (status.equals("7")) {
				startActivity(new Intent().setClass(MyOrderActivity.this,
						MoreCommentActivity.class).putExtra("ordernum",
						list.get(position).ordernum));
			} else if (status.equals("8")) {
				startActivity(new Intent().setClass(MyOrderActivity.this,
						MoreCommentActivity.class).putExtra("ordernum",
						list.get(position).ordernum));
			}
		}
	}

	/**
	 * Routes the other button by acceptType and status: some statuses send a request right away
	 * (grab, depart, payment notice, accept) and others open a screen carrying the order number or
	 * the whole order. Type 1 with status 3 and any pair not listed do nothing.
	 */
	@Override
	public void callBack(int position, String status) {
		if (list.get(position).acceptType.equals("1")) {
			if (status.equals("1")) {
				// 确认派单
				Intent intent = new Intent();
				intent.setClass(MyOrderActivity.this,
						AppointEngineerActivity.class);
				intent.putExtra("ordernum", list.get(position).ordernum);
				startActivity(intent);
			} else if (status.equals("2")) {
				// 出发
				GoService(list.get(position).ordernum);
			} else if (status.equals("3")) {
			} else if (status.equals("4")) {
				// 评论
				startActivity(new Intent().setClass(MyOrderActivity.this,
						MoreCommentActivity.class).putExtra("ordernum",
						list.get(position).ordernum));
			}
		} else if (list.get(position).acceptType.equals("2")) {
			if (status.equals("0")) {
				// 抢单
				qiangDan(list.get(position).ordernum);
			} else if (status.equals("1")) {
				// Under type 2, statuses 1 and 4 both send the payment notice; under type 3 it is
				// statuses 0 and 4.
				PleasePay(list.get(position).ordernum);
			} else if (status.equals("2")) {
				// 出发
				GoService(list.get(position).ordernum);
			} else if (status.equals("3")) {
				// 结算
				startActivity(new Intent()
						.setClass(MyOrderActivity.this,
								ServiceCostSettle.class)
						.putExtra("orderinfo", list.get(position)).putExtra("isAdjust", "1")
						.putExtra("invoice", list.get(position).storagePath));
			} else if (status.equals("4")) {
				// 通知用户支付
				PleasePay(list.get(position).ordernum);
			} else if (status.equals("5")) {
				// 评论
				startActivity(new Intent().setClass(MyOrderActivity.this,
						MoreCommentActivity.class).putExtra("ordernum",
						list.get(position).ordernum));
			} else if (status.equals("6")) {
				// 售后
				Intent intent = new Intent(MyOrderActivity.this,
						AfterServiceActivity.class);
				intent.putExtra("orderinfo", list.get(position));
				startActivity(intent);
			} else if (status.equals("7")) {
				// 追加
				Intent intent = new Intent(MyOrderActivity.this,
						AddAfeterActivity.class);
				intent.putExtra("orderinfo", list.get(position));
				startActivity(intent);
			} else if (status.equals("8")) {
				// 终止
				Intent intent = new Intent(MyOrderActivity.this,
						EndServiceActivity.class);
				intent.putExtra("orderinfo", list.get(position));
				startActivity(intent);
			}
		} else if (list.get(position).acceptType.equals("3")) {
			if (status.equals("0")) {
				PleasePay(list.get(position).ordernum);
			} else if (status.equals("1")) {
				// 接单
				getYesOrder(list.get(position).ordernum);
			} else if (status.equals("2")) {
				// 出发
				GoService(list.get(position).ordernum);
			} else if (status.equals("3")) {
				// 结算
				startActivity(new Intent()
						.setClass(MyOrderActivity.this,
								ServiceCostSettle.class)
						.putExtra("orderinfo", list.get(position)).putExtra("isAdjust", "1")
						.putExtra("invoice", list.get(position).storagePath));
			} else if (status.equals("4")) {
				PleasePay(list.get(position).ordernum);
			} else if (status.equals("5")) {
				// 评论
				startActivity(new Intent().setClass(MyOrderActivity.this,
						MoreCommentActivity.class).putExtra("ordernum",
						list.get(position).ordernum));
			} else if (status.equals("6")) {
				// 售后
				Intent intent = new Intent(MyOrderActivity.this,
						AfterServiceActivity.class);
				intent.putExtra("orderinfo", list.get(position));
				startActivity(intent);
			} else if (status.equals("7")) {
				// 追加
				Intent intent = new Intent(MyOrderActivity.this,
						AddAfeterActivity.class);
				intent.putExtra("orderinfo", list.get(position));
				startActivity(intent);
			} else if (status.equals("8")) {
				// 终止
				Intent intent = new Intent(MyOrderActivity.this,
						EndServiceActivity.class);
				intent.putExtra("orderinfo", list.get(position));
				startActivity(intent);
			}
		}
	}

	/**
	 * Written by the popup callback just before GiveupOrder or getRefuseOrder runs, and read by
	 * them when they build the request; popup result 0 empties it.
	 */
	String cancelReason;

	private void showPop2(int flag, final String ordernum) {
		// Builds the popup from the flag alone; the other constructor arguments are left null or
		// 0.
		final CenterPopwindow pop = new CenterPopwindow(this, flag, null, null,
				0, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int flag, String name) {
				// Popup results 26 and 28 lead to the cancel request and 27 and 29 to the refuse
				// request; each needs a non-empty reason, otherwise a toast says no reason was
				// picked and nothing is sent.
				switch (flag) {
				case 0:
					cancelReason = "";
					break;
				case 26:
					cancelReason = name;
					if (cancelReason != null && !cancelReason.equals("")) {
						MyOrderActivity.this.GiveupOrder(ordernum);		
					} else
						showToast("您没有选择任何理由");
					break;
				case 27:
					cancelReason = name;
					if (cancelReason != null && !cancelReason.equals("")) {
						MyOrderActivity.this.getRefuseOrder(ordernum);
					} else
						showToast("您没有选择任何理由");
					break;
				case 28:
					cancelReason = name;
					if (cancelReason != null && !cancelReason.equals("")) {
						MyOrderActivity.this.GiveupOrder(ordernum);		
					} else
						showToast("您没有选择任何理由");
					break;
				case 29:
					cancelReason = name;
					if (cancelReason != null && !cancelReason.equals("")) {
						MyOrderActivity.this.getRefuseOrder(ordernum);
					} else
						showToast("您没有选择任何理由");
					break;
				default:
					break;
				}
			}
		});
		// Both popups are anchored on the view with id linear, which must exist in
		// activity_myorder.
		pop.ShowPopupWindow(findViewById(R.id.linear));
	}

	private void showPop(int flag, String message) {
		// Message-based popup; in its callback, result 1 opens the balance screen and any other
		// result is ignored.
		final CenterPopwindow pop = new CenterPopwindow(this, message, flag);
		pop.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {
			@Override
			public void callback(int flag) {
				switch (flag) {
				case 1:
					MyOrderActivity.this.startActivity(new Intent().setClass(
							MyOrderActivity.this, MyBalanceActivity.class));
					break;
				default:
					break;
				}
			}
		});
		pop.ShowPopupWindow(findViewById(R.id.linear));
	}

	/**
	 * Gson target for a list reply: only the dataList array is read from the JSON.
	 */
	class Info {
		List<MyOrderInfo> dataList;
	}

	/**
	 * Sends a request for page pageNO with 10 rows, ordered by order_date descending. If the
	 * device is offline it shows a toast and calls stopListLoading, so the pull indicators close
	 * and a pending load-more gets its page back.
	 */
	public void getEngineerList() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			stopListLoading();
			return;
		}
		HashMap<String, String> maps = new HashMap<>();
		maps.put("pageSize", 10 + "");
		maps.put("pageNO", pageNO + "");
		maps.put("ordersql", "order_date desc");
		// Page 1 is tagged 11 and later pages 12, so the handler can tell a stale later-page reply
		// apart after a reset.
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler,
				HttpConstant.personalFixOrderList, maps, mToken, pageNO == 1 ? 11 : 12));
	}

	/**
	 * Stops the list indicators. A failed load-more gives back its page number so the next
	 * attempt asks for the same page.
	 */
	private void stopListLoading() {
		if (loadingMore && pageNO > 1) {
			pageNO--;
		}
		// Both indicators are stopped, since this runs after either a refresh or a load-more.
		loadingMore = false;
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Each request tags its reply with its own what code: 1 grab, 2 cancel, 3 accept, 4 depart, 5
	 * notify payment, 6 refuse, 11 list page 1, 12 later list pages. A new request needs a code
	 * not already listed here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A timeout stops the list indicators as well, because the request that timed out may
			// have been a list load.
			case -1:
				showToast("连接网络超时");
				stopListLoading();
				break;
			case 1:
				// pageNO is set to 1 before reloading, so the reply comes back with code 11 and
				// replaces the list.
				pageNO = 1;
				showToast("抢单成功");
				getEngineerList();
				break;
			// Grab, cancel, accept, depart and refuse change an order's state, so the first page is
			// reloaded. Payment notice only shows a toast.
			case 2:
				pageNO = 1;
				showToast("取消订单成功");
				getEngineerList();
				break;
			case 3:
				pageNO = 1;
				showToast("确认接单成功");
				getEngineerList();
				break;
			case 4:
				pageNO = 1;
				showToast("您已出发");
				getEngineerList();
				break;
			case 5:
				showToast("已通知用户支付");
				break;
			case 6:
				pageNO = 1;
				showToast("已拒绝该订单");
				getEngineerList();
				break;
			case 11:
			case 12:
				// A later-page reply that arrives after a reset to page 1 is stale and dropped.
				if (msg.what == 12 && pageNO == 1) {
					break;
				}
				// Any reply whose JSON has no dataList array counts as a failed load and goes to
				// the else branch.
				Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
				if (mInfo != null && mInfo.dataList != null) {
					// A good reply ends the pending load-more, so its page number is kept.
					loadingMore = false;
					// Page 1 replaces the list and later pages append; for example two full pages
					// give 20 rows, and a refresh then drops back to the first 10.
					if (pageNO == 1) {
						list.clear();
					}
					list.addAll(mInfo.dataList);
					MOAdapter.notifyDataSetChanged();
					// A page shorter than pageSize means no more data: for example 10 rows then 4
					// rows gives 14 in list and load-more turned off.
					if (mInfo.dataList.size() < 10) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					listView.stopLoadMore();
					listView.stopRefresh();
					// With no rows at all the empty view replaces the list; tapping it is sent to
					// onClickEvent, which ignores it.
					if (list.size() == 0) {
						rl_null.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						rl_null.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				} else {
					// A null body or missing dataList is handled like a failure: the indicators
					// stop and a load-more gives back its page.
					stopListLoading();
				}
				break;
			case -2:
				// The reply object's text is shown as is; the list indicators are not stopped
				// here.
				showToast(msg.obj.toString());
				break;
			case -9:
				// On an account error the login screen is started first, then the saved
				// preferences are cleared, push is stopped and the application quits.
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(MyOrderActivity.this,
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(MyOrderActivity.this);
				softApplication.quit();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Grab request, POSTed with just the order number; its reply arrives as code 1 and reloads
	 * page 1.
	 */
	private void qiangDan(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> maps = new HashMap<>();
		maps.put("ordernum", ordernum);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler,
				HttpConstant.qiangdan, maps, mToken, 1));
	}

	/**
	 * Cancel request; needs cancelReason set beforehand, which only the popup callback does, and
	 * the reply arrives as code 2.
	 */
	public void GiveupOrder(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> maps = new HashMap<>();
		maps.put("ordernum", ordernum);
		maps.put("cancelReason", cancelReason);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
				HttpConstant.cancleOrder, maps, mToken, 2));
	}

	/**
	 * Accept request with only the order number; the reply arrives as code 3.
	 */
	public void getYesOrder(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> maps = new HashMap<>();
		maps.put("ordernum", ordernum);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
				HttpConstant.acceptOrder, maps, mToken, 3));
	}

	/**
	 * Depart request; the reply arrives as code 4 and reloads page 1.
	 */
	private void GoService(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> maps = new HashMap<>();
		maps.put("ordernum", ordernum);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
				HttpConstant.goservice, maps, mToken, 4));
	}

	/**
	 * Asks the server to notify the user to pay; the reply arrives as code 5 and only shows a
	 * toast, leaving the list as it is.
	 */
	private void PleasePay(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> maps = new HashMap<>();
		maps.put("ordernum", ordernum);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
				HttpConstant.pleasepay, maps, mToken, 5));
	}

	/**
	 * Refuse request; sends the same cancelReason field under the refuseReason key, and the reply
	 * arrives as code 6.
	 */
	public void getRefuseOrder(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> maps = new HashMap<>();
		maps.put("ordernum", ordernum);
		maps.put("refuseReason", cancelReason);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
				HttpConstant.refuseOrder, maps, mToken, 6));
	}
}
