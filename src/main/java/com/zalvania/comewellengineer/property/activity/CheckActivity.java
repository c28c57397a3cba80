/*
 * Shows a paged list of bill records with a money total, filtered by bill type, by engineer and by
 * month. Each filter change, pull-to-refresh or load-more sets page and calls getEngineerbail,
 * which posts the filters on the thread pool. The reply reaches handler as message 13, which
 * merges the page into list, records loadedPage and switches load-more on or off. Choosing an
 * engineer first fetches the engineer list (message 12) and then opens the shared PullWindow. Its
 * listener reads category to know whether the chosen row sets the type or the engineer.
 */
package com.zalvania.comewellengineer.property.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalvania.comewellengineer.login.bean.UserTokenInfo;
import com.zalvania.comewellengineer.property.adapter.CheckAdapter;
import com.zalvania.comewellengineer.property.bean.CheckRunningInfo;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.PullWindow;
import com.zalvania.comewellengineer.widget.XListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CheckActivity extends BaseActivity {

	@ViewInject(R.id.lv_message)
	private XListView lv_message;
	@ViewInject(R.id.tv_all)
	private TextView tv_all;
	@ViewInject(R.id.pulldown)
	private ImageView pulldown;
	@ViewInject(R.id.search_bill)
	private RelativeLayout search_bill;
	@ViewInject(R.id.searchengineer_RL)
	private RelativeLayout searchengineer;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	private CheckAdapter checkAdapter;
	private List<CheckRunningInfo> list;
	/**
	 * Page size sent as pageSize. Load-more is enabled only while the last page brought at least
	 * this many records.
	 */
	public int size = 10;
	public int page = 1;
	/**
	 * Last page whose reply was applied; stopBailLoading puts page back to it, so a failed
	 * load-more asks for the same page again: if loading page 3 fails, page drops back to 2 and
	 * the next pull requests 3.
	 */
	private int loadedPage = 1;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	UserTokenInfo token;
	private String bailTracePre;

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.ll_nodata)
	private LinearLayout ll_nodata;
	@ViewInject(R.id.iv_pull_down)
	private ImageView iv_pull_down;
	private PullWindow pullWindow;
	private PullWindowListener listener = new PullWindowListener();

	/**
	 * Engineers from the last message-12 reply; row 0 of the engineer popup is the added "全部"
	 * entry, so popup row n maps to entry n - 1.
	 */
	private List<engineerInfo> packedsList = new ArrayList<engineerInfo>();
	private List<String> billList = new ArrayList<String>();
	String engineerId;
	String name;
	/**
	 * Selected bill type; "全部" and null both mean unfiltered, because getEngineerbail turns "全部"
	 * into null before sending.
	 */
	String type = "全部";

	private DecimalFormat df = new DecimalFormat("0.00");

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_check);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Only "2" shows the engineer filter and makes it clickable; "0" and "1" hide it, and any
		// other value leaves the layout's own visibility with no click listener.
		bailTracePre = getIntent().getStringExtra("bailTracePre");
		if ("0".equals(bailTracePre)) {
			searchengineer.setVisibility(View.GONE);
			searchengineer.setOnClickListener(null);
		} else if ("1".equals(bailTracePre)) {
			searchengineer.setVisibility(View.GONE);
			searchengineer.setOnClickListener(null);
		} else if ("2".equals(bailTracePre)) {
			searchengineer.setVisibility(View.VISIBLE);
			searchengineer.setOnClickListener(this);
		}
		list = new ArrayList<CheckRunningInfo>();
		 billList.add("全部");
		 billList.add("收款");
		 billList.add("退款");
		 billList.add("提现");
		// The default month filter is the current month as a four-digit year, a hyphen and a
		// two-digit month, sent as dateStr.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		date = sdf.format(new Date());
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("账单");
		frist_right.setOnClickListener(this);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setBackgroundResource(R.drawable.rili);

		checkAdapter = new CheckAdapter(this);
		checkAdapter.setItemList(list);
		lv_message.setAdapter(checkAdapter);
		// Load-more stays off until a reply brings a full page.
		lv_message.setPullLoadEnable(false);
		lv_message.setPullRefreshEnable(true);
		lv_message.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Restarting at page 1 makes the reply clear list before adding rows.
				page = 1;
				getEngineerbail();
			}

			@Override
			public void onLoadMore() {
				// If this load fails, stopBailLoading rolls page back to loadedPage.
				page = page + 1;
				getEngineerbail();
			}
		});

		search_bill.setOnClickListener(this);
		tv_money.setOnClickListener(this);
		pullWindow = new PullWindow<String>(this);
		pullWindow.setListener(listener);
		token = getUserToken();
		getEngineerbail();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	private class PullWindowListener implements PullWindow.OnMyItemClickListener {
		@Override
		public void onItemClick(int position, List<String> list) {
			// category is set by the click that opened the popup: "1" for the type list, anything
			// else for the engineer list.
			if (category.equals("1")) {
				type = list.get(position);
				tv_all.setText(type);
			} else {
				if (position == 0) {
					engineerId = "全部";
					tv_phone.setText(engineerId);
				} else {
					engineerId = packedsList.get(position - 1).engineerID;
					tv_phone.setText(packedsList.get(position - 1).engineerName);
				}

			}
			// Any filter change reloads from the first page so rows from the old filter are
			// cleared.
			page = 1;
			getEngineerbail();
		}
	}

	String category;

	@Override
	public void onClickEvent(View paramView) {
		switch (paramView.getId()) {
		case R.id.search_bill:
			pullWindow.setList(billList);
			pullWindow.show(search_bill, getScreenWidth(), 1);
			category = "1";
			break;
		case R.id.searchengineer_RL:
			// The engineer popup opens only when the list reply (message 12) arrives; setting
			// category now makes the later selection count as an engineer.
			getCurrent();
			category = "2";
			break;
		case R.id.frist_left:
			finish();
			break;

		case R.id.frist_right:
			showPop(7, "");
			break;

		}

	}

	String date;

	private void showPop(int flag, String text) {
		CenterPopwindow pop = new CenterPopwindow(this, flag, text, null,
				0, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {

			@Override
			public void callback(int flag, String time) {
				// Only flag 8 carries a chosen month; it replaces date and reloads from page 1.
				switch (flag) {
				case 8:
					date = time;
					page = 1;
					getEngineerbail();
					break;
				default:
					break;
				}

			}
		});
		pop.ShowPopupWindow(findViewById(R.id.lin));
	}

	public void getCurrent() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler,
					HttpConstant.getcyrent, null, mToken, 12));
		}
	}

	public void getEngineerbail(				
	) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			// Without a network, the list's spinners stop and page returns to loadedPage.
			stopBailLoading();
		} else {
			// "全部" (all) means no filter is sent
			if ("全部".equals(type)) {
				// These assignments persist, so later calls keep sending null until a popup sets a
				// value again.
				type = null;
			}
			if ("全部".equals(engineerId)) {
				engineerId = null;
			}
			HashMap<String, Object> map = new HashMap();
			map.put("dateStr", date);
			map.put("type", type);
			map.put("pageNO", page);
			map.put("pageSize", size);
			map.put("operatorId", engineerId);
			// handler's case 13 parses the reply to this request.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
					HttpConstant.InOrout, handler, map, mToken, 13));
		}
	}

	private void stopBailLoading() {
		page = loadedPage;
		lv_message.stopLoadMore();
		lv_message.stopRefresh();
	}

	/**
	 * Dispatches replies by message code: 12 and 13 carry JSON text in obj, and negative codes
	 * report errors; it updates views, so it must run on the thread that owns them.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
				if (mInfo == null
						|| mInfo.object.dataList == null
						|| "".equals(mInfo.object.dataList)) {

				} else {
					// On page 1 the list is replaced, otherwise the rows are appended; the total
					// shown is taken from the first record's totalAmount.
					if (page == 1) {
						list.clear();
					}

					list.addAll(mInfo.object.dataList);
					checkAdapter.notifyDataSetChanged();
					if (list.size() == 0) {
						ll_nodata.setVisibility(View.VISIBLE);
						tv_money.setText("0.00元");
					} else {
						ll_nodata.setVisibility(View.GONE);
						tv_money.setText(df.format(Double.valueOf(list.get(0).totalAmount))
								+ "元");
					}
					lv_message.stopLoadMore();
					lv_message.stopRefresh();
					if (mInfo.object.dataList.size() < size) {
						lv_message.setPullLoadEnable(false);
					} else {
						lv_message.setPullLoadEnable(true);
					}
				}

				break;

			case 12:
				currentInfo cInfo = gson.fromJson(msg.obj.toString(),
						currentInfo.class);
				// On an empty or unparsable reply the previous engineer list is kept and still
				// shown.
				if (cInfo == null || cInfo.object == null) {
				} else {
					packedsList.clear();
					packedsList.addAll(cInfo.object);
				}
				List<String> slist = new ArrayList<String>();
				// The prepended "全部" entry is why PullWindowListener shifts the selected position
				// by one.
				slist.add("全部");
				for (int i = 0; i < packedsList.size(); i++) {
					slist.add(packedsList.get(i).engineerName);
				}
				pullWindow.setList(slist);
				pullWindow.show(searchengineer, getScreenWidth(), 2);

				break;

			case 13:
				engineer en = gson.fromJson(msg.obj.toString(), engineer.class);
				if (en == null || en.object == null) {
				} else {
					if (page == 1) {
						list.clear();
					}
					list.addAll(en.object.pagination.dataList);
					// Only a parsed reply advances loadedPage.
					loadedPage = page;
					checkAdapter.notifyDataSetChanged();

					if (list.size() == 0) {
						ll_nodata.setVisibility(View.VISIBLE);
						tv_money.setText("0.00元");
					} else {
						ll_nodata.setVisibility(View.GONE);
						// Formatted to two decimals, e.g. "1234.5" becomes "1234.50元".
						tv_money.setText(df.format(Double.valueOf(en.object.depositTotalMoney))
								+ "元");
					}

					lv_message.stopLoadMore();
					lv_message.stopRefresh();
					// A short page means the end was reached: with size 10, a reply of 7 rows
					// disables load-more, while 10 rows keeps it on.
					if (en.object.pagination.dataList.size() < size) {
						lv_message.setPullLoadEnable(false);
					} else {
						lv_message.setPullLoadEnable(true);
					}
				}

				break;

			case -1:
				Toast.makeText(getApplicationContext(), "连接网络超时",
						Toast.LENGTH_LONG).show();
				// Both timeout and server-message errors undo the page step and stop the spinners.
				stopBailLoading();
				break;
			case -2:
				Toast.makeText(getApplicationContext(),
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				stopBailLoading();
				break;
			case -9:
				// Forced logout: opens the login screen, clears all stored preferences, stops push
				// and quits the app.
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(CheckActivity.this,
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(CheckActivity.this);
				softApplication.quit();

				break;
			}
		};
	};

	/**
	 * Gson shape parsed by case 11: object.dataList holds the rows.
	 */
	class Info {
		ChackInfo object;
	}

	class ChackInfo {
		private String total;
		private String pageSize;
		private String pageNO;
		ArrayList<CheckRunningInfo> dataList;
		private String totalPage;
		private String last;
		private String first;
	}

	/**
	 * Gson shape of the bill query reply: object.pagination.dataList holds the page rows, and
	 * object.depositTotalMoney holds the total shown in tv_money.
	 */
	class engineer {
		EngineerBail object;
	}

	class EngineerBail {
		pageInfo pagination;
		String depositTotalMoney;
	}

	/**
	 * Gson shape of the engineer query reply; engineerID is sent as operatorId and engineerName
	 * fills the popup.
	 */
	class currentInfo {
		List<engineerInfo> object;
	}

	class engineerInfo {

		String engineerID;
		String privilegeLevel;
		String engineerName;
	}

	class pageInfo {
		public String ordersql;
		public String pageSize;
		public List<CheckRunningInfo> dataList;
		public String last;
		public String orderList;
		public String pageNo;
		public String first;
		public String pagination;
		public String totalPage;
		public String total;
	}
}
