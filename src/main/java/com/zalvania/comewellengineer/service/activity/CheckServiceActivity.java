/*
 * Shows platform service items, either accessories or labor costs depending on the "where" extra,
 * filtered by category, brand, type, size and search text, with pull-to-refresh and page-by-page
 * loading; the user ticks items and submits their prices. Clicks and popup callbacks set the
 * filter fields, reset pagesize and call a request method, which runs a JsonRunnable on
 * ThreadPoolUtils with hand and a code from 1 to 5. The matching case in hand parses the reply and
 * updates the lists and views. Brand needs a category, and type or size need a brand; picking a
 * higher filter clears the ones below it.
 */
package com.zalvania.comewellengineer.service.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalvania.comewellengineer.service.adapter.CheckServiceAdapter;
import com.zalvania.comewellengineer.service.bean.CategoryInfo;
import com.zalvania.comewellengineer.service.bean.PlatformInfo;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.PullWindow;
import com.zalvania.comewellengineer.widget.StaticVar;
import com.zalvania.comewellengineer.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckServiceActivity extends BaseActivity {

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;// 左侧按钮

	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;// 右侧按钮

	@ViewInject(R.id.frist_title)
	private TextView frist_title;// 标题头部

	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	@ViewInject(R.id.Categroy_RL)
	private RelativeLayout Categroy_RL;

	@ViewInject(R.id.Categroy_tv)
	private TextView Categroy_tv;

	@ViewInject(R.id.Brand_RL)
	private RelativeLayout Brand_RL;

	@ViewInject(R.id.Brand_tv)
	private TextView Brand_tv;

	@ViewInject(R.id.Type_RL)
	private RelativeLayout Type_RL;

	@ViewInject(R.id.Type_tv)
	private TextView Type_tv;

	@ViewInject(R.id.Guige_RL)
	private RelativeLayout Guige_RL;

	@ViewInject(R.id.Guige_tv)
	private TextView Guige_tv;

	@ViewInject(R.id.check_data_lv)
	private XListView check_data_lv;

	@ViewInject(R.id.confirm)
	private TextView confirm;

	@ViewInject(R.id.check_data_ll)
	private LinearLayout check_data_ll;

	@ViewInject(R.id.check_nodata_ll)
	private LinearLayout check_nodata_ll;

	@ViewInject(R.id.check_nodata_text)
	private TextView check_nodata_text;

	@ViewInject(R.id.btn_search)
	private ImageView btn_search;

	@ViewInject(R.id.search_et)
	private EditText search_et;

	@ViewInject(R.id.select_all)
	private LinearLayout select_all;

	@ViewInject(R.id.select_all_img)
	private ImageView select_all_img;

	private CheckServiceAdapter adapter;
	/**
	 * "accessories" or "laborcosts"; it picks the title, the type code sent with list requests and
	 * the extra passed to AddServiceActivity, while any other value leaves the title as set in the
	 * layout and sends no type.
	 */
	private String where;
	/**
	 * Shared with the adapter, so refills show after notifyDataSetChanged; each item's flag marks
	 * whether it is ticked.
	 */
	private List<PlatformInfo> list = new ArrayList<PlatformInfo>();
	private List<CategoryInfo> Categroylist = new ArrayList<CategoryInfo>();
	private List<String> Productlist = new ArrayList<String>();
	private List<String> xifenlist = new ArrayList<String>();
	private List<String> guigelist = new ArrayList<String>();
	/**
	 * Tells case 4 in hand which list to show: true shows sizes, false shows types.
	 */
	private boolean click = false;
	private PullWindow pullWindow;
	/**
	 * These four filters count as unset when null or empty, and only set ones are sent with the
	 * list request.
	 */
	private String categorys;// 品类
	private String brand;// 品牌
	private String xifen;// 类型
	private String guige;// 规格
	/**
	 * Page number sent as pageNO; case 1 in hand replaces the list when it is 1 and appends
	 * otherwise.
	 */
	private int pagesize = 1;
	/**
	 * Set only by onLoadMore, so onListFailed can tell a failed next-page load from a failed
	 * refresh.
	 */
	private boolean loadingMore = false;
	/**
	 * Static; confirm fills it with the ticked items' id, price and type, and it is cleared again
	 * after a successful submit.
	 */
	public static List<PlatformInfo> updatelist = new ArrayList<>();
	/**
	 * Handed to the adapter and cleared after a successful price submit.
	 */
	HashMap<String, String> map = new HashMap<>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_checkservice);
		// Injection must follow setContentView, because the annotated views are looked up in the
		// layout just set.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Leaves this activity as the only entry in the shared activity list.
		StaticVar.ActivityList.clear();
		StaticVar.ActivityList.add(this);
		where = getIntent().getStringExtra("where");
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		if (where.equals("accessories")) {
			frist_title.setText("选择配件材料");
			check_nodata_text.setText("没有搜索到相关配件，点击添加配件");
		} else if (where.equals("laborcosts")) {
			frist_title.setText("选择人工费");
			check_nodata_text.setText("没有搜索到相关人工费，点击添加人工费");
		}
		adapter = new CheckServiceAdapter(list, this, map);
		check_data_lv.setAdapter(adapter);
		check_data_lv.setPullLoadEnable(true);
		check_data_lv.setPullRefreshEnable(true);
		check_data_lv
				.setXListViewListener(new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						// A refresh restarts at page 1, so the reply replaces the list instead of
						// appending.
						pagesize = 1;
						getPlatformServiceList();
					}

					@Override
					public void onLoadMore() {
						// The page is raised before the request; if it fails, onListFailed lowers
						// it again.
						pagesize++;
						loadingMore = true;
						getPlatformServiceList();
					}
				});
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("添加");
		frist_right.setOnClickListener(this);
		Categroy_RL.setOnClickListener(this);
		Type_RL.setOnClickListener(this);
		Brand_RL.setOnClickListener(this);
		Guige_RL.setOnClickListener(this);
		confirm.setOnClickListener(this);
		check_nodata_ll.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		select_all.setOnClickListener(this);
		// Category popup; picking a category clears brand, type and size, because those choices
		// belong to the old category.
		pullWindow = new PullWindow<>(CheckServiceActivity.this);
		pullWindow
				.setOnCenterPopWindowCallbackListener(new PullWindow.CenterPopWindowCallback() {

					@Override
					public void callback(String category) {
						categorys = category;
						Categroy_tv.setText(category);
						brand = "";
						guige = "";
						xifen = "";
						Brand_tv.setText("选择品牌");
						Type_tv.setText("选择类型");
						Guige_tv.setText("选择规格");
						pagesize = 1;
						getPlatformServiceList();
					}
				});

	}

	@Override
	public void initView() {

	}

	@Override
	protected void onResume() {
		// Reloads page 1 on every resume, which covers both the first load and coming back from
		// AddServiceActivity.
		pagesize = 1;
		getPlatformServiceList();
		super.onResume();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			pagesize = 1;
			getPlatformServiceList();
			break;
		case R.id.Categroy_RL:
			getBigCatrgory();
			break;
		case R.id.Brand_RL:
			if (categorys == null || categorys.equals("")) {
				showToast("请先选择品类");
				return;
			}
			getBrand();
			break;
		case R.id.Type_RL:
			if (categorys == null || categorys.equals("")) {
				showToast("请先选择品类");
				return;
			}
			if (brand == null || brand.equals("")) {
				showToast("请选择品牌");
				return;
			}
			// Type and size share one request, since its reply carries both lists; click decides
			// which one is shown.
			click = false;
			getGuige();
			break;
		case R.id.Guige_RL:
			if (categorys == null || categorys.equals("")) {
				showToast("请先选择品类");
				return;
			}
			if (brand == null || brand.equals("")) {
				showToast("请选择品牌");
				return;
			}
			click = true;
			getGuige();
			break;
		// The empty-state panel opens the same add screen as the right header button.
		case R.id.check_nodata_ll:
			if (where.equals("accessories")) {
				startActivity(new Intent()
						.setClass(CheckServiceActivity.this,
								AddServiceActivity.class).putExtra("where",
								"accessories"));
			} else if (where.equals("laborcosts")) {
				startActivity(new Intent()
						.setClass(CheckServiceActivity.this,
								AddServiceActivity.class).putExtra("where",
								"laborcosts"));
			}
			break;
		case R.id.select_all:
			// Toggles the flag of every loaded item and swaps the icon to match the new state.
			if (selectall) {
				select_all_img.setBackgroundResource(R.drawable.select_all);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).flag = false;
				}
			} else {
				select_all_img.setBackgroundResource(R.drawable.selected);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).flag = true;
				}
			}
			selectall = !selectall;
			adapter.notifyDataSetChanged();
			break;
		case R.id.confirm:
			// Builds a fresh PlatformInfo for each ticked item, preferring niprice when it is
			// non-empty. For example, niprice "12.5" and price "10" send 12.5, while an empty
			// niprice sends 10.
			updatelist.clear();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).flag) {
					PlatformInfo info = new PlatformInfo();
					info.goodpriceId = list.get(i).goodpriceId;
					if (list.get(i).niprice != null
							&& !list.get(i).niprice.equals("")) {
						info.price = list.get(i).niprice;
					} else {
						info.price = list.get(i).price;
					}
					info.type = list.get(i).type;
					updatelist.add(info);
				}
			}
			// With nothing ticked, no request is made.
			if (updatelist.size() == 0) {
				showToast("您没有任何更改操作");
				return;
			}
			Updateprice(updatelist);
			break;
		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:
			if (where.equals("accessories")) {
				startActivity(new Intent()
						.setClass(CheckServiceActivity.this,
								AddServiceActivity.class).putExtra("where",
								"accessories"));
			} else if (where.equals("laborcosts")) {
				startActivity(new Intent()
						.setClass(CheckServiceActivity.this,
								AddServiceActivity.class).putExtra("where",
								"laborcosts"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so it is shared by all instances; every list load resets it to false.
	 */
	public static boolean selectall = false;

	@SuppressWarnings("unchecked")
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Account rejected: local prefs are cleared, push is stopped and the application quits
			// after opening the login screen.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(CheckServiceActivity.this,
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(CheckServiceActivity.this);
				softApplication.quit();
				break;
			case -1:
				showToast("连接网络超时");
				onListFailed();
				break;
			case -2:
				showToast(msg.obj.toString());
				onListFailed();
				break;
			// Page 1 clears the list and later pages append to it, then every loaded item is
			// unticked, including earlier pages. For example, if page 2 returns no rows onto 20
			// loaded rows, the list keeps 20 rows and load-more stays enabled.
			case 1:
				loadingMore = false;
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if (info != null) {
					if (pagesize == 1) {
						list.clear();
					}
					list.addAll(info.dataList);
					for (int i = 0; i < list.size(); i++) {
						list.get(i).flag = false;
					}
					check_data_lv.stopRefresh();
					check_data_lv.stopLoadMore();
					// An empty list shows the no-data panel and turns off load-more.
					if (list.size() == 0) {
						check_data_ll.setVisibility(View.GONE);
						check_nodata_ll.setVisibility(View.VISIBLE);
						check_data_lv.setPullLoadEnable(false);
					} else {
						check_data_ll.setVisibility(View.VISIBLE);
						check_nodata_ll.setVisibility(View.GONE);
						check_data_lv.setPullLoadEnable(true);
					}
					selectall = false;
					select_all_img.setBackgroundResource(R.drawable.select_all);
					adapter.notifyDataSetChanged();
				}
				break;
			// Category reply: if parsing yields null, the previous categories are shown again.
			case 2:
				ServiceManagerActivity.mInfo minfo = gson.fromJson(msg.obj.toString(),
						ServiceManagerActivity.mInfo.class);
				if (minfo != null) {
					Categroylist.clear();
					Categroylist.addAll(minfo.object);
				}
				pullWindow.setList2(Categroylist);
				pullWindow.show(Categroy_RL, getScreenWidth(), 3);
				break;
			// Brand reply: the brands are copied into Productlist and shown in a centered popup.
			case 3:
				ServiceManagerActivity.mmInfo mminfo = gson.fromJson(msg.obj.toString(),
						ServiceManagerActivity.mmInfo.class);
				if (mminfo != null && mminfo.object != null) {
					Productlist.clear();
					for (int i = 0; i < mminfo.object.size(); i++) {
						Productlist.add((String) mminfo.object.get(i));
					}
				}
				showPop(11, "品牌", Productlist);
				break;
			// A single reply refills both the type list and the size list.
			case 4:
				gInfo ginfo = gson.fromJson(msg.obj.toString(), gInfo.class);
				if (ginfo != null && ginfo.object != null) {
					xifenlist.clear();
					xifenlist.addAll(ginfo.object.goodsTypeList);
					guigelist.clear();
					guigelist.addAll(ginfo.object.sizeList);
				}
				if (click) {
					showPop(11, "规格", guigelist);
				} else {
					showPop(11, "类型", xifenlist);
				}
				break;
			// Submit succeeded: the pending changes are dropped and page 1 is reloaded.
			case 5:
				showToast("添加成功");
				map.clear();
				updatelist.clear();
				pagesize = 1;
				getPlatformServiceList();
				break;
			}
		}
	};

	/**
	 * The callback flags 27, 28 and 29 set brand, type and size. Picking a brand also clears type
	 * and size, and every pick reloads page 1. The popup is two thirds of the screen height and is
	 * anchored at the brand row in every case.
	 */
	private void showPop(int flag, final String name, List<String> plist) {
		CenterPopwindow opWin = new CenterPopwindow(CheckServiceActivity.this,
				flag, name, plist, getScreenHeight() * 2 / 3, null);
		opWin.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {

			@Override
			public void callback(int flag, String name) {
				switch (flag) {
				case 27:
					brand = name;
					Brand_tv.setText(name);
					guige = "";
					xifen = "";
					Type_tv.setText("选择类型");
					Guige_tv.setText("选择规格");
					pagesize = 1;
					getPlatformServiceList();
					break;
				case 28:
					xifen = name;
					Type_tv.setText(name);
					pagesize = 1;
					getPlatformServiceList();
					break;
				case 29:
					guige = name;
					Guige_tv.setText(name);
					pagesize = 1;
					getPlatformServiceList();
					break;
				}
			}
		});
		opWin.ShowPopupWindow(findViewById(R.id.Brand_RL));
	}

	/**
	 * Stops both list indicators. The page is rolled back only when a next-page load failed: if
	 * page 3 fails, pagesize returns to 2 and the next load-more asks for 3 again. A failed
	 * refresh leaves it at 1.
	 */
	private void onListFailed() {
		check_data_lv.stopRefresh();
		check_data_lv.stopLoadMore();
		if (loadingMore && pagesize > 1) {
			pagesize--;
		}
		loadingMore = false;
	}

	/**
	 * Only non-empty filters are sent, and the type code is 2 for accessories and 1 for labor
	 * costs. With no network, a toast is shown and the list stays as it was, as on a failed reply.
	 */
	private void getPlatformServiceList() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			onListFailed();
		} else {
			HashMap<String, String> maps = new HashMap<>();
			if (where.equals("accessories")) {
				maps.put("type", "2");
			} else if (where.equals("laborcosts")) {
				maps.put("type", "1");
			}
			if (categorys != null && !categorys.equals("")) {
				maps.put("category", categorys);
			}
			if (brand != null && !brand.equals("")) {
				maps.put("brand", brand);
			}
			if (xifen != null && !xifen.equals("")) {
				maps.put("categoryType", xifen);
			}
			// The search text is trimmed and sent as title only when non-empty.
			if (search_et.getText().toString().trim() != null
					&& !search_et.getText().toString().trim().equals("")) {
				maps.put("title", search_et.getText().toString().trim());
			}
			if (guige != null && !guige.equals("")) {
				maps.put("size", guige);
			}
			// pageNO is always sent, even when no filter is set.
			maps.put("pageNO", pagesize + "");
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,
					HttpConstant.GetPlatformServiceList, maps, mToken, 1));
		}
	}

	/**
	 * Fetches categories with no parameters; the reply goes to case 2. With no network, only a
	 * toast is shown.
	 */
	private void getBigCatrgory() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.bigcategoty, null, mToken, 2));
		}
	}

	/**
	 * Fetches brands for the chosen category; the reply goes to case 3.
	 */
	private void getBrand() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<>();
			map.put("category", categorys);

			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.brands, map, mToken, 3));
		}
	}

	/**
	 * Fetches types and sizes for the chosen category and brand; the reply goes to case 4.
	 */
	private void getGuige() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<>();
			map.put("category", categorys);
			map.put("brand", brand);

			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.guige, map, mToken, 4));
		}
	}

	/**
	 * Sends every ticked item as one JSON array in the goodsPrice field; the reply goes to case 5.
	 */
	private void Updateprice(List<PlatformInfo> updatelist) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<>();
			map.put("goodsPrice", gson.toJson(updatelist));
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,
					HttpConstant.addprice, map, mToken, 5));
		}
	}

	/**
	 * Shape of the list reply read by gson in case 1.
	 */
	class Info {
		List<PlatformInfo> dataList;
	}

	/**
	 * Shape of the type and size reply read in case 4; ggInfo holds both lists.
	 */
	class gInfo {
		ggInfo object;
	}

	class ggInfo {
		List<String> goodsTypeList;
		List<String> sizeList;
	}
}
