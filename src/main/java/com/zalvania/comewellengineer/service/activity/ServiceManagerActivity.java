/*
 * Shows two lists of service items, one filled from the response's parts array and one from its
 * artificial array, filtered by cost type, category, brand, a subdivision and size pair, and a
 * search title, with an edit mode for selecting and deleting items. Every query goes through
 * getServiceList, which sends only the non-empty filter fields on a pool thread. Results come back
 * to the hand Handler, keyed by the request code passed to JsonRunnable. Category, brand and
 * subdivision/size options are fetched first and shown in pop-ups whose callbacks set the filters
 * and rerun the query. Brand needs a category and subdivision/size needs a brand, and choosing a
 * higher level clears the lower ones.
 */
package com.zalvania.comewellengineer.service.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.zalvania.comewellengineer.service.adapter.ServiceManagerAdapter;
import com.zalvania.comewellengineer.service.bean.CategoryInfo;
import com.zalvania.comewellengineer.service.bean.LaborcostsInfo;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.PullWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The injected view fields stay null until ViewUtils.inject runs in setContentLayout, so every
 * other BaseActivity hook here depends on that having happened first.
 */
public class ServiceManagerActivity extends BaseActivity {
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
	@ViewInject(R.id.accessories_lv)
	private ListView accessories_lv;
	@ViewInject(R.id.laborcosts_lv)
	private ListView laborcosts_lv;
	@ViewInject(R.id.Costdetails_RL)
	private RelativeLayout Costdetails_RL;
	@ViewInject(R.id.Costdetails_tv)
	private TextView Costdetails_tv;
	/**
	 * One PullWindow serves two pickers: the cost-type list through listener, and the category
	 * list through the CenterPopWindowCallback set in dealLogicAfterInitView.
	 */
	private PullWindow pullWindow;
	@ViewInject(R.id.accessories_LL)
	private LinearLayout accessories_LL;
	@ViewInject(R.id.laborcosts_LL)
	private LinearLayout laborcosts_LL;
	@ViewInject(R.id.Scrollview)
	private ScrollView Scrollview;
	@ViewInject(R.id.Categroy_RL)
	private RelativeLayout Categroy_RL;
	@ViewInject(R.id.Categroy_tv)
	private TextView Categroy_tv;
	@ViewInject(R.id.Product_RL)
	private RelativeLayout Product_RL;
	@ViewInject(R.id.Product_tv)
	private TextView Product_tv;
	@ViewInject(R.id.Screening_RL)
	private RelativeLayout Screening_RL;
	@ViewInject(R.id.search_et)
	private EditText search_et;
	@ViewInject(R.id.btn_search)
	private ImageView btn_search;
	@ViewInject(R.id.laborcosts_num)
	private TextView laborcosts_num;
	@ViewInject(R.id.accessories_num)
	private TextView accessories_num;
	@ViewInject(R.id.accessories_ll)
	private LinearLayout accessories_ll;
	@ViewInject(R.id.laborcosts_ll)
	private LinearLayout laborcosts_ll;
	@ViewInject(R.id.to_top)
	private TextView to_top;
	@ViewInject(R.id.add_acc)
	private LinearLayout add_acc;
	@ViewInject(R.id.add_lab)
	private LinearLayout add_lab;
	/**
	 * adapter renders list (parts) in accessories_lv and adapter2 renders list2 (artificial) in
	 * laborcosts_lv; both lists are only cleared and refilled in place, never reassigned.
	 */
	private ServiceManagerAdapter adapter, adapter2;
	private List<LaborcostsInfo> list = new ArrayList<LaborcostsInfo>();
	private List<LaborcostsInfo> list2 = new ArrayList<LaborcostsInfo>();
	/**
	 * Ids of the checked rows from both lists, rebuilt on each delete tap and sent by
	 * DeleteService.
	 */
	private List<String> slist = new ArrayList<String>();
	private PullWindowListener listener = new PullWindowListener();
	/**
	 * Labels for the cost-type picker; PullWindowListener compares the chosen text against these
	 * exact strings to decide type.
	 */
	private List<String> Costdetailslist = new ArrayList<String>();
	private List<CategoryInfo> Categroylist = new ArrayList<CategoryInfo>();
	private List<String> Productlist = new ArrayList<String>();
	private List<String> xifenlist = new ArrayList<String>();
	private List<String> guigelist = new ArrayList<String>();
	@ViewInject(R.id.delete_service)
	private LinearLayout delete_service;
	@ViewInject(R.id.bottom_ll)
	private LinearLayout bottom_ll;
	@ViewInject(R.id.select_all_LL)
	private LinearLayout select_all_LL;
	@ViewInject(R.id.select_all_img)
	private ImageView select_all_img;
	/**
	 * Edit-mode flag; being public static, it is readable outside this class, and it is forced
	 * back to false in onResume and after a successful delete.
	 */
	public static boolean bottomshow = false;
	/**
	 * Select-all state for list2 (labor rows); AselectAll below does the same for list (parts
	 * rows).
	 */
	private boolean selectAll = false;
	@ViewInject(R.id.Aselect_all_LL)
	private LinearLayout Aselect_all_LL;
	@ViewInject(R.id.Aselect_all_img)
	private ImageView Aselect_all_img;
	private boolean AselectAll = false;
	/**
	 * Filter fields; a null or empty value means the matching key is left out of the service-list
	 * request.
	 */
	private String type;
	private String brand;
	private String categorys;
	private String xifen;
	private String guige;
	/**
	 * Set to 全部 at start and to 搜索 by every search or filter path; nothing in this class sets it
	 * back. With 全部 the handler swaps empty lists for their placeholder views, with 搜索 it toasts
	 * when both lists come back empty.
	 */
	private String who = "全部";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_service_manager);
		// Must follow setContentView, because injection looks the annotated ids up in the inflated
		// layout.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

		// These are the listeners Editabled detaches and unEditabled restores, so a new clickable
		// filter view needs adding in all three places.
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		frist_title.setText("服务管理");
		tv_right.setText("编辑");
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		to_top.setOnClickListener(this);
		add_acc.setOnClickListener(this);
		add_lab.setOnClickListener(this);
		accessories_ll.setOnClickListener(this);
		laborcosts_ll.setOnClickListener(this);
		Costdetails_RL.setOnClickListener(this);
		Categroy_RL.setOnClickListener(this);
		Product_RL.setOnClickListener(this);
		Screening_RL.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		delete_service.setOnClickListener(this);
	}

	@Override
	public void initView() {
		Costdetailslist.add("全部");
		Costdetailslist.add("人工费");
		Costdetailslist.add("配件费");

		// Each adapter is bound to one list once here; later responses only change list contents
		// and call notifyDataSetChanged.
		adapter = new ServiceManagerAdapter(this);
		adapter.setItemList(list);
		accessories_lv.setAdapter(adapter);
		adapter2 = new ServiceManagerAdapter(this);
		adapter2.setItemList(list2);
		laborcosts_lv.setAdapter(adapter2);
	}

	@Override
	public void dealLogicAfterInitView() {
		pullWindow = new PullWindow(this);
		pullWindow.setListener(listener);
		// Picking a category invalidates brand, subdivision and size, so they are cleared and the
		// brand label reset before reloading.
		pullWindow
				.setOnCenterPopWindowCallbackListener(new PullWindow.CenterPopWindowCallback() {

					@Override
					public void callback(String category) {
						categorys = category;
						Categroy_tv.setText(category);
						brand = "";
						guige = "";
						xifen = "";
						Product_tv.setText("选择品牌");
						who = "搜索";
						getServiceList();
					}
				});

	}

	@Override
	protected void onResume() {
		// Each return to this screen, including from CheckServiceActivity, leaves edit mode and
		// reloads, so items added there show up.
		bottomshow = false;
		unEditabled();
		getServiceList();
		super.onResume();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			who = "搜索";
			getServiceList();
			break;
		case R.id.to_top:
			Scrollview.scrollTo(10, 10);
			break;
		case R.id.Categroy_RL:
			getBigCatrgory();
			break;
		case R.id.Costdetails_RL:
			pullWindow.setList(Costdetailslist);
			pullWindow.show(Costdetails_RL, getScreenWidth(), 1);
			break;
		case R.id.Product_RL:
			// The brand list is requested per category, so there is nothing to ask for until one
			// is chosen.
			if (categorys == null || categorys.equals("")) {
				showToast("请先选择品类");
			} else
				getBrand();
			break;
		case R.id.Screening_RL:
			// The subdivision/size request sends both category and brand, so both must be set
			// first.
			if (categorys == null || categorys.equals("")) {
				showToast("请先选择品类");
			} else {
				if (brand == null || brand.equals(""))
					showToast("请选择品牌");
				else
					getGuige();
			}

			break;
		case R.id.frist_left:
			finish();
			break;
		case R.id.accessories_ll:
			startActivity(new Intent().setClass(this,
					CheckServiceActivity.class).putExtra("where",
					"accessories"));
			break;
		case R.id.laborcosts_ll:
			startActivity(new Intent().setClass(this,
					CheckServiceActivity.class).putExtra("where", "laborcosts"));
			break;
		case R.id.frist_right:
			// Both adapters are refreshed after the toggle so every row is redrawn for the new
			// edit state.
			if (!bottomshow)
				Editabled();
			else
				unEditabled();
			bottomshow = !bottomshow;
			adapter.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
			break;
		case R.id.select_all_LL:
			// The image and flags are set from the state before the toggle: if all were selected,
			// every labor row is cleared; otherwise every one is checked.
			if (selectAll) {
				select_all_img.setBackgroundResource(R.drawable.select_all);
				for (int i = 0; i < list2.size(); i++) {
					list2.get(i).flag = false;
				}
			} else {
				select_all_img.setBackgroundResource(R.drawable.selected);
				for (int i = 0; i < list2.size(); i++) {
					list2.get(i).flag = true;
				}
			}
			// Plain negation of selectAll.
			selectAll = !selectAll ? true : false;
			adapter2.notifyDataSetChanged();
			break;
		case R.id.Aselect_all_LL:
			if (AselectAll) {
				Aselect_all_img.setBackgroundResource(R.drawable.select_all);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).flag = false;
				}
			} else {
				Aselect_all_img.setBackgroundResource(R.drawable.selected);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).flag = true;
				}
			}
			AselectAll = !AselectAll ? true : false;
			adapter.notifyDataSetChanged();
			break;
		case R.id.add_lab:
			startActivity(new Intent().setClass(this,
					CheckServiceActivity.class).putExtra("where", "laborcosts"));
			break;
		case R.id.add_acc:
			startActivity(new Intent().setClass(this,
					CheckServiceActivity.class).putExtra("where",
					"accessories"));
			break;
		case R.id.delete_service:
			// Ids are collected parts first, then labor; for example two checked parts and one
			// checked labor row give three ids in that order.
			slist.clear();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).flag)
					slist.add(list.get(i).eggoodsId);
			}
			for (int i = 0; i < list2.size(); i++) {
				if (list2.get(i).flag)
					slist.add(list2.get(i).eggoodsId);
			}
			// An empty selection only shows a toast and sends no request.
			if (slist.size() == 0)
				showToast("没有任何选中");
			else
				DeleteService();
			break;
		default:
			break;
		}
	}

	/**
	 * Detaches the filter, search and navigation listeners so taps can't start queries or open
	 * screens while selecting, shows the bottom bar and select-all controls, and clears every row
	 * flag and both select-all states so each edit session starts with nothing checked.
	 */
	public void Editabled() {
		accessories_ll.setOnClickListener(null);
		laborcosts_ll.setOnClickListener(null);
		Costdetails_RL.setOnClickListener(null);
		Categroy_RL.setOnClickListener(null);
		Product_RL.setOnClickListener(null);
		Screening_RL.setOnClickListener(null);
		btn_search.setOnClickListener(null);
		search_et.setEnabled(false);
		bottom_ll.setVisibility(View.VISIBLE);
		tv_right.setText("取消");
		select_all_img.setVisibility(View.VISIBLE);
		Aselect_all_img.setVisibility(View.VISIBLE);
		select_all_LL.setOnClickListener(this);
		Aselect_all_LL.setOnClickListener(this);
		for (int i = 0; i < list2.size(); i++) {
			list2.get(i).flag = false;
		}
		selectAll = false;
		select_all_img.setBackgroundResource(R.drawable.select_all);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).flag = false;
		}
		AselectAll = false;
		Aselect_all_img.setBackgroundResource(R.drawable.select_all);
	}

	/**
	 * Undoes Editabled's listener and visibility changes; row flags are left as they are and are
	 * only cleared by the next Editabled call.
	 */
	public void unEditabled() {
		accessories_ll.setOnClickListener(this);
		laborcosts_ll.setOnClickListener(this);
		Costdetails_RL.setOnClickListener(this);
		Categroy_RL.setOnClickListener(this);
		Product_RL.setOnClickListener(this);
		Screening_RL.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		search_et.setEnabled(true);
		bottom_ll.setVisibility(View.GONE);
		tv_right.setText("编辑");
		select_all_img.setVisibility(View.GONE);
		Aselect_all_img.setVisibility(View.GONE);
		select_all_LL.setOnClickListener(null);
		Aselect_all_LL.setOnClickListener(null);
	}

	/**
	 * Created with no Looper during activity construction, so it runs on the main thread and may
	 * touch views directly.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For code -2 the message object carries the text to show.
			case -2:
				showToast(msg.obj.toString());
				break;
			case -1:
				showToast("连接网络超时");
				break;
			// For code -9 the saved preferences are wiped, push is stopped and the application
			// quit after starting the login screen.
			case -9:// 账号异常退出
				showToast("账号异常退出，请检查您的账号安全");
				Intent intent = new Intent();
				intent.setClass(ServiceManagerActivity.this, LoginActivity.class);
				startActivity(intent);
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(ServiceManagerActivity.this);
				softApplication.quit();

				break;
			// A list is replaced only when its array is present; if the response omits artificial
			// or parts, that list keeps its previous rows and count text.
			case 1:
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if (info == null || info.equals(""))
					break;
				if (info.artificial != null && !info.artificial.equals("")) {
					list2.clear();
					list2.addAll(info.artificial);
					if (who.equals("全部")) {
						if (list2.size() == 0) {
							laborcosts_lv.setVisibility(View.GONE);
							laborcosts_ll.setVisibility(View.VISIBLE);
						} else {
							laborcosts_lv.setVisibility(View.VISIBLE);
							laborcosts_ll.setVisibility(View.GONE);
						}
					}
					laborcosts_num.setText("共计" + list2.size() + "项服务");
					setListViewHeight(laborcosts_lv, 40);
					adapter2.notifyDataSetChanged();
				}
				if (info.parts != null && !info.parts.equals("")) {
					list.clear();
					list.addAll(info.parts);
					if (who.equals("全部")) {
						if (list.size() == 0) {
							accessories_lv.setVisibility(View.GONE);
							accessories_ll.setVisibility(View.VISIBLE);
						} else {
							accessories_lv.setVisibility(View.VISIBLE);
							accessories_ll.setVisibility(View.GONE);
						}
					}

					setListViewHeight(accessories_lv, 40);
					adapter.notifyDataSetChanged();
					accessories_num.setText("共计" + list.size() + "个配件");
				}
				// The toast appears only in search mode and only when both lists end up empty; in
				// 全部 mode the placeholder views already show the empty state.
				if (list.size() == 0 && list2.size() == 0) {
					if (who.equals("搜索"))
						showToast("没有符合结果");
				}
				break;
			// The brand pop-up opens even if parsing yields nothing, and then shows whatever
			// Productlist held before.
			case 3:
				mmInfo minfoo = gson
						.fromJson(msg.obj.toString(), mmInfo.class);
				if (minfoo != null && minfoo.object != null) {
					Productlist.clear();
					for (int i = 0; i < minfoo.object.size(); i++) {
						Productlist.add(minfoo.object.get(i));
					}
				}
				showPop(11,"品牌");
				break;
			// Categories go to the shared PullWindow; a failed parse leaves the previous
			// Categroylist in place.
			case 2:
				mInfo minfo = gson.fromJson(msg.obj.toString(), mInfo.class);
				if (minfo != null && minfo.object != null) {
					Categroylist.clear();
					Categroylist.addAll(minfo.object);
				}
				pullWindow.setList2(Categroylist);
				pullWindow.show(Categroy_RL, getScreenWidth(), 3);
				break;
			// Each sublist is cleared first and refilled only when present, so a missing
			// goodsTypeList or sizeList leaves that list empty.
			case 4:
				gInfo Ginfo = gson.fromJson(msg.obj.toString(), gInfo.class);
				if (Ginfo != null && Ginfo.object != null) {
					xifenlist.clear();
					if (Ginfo.object.goodsTypeList != null)
						xifenlist.addAll(Ginfo.object.goodsTypeList);
					guigelist.clear();
					if (Ginfo.object.sizeList != null)
						guigelist.addAll(Ginfo.object.sizeList);
				}
				showPop1(12);
				break;
			// After a delete, edit mode is closed before reloading so the refreshed rows are shown
			// outside selection.
			case 5:
				showToast("删除成功");
				bottomshow = false;
				unEditabled();
				getServiceList();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Maps the chosen cost type to type: 人工费 gives "1" and shows only the labor section, 配件费 gives
	 * "2" and shows only the parts section, anything else gives "" so type is omitted and both
	 * show. It reads Costdetailslist rather than its list argument, so the position must come from
	 * that list.
	 */
	private class PullWindowListener implements PullWindow.OnMyItemClickListener {

		@Override
		public void onItemClick(int position, List<String> list) {
			Costdetails_tv.setText(Costdetailslist.get(position));

			if (Costdetailslist.get(position).equals("人工费")) {
				laborcosts_LL.setVisibility(View.VISIBLE);
				accessories_LL.setVisibility(View.GONE);
				type = "1";
			} else if (Costdetailslist.get(position).equals("配件费")) {
				laborcosts_LL.setVisibility(View.GONE);
				accessories_LL.setVisibility(View.VISIBLE);
				type = "2";
			} else {
				laborcosts_LL.setVisibility(View.VISIBLE);
				accessories_LL.setVisibility(View.VISIBLE);
				type = "";
			}
			getServiceList();
		}
	}

	/**
	 * Brand pop-up over Productlist at two thirds of the screen height; its callback acts only on
	 * flag 27, setting brand and clearing subdivision and size, which depend on it.
	 */
	private void showPop(int flag, String texttitle) {
		CenterPopwindow popup = new CenterPopwindow(this, flag, texttitle,
				Productlist, getScreenHeight() * 2 / 3,null);
		popup.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int flag, String province) {
				switch (flag) {
				case 27:
					brand = province;
					Product_tv.setText(province);
					guige = "";
					xifen = "";
					who = "搜索";
					getServiceList();
					break;
				default:
					break;
				}

			}
		});
		popup.ShowPopupWindow(findViewById(R.id.Product_RL));
	}

	/**
	 * Subdivision/size pop-up; on flag 17 the province argument becomes xifen and city becomes
	 * guige, and area is not used.
	 */
	private void showPop1(int flag) {
		CenterPopwindow popup = new CenterPopwindow(this, flag, xifenlist,
				guigelist);
		// 选择细分和规格回调
		popup.setOnCenterPopWindowCallbackListener3(new CenterPopwindow.CenterPopWindowCallback3() {
			@Override
			public void callback(int flag, String province, String city,
					String area) {
				switch (flag) {
				case 17:
					guige = city;
					xifen = province;
					who = "搜索";
					getServiceList();
					break;
				default:
					break;
				}
			}
		});
		popup.ShowPopupWindow(findViewById(R.id.include));
	}

	/**
	 * Sends the whole id list under one key; the success reply, code 5, makes the handler leave
	 * edit mode and reload.
	 */
	private void DeleteService() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("eggoodsId", slist);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
				HttpConstant.deleteservice, hand, map, mToken, 5));

	}

	/**
	 * Response code 4 fills xifenlist and guigelist and opens showPop1.
	 */
	private void getGuige() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("category", categorys);
		map.put("brand", brand);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
				HttpConstant.guige, map, mToken, 4));

	}

	/**
	 * Response code 3 fills Productlist and opens showPop.
	 */
	private void getBrand() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("category", categorys);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
				HttpConstant.brands, map, mToken, 3));

	}

	/**
	 * Takes no parameters; response code 2 fills the category picker.
	 */
	private void getBigCatrgory() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
				HttpConstant.bigcategoty, null, mToken, 2));

	}

	/**
	 * Sends only non-empty filters, with xifen under categoryType and guige under size. For
	 * example, category set, brand empty, search text "  abc " and type "2" give the map category,
	 * title=abc, type=2.
	 */
	private void getServiceList() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> maps = new HashMap<String, String>();
		if (brand != null && !brand.equals(""))
			maps.put("brand", brand);
		if (categorys != null && !categorys.equals(""))
			maps.put("category", categorys);
		if (xifen != null && !xifen.equals(""))
			maps.put("categoryType", xifen);
		// The title is the trimmed search text, so a blank or whitespace-only entry is not sent.
		if (search_et.getText().toString().trim() != null
				&& !search_et.getText().toString().trim().equals(""))
			maps.put("title", search_et.getText().toString().trim());
		if (type != null && !type.equals(""))
			maps.put("type", type);
		if (guige != null && !guige.equals(""))
			maps.put("size", guige);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,
				HttpConstant.GetServiceList, maps, mToken, 1));
	}

	// 服务列表字段
	class Info {
		/**
		 * Gson fills these by field name, so they must match the JSON keys; parts feeds list and
		 * accessories_lv.
		 */
		List<LaborcostsInfo> parts;
		/**
		 * artificial feeds list2 and laborcosts_lv.
		 */
		List<LaborcostsInfo> artificial;
	}

	// 品类字段
	class mInfo {
		List<CategoryInfo> object;
	}

	// 品牌字段
	class mmInfo {
		List<String> object;
	}
	
	class mmmInfo {
		List<String> object;
	}

	// 搜索规格和细分
	class gInfo {
		ggInfo object;
	}

	// 搜索规格和细分
	class ggInfo {
		/**
		 * goodsTypeList fills xifenlist and sizeList fills guigelist, the two columns of the
		 * showPop1 pop-up.
		 */
		List<String> goodsTypeList;
		List<String> sizeList;
	}
}
