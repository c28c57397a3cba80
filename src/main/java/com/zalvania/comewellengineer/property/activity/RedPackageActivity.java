/*
 * Lists the red packets the engineer received for one month, with the month's totals and a filter
 * by red-packet type. On start it asks for the type list (getCurrent), builds a "yyyy-MM" month
 * string and loads page 1 (getRedPacket). Both requests run on ThreadPoolUtils and report back
 * through the shared handler: code 11 fills the packet list and totals, and code 12 fills tList
 * and redList for the filter popup. Pull-to-refresh, load-more, picking a month and picking a type
 * all change the fields page, date or bonusType and then call getRedPacket again.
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
import com.zalvania.comewellengineer.mine.adapter.RedPackageAdapter;
import com.zalvania.comewellengineer.property.bean.RedpackegeInfo;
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

/**
 * 
 * @Description: 收到的红包
 */
public class RedPackageActivity extends BaseActivity{
	@ViewInject(R.id.lv_list)
	private XListView lv_list;
	@ViewInject(R.id.tv_jiangli)
	private TextView tv_jiangli;
	@ViewInject(R.id.tv_all)
	private TextView tv_all;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;// 总奖励
	@ViewInject(R.id.tv_moneyall)
	private TextView moneyall;// 总金额
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.ll_date)
	private LinearLayout ll_date;
	@ViewInject(R.id.tv_dates)
	private TextView tv_dates;
	private RedPackageAdapter redPackageAdapter;
	private List<RedpackegeInfo> list = new ArrayList<RedpackegeInfo>();
	private PullWindowListener listener = new PullWindowListener();
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.search_bill)
	private RelativeLayout search_bill;
	private PullWindow<String> pullWindow;
	private List<String> redList = new ArrayList<String>();
	private List<tInfo> tList = new ArrayList<tInfo>();
	@ViewInject(R.id.ll_packagenum)
	private LinearLayout ll_packagenum;
	/**
	 * Only "0", "1" and "2" make the count row and iv_x visible; a missing or other value leaves
	 * them as the layout sets them.
	 */
	private String bailTracePre;// 0,1,2
	@ViewInject(R.id.iv_x)
	private ImageView iv_x;
	@ViewInject(R.id.pulldown)
	private ImageView pulldown;
	/**
	 * Page size sent as pageSize; a reply with fewer rows than this turns load-more off.
	 */
	public int size = 10;
	/**
	 * One-based page number; refresh, month and type changes reset it to 1, and load-more adds
	 * one.
	 */
	public int page = 1;
	/**
	 * Sent as bonusType; null asks for every type, otherwise it holds a bonustypeId from tList.
	 */
	String bonusType = null;
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Month in "yyyy-MM" form, sent as incomingDateStr.
	 */
	String date;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_redpackage);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		bailTracePre = getIntent().getStringExtra("bailTracePre");
		// The extra is compared with "0".equals(...), so a missing extra falls through every
		// branch.
		if ("0".equals(bailTracePre)) {
			ll_packagenum.setVisibility(View.VISIBLE);
			iv_x.setVisibility(View.VISIBLE);
		} else if ("1".equals(bailTracePre)) {
			ll_packagenum.setVisibility(View.VISIBLE);
			iv_x.setVisibility(View.VISIBLE);
		} else if ("2".equals(bailTracePre)) {
			ll_packagenum.setVisibility(View.VISIBLE);
			iv_x.setVisibility(View.VISIBLE);
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");// 设置日期格式
		date = sdf.format(new Date());

		String str = date;
		String str2 = date;
		// The first four characters are the year and the last two the month.
		str = str.substring(0, 4);
		str2 = str2.substring(5);
		tv_dates.setText(str + "年" + str2 + "月");
		// The type request starts here, before initView creates pullWindow, and its reply only
		// fills redList for later use.
		getCurrent();

	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		search_bill.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		ll_date.setVisibility(View.VISIBLE);
		ll_date.setOnClickListener(this);
		frist_title.setText("收到的红包");
		redPackageAdapter = new RedPackageAdapter(this);
		redPackageAdapter.setItemList(list);
		lv_list.setAdapter(redPackageAdapter);
		lv_list.setPullRefreshEnable(true);
		// Load-more stays off until a reply returns a full page.
		lv_list.setPullLoadEnable(false);
		lv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				getRedPacket();
			}

			@Override
			public void onLoadMore() {
				page++;
				getRedPacket();
			}
		});
		pullWindow = new PullWindow<String>(RedPackageActivity.this);
		pullWindow.setListener(listener);
		getRedPacket();

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.search_bill:// 筛选
			pullWindow.setList(redList);
			pullWindow.show(search_bill, getScreenWidth(),1);
			break;
		case R.id.frist_left:
			finish();
			break;
		case R.id.ll_date:
			showPop(7, "");
			break;
		}
	}

	private void showPop(final int flag, final String text) {
		CenterPopwindow pop = new CenterPopwindow(RedPackageActivity.this,
				flag, text, null, 0, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int flag, String time) {
				switch (flag) {
				case 8:// 选择时间
					// The picked value replaces date, is shown and is sent as incomingDateStr from page 1.
					date = time;
					page = 1;
					// time is cut the same way as date, so it must also be in "yyyy-MM" form.
					tv_dates.setText(date.substring(0, 4) + "年" + date.substring(5) + "月");
					getRedPacket();
					break;
				}
			}
		});
		pop.ShowPopupWindow(findViewById(R.id.lin));
	}

	/**
	 * 筛选点击事件
	 * 
	 */
	private class PullWindowListener implements PullWindow.OnMyItemClickListener {
		@Override
		public void onItemClick(int position, List<String> list) {
			// redList holds "全部红包" at index 0 and then the types in tList order, so index position
			// - 1 in tList is the chosen type; for example, position 2 gives
			// tList.get(1).bonustypeId.
			tv_all.setText(redList.get(position));
			if ("全部红包".equals(redList.get(position))) {
				bonusType = null;
			} else {
				bonusType = tList.get(position - 1).bonustypeId;
			}
			page = 1;
			getRedPacket();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The server rejected the session: the user goes to login, stored preferences are
			// cleared, push stops and the app quits.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(
						RedPackageActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(RedPackageActivity.this);
				softApplication.quit();
				break;
			case -1:
				Toast.makeText(getApplicationContext(),
						"连接网络超时", 1).show();
				break;
			case -2:
				Toast.makeText(getApplicationContext(),
						msg.obj.toString().trim(), Toast.LENGTH_LONG)
						.show();
				break;
			case 11:
				// Expected reply shape: total, bonus and list.dataList; a null parse or list
				// returns before the refresh and load indicators are stopped.
				Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
				if (mInfo == null || mInfo.list == null) {
					return;
				}
				// Page 1 replaces the rows; later pages are appended.
				if (page == 1) {
					list.clear();
				}
				list.addAll(mInfo.list.dataList);
				// With size 10, a page of 7 rows turns load-more off and a page of 10 keeps it on.
				if (mInfo.list.dataList.size() < size) {
					lv_list.setPullLoadEnable(false);
				} else {
					lv_list.setPullLoadEnable(true);
				}
				lv_list.stopLoadMore();
				lv_list.stopRefresh();
				// An amount such as "12.5" shows as "12.50元"; null or empty shows "0.00元".
				if (mInfo.bonus == null || "".equals(mInfo.bonus)) {
					tv_money.setText("0.00" + "元");
				} else {
					tv_money.setText(df.format(Double
							.valueOf(mInfo.bonus))
							+ "元");
				}
				if (mInfo.total == null || "".equals(mInfo.total)) {
					moneyall.setText("0.00" + "元");
				} else {
					moneyall.setText(df.format(Double
							.valueOf(mInfo.total))
							+ "元");// 总金额
				}
				redPackageAdapter.notifyDataSetChanged();

				break;
			case 12:
				// Expected reply shape: object, a list of entries with type, bonustypeId and
				// image.
				ListInfo tInfo = gson.fromJson(msg.obj.toString(), ListInfo.class);
				if (tInfo == null || tInfo.object == null) {
					return;
				}
				tList.clear();
				tList.addAll(tInfo.object);
				// The header entry comes first so that filter positions line up with tList shifted
				// by one.
				redList.add("全部红包");
				for (int i = 0; i < tList.size(); i++) {
					redList.add(tList.get(i).type);
				}
				break;

			}
		};
	};

	/**
	 * 工程师收到的打赏列表
	 * 
	 */
	public void getRedPacket() {
		if (NetUtil.isNetDeviceAvailable(RedPackageActivity.this)) {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("incomingDateStr", date);
			maps.put("bonusType", bonusType);
			maps.put("pageNO", page);
			maps.put("pageSize", size);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
					HttpConstant.redPackage, handler, maps, mToken,
					11));
		} else {
			showToast(getString(R.string.network_is_not_available));
		}
	}

	/**
	 * Fetches the red-packet types with a GET; the handler's case 12 takes the reply.
	 */
	public void getCurrent() {
		if (NetUtil.isNetDeviceAvailable(RedPackageActivity.this)) {
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",
					handler, HttpConstant.bonustype, null, mToken, 12));
		} else {
			showToast(getString(R.string.network_is_not_available));
		}
	}

	/**
	 * Gson target for the list reply; list wraps dataList.
	 */
	class Info {
		String total;
		LInfo list;
		String bonus;
	}

	class LInfo {

		List<RedpackegeInfo> dataList;
	}

	class engineerInfo {
		String privilegeLevel;
		String engineerName;
		String engineerID;
	}

	class ListInfo {
		List<tInfo> object;
	}

	/**
	 * One red-packet type: type is the label shown in the filter, and bonustypeId is sent as
	 * bonusType.
	 */
	class tInfo {
		// type
		String type;
		// bonustypeId
		String bonustypeId;
		// image
		String image;
	}

	class mInfo {
		// object
		String object;
	}

}
