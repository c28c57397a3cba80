/*
 * Lets an engineer add or edit a repair scope, made of one category and a set of brands, and save
 * it to the server. An optional ScopeListViewBean from the intent pre-fills the form. The category
 * and brand pickers are each filled by an HTTP request run on a thread pool. The replies reach the
 * shared handler, which parses them with gson and opens a CenterPopwindow whose callback writes
 * into category or brandlist. brandlist keeps a placeholder at index 0 that backs the grid's first
 * cell, and saving sends only the entries after it.
 */
package com.zalvania.comewellengineer.authorization.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.authorization.adapter.licFragmentGridViewAdapter;
import com.zalvania.comewellengineer.authorization.bean.ScopeItemBean;
import com.zalvania.comewellengineer.authorization.bean.ScopeListViewBean;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.service.bean.CategoryInfo;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.SortModel2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加或编辑可修项页面
 */
public class AddEditScopeActivity extends BaseActivity {

	@ViewInject(R.id.AddAuthInfo_category)
	private TextView AddAuthInfo_category;

	@ViewInject(R.id.AddAuthInfo_GridView)
	private GridView AddAuthInfo_GridView;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;


	/**
	 * Selected category name. It stays null or empty until the category popup returns one or an
	 * edited scope supplies it, and both the brand picker and saving refuse to go on while it is
	 * empty.
	 */
	private String category;
	private licFragmentGridViewAdapter adapter;

	/**
	 * Category groups built from the reply to request 103, with each name wrapped as an unselected
	 * ScopeItemBean before being handed to the category popup.
	 */
	private final List<com.zalvania.comewellengineer.authorization.bean.CategoryInfo> categorylist = new ArrayList<com.zalvania.comewellengineer.authorization.bean.CategoryInfo>();
	/**
	 * Brand data from request 104: hotbrandlist holds the important brands and allbrandlist holds
	 * every listed brand with isAdded set to "0". Both are cleared and refilled only when a reply
	 * carries an object.
	 */
	private final List<SortModel2> allbrandlist = new ArrayList<SortModel2>();
	private final List<ScopeItemBean> hotbrandlist = new ArrayList<ScopeItemBean>();
	/**
	 * Backing list of the grid adapter. Index 0 is the fixed placeholder that acts as the
	 * add-brand cell, and real brand names follow it.
	 */
	private final List<String> brandlist = new ArrayList<String>();
	private ScopeListViewBean ScopeListViewBean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_edit_scope);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Null when adding a new scope, in which case the form starts empty apart from the
		// placeholder cell.
		ScopeListViewBean = (ScopeListViewBean) getIntent().getSerializableExtra("ScopeListViewBean");
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		frist_title.setText("添加可修");
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("保存");
	}

	@Override
	public void initView() {
		AddAuthInfo_category.setOnClickListener(this);
		// The placeholder is seeded before the adapter is built, so the grid shows the add cell
		// even when no brand is chosen.
		brandlist.add("第一条");
		adapter = new licFragmentGridViewAdapter(this, brandlist,"brand");
		AddAuthInfo_GridView.setAdapter(adapter);
		setListViewHeight(AddAuthInfo_GridView);
		AddAuthInfo_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Only the first cell reacts; tapping a brand that is already chosen does nothing
				// here.
				if (arg2 == 0) {
					if (category == null || "".equals(category)) {
						showToast("请先选择品类");
					}else {
						getBrand();
					}
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		if (ScopeListViewBean != null && !"".equals(ScopeListViewBean)) {
			AddAuthInfo_category.setText(ScopeListViewBean.enableCategory);
			category = ScopeListViewBean.enableCategory;
			// Clearing and re-adding the placeholder keeps index 0 as the add cell, so an edited
			// scope with brands A and B yields [placeholder, A, B].
			brandlist.clear();
			brandlist.add("第一条");
			for (int i = 0; i < ScopeListViewBean.enableBrand.size(); i++) {
				brandlist.add(ScopeListViewBean.enableBrand.get(i));
			}
			// The grid's height is set explicitly by setListViewHeight, so it must be recomputed
			// whenever the brand count changes or new rows would be cut off.
			setListViewHeight(AddAuthInfo_GridView);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.AddAuthInfo_category:
			getCategory();
			break;
		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:
			if (category == null || "".equals(category)) {
				showToast("请选择品类");
			}else {
				// A size of 1 means only the placeholder is present, so no real brand has been
				// chosen.
				if (brandlist.size() <= 1) {
					showToast("请添加品牌");
				}else {
					getAddBrand();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fixes the grid height from its content for three columns. The row count is the item count
	 * divided by 3, rounded up; the measured heights of that many item views are summed and 20
	 * pixels added. For example, 7 items give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows. Returns unchanged
	 * when no adapter is set.
	 */
	@SuppressLint("NewApi")
	public void setListViewHeight(GridView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int len;
		// 每行3列，计算行数
		if (listAdapter.getCount() % 3 == 0) {
			len = listAdapter.getCount() / 3;
		} else {
			len = (listAdapter.getCount() / 3) + 1;
		}
		int totalHeight = 0;
		for (int i = 0; i < len; i++) {
			listAdapter.getCount();
			// 获取listview的每一个item
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs means UNSPECIFIED, so each item reports its natural height.
			listItem.measure(0, 0);
			// 获取item的高度和
			totalHeight += listItem.getMeasuredHeight();
		}

		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		params.height = totalHeight + 20;
		// 设置参数
		listView.setLayoutParams(params);
	}

	/**
	 * Gson targets for the replies. mInfo reads the category list under an object field, and
	 * mmInfo with brandInfo reads the important and all brand lists.
	 */
	class mInfo{
		List<com.zalvania.comewellengineer.service.bean.CategoryInfo> object;
	}

	class mmInfo{
		brandInfo object;
	}

	class brandInfo{
		List<String>  important;
		List<String>  all;
	}


	/**
	 * Opens the category popup. On callback flag 18, the chosen name becomes the current category
	 * and is shown in the category field.
	 */
	private void showPop(final int flag, List<com.zalvania.comewellengineer.authorization.bean.CategoryInfo> list){
		CenterPopwindow pop = new CenterPopwindow(AddEditScopeActivity.this, flag, list, null, null);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {

			@Override
			public void callback(int flag, String name) {
				switch (flag) {
				case 18:
					AddAuthInfo_category.setText(name);
					category = name;
					break;

				default:
					break;
				}
			}
		});
		pop.ShowPopupWindow2(findViewById(R.id.include));
	}

	/**
	 * Opens the brand popup with the hot and full brand lists. On flag 18, the returned names are
	 * merged into brandlist, and the grid is then resized and refreshed.
	 */
	private void showPop(final int flag, List<ScopeItemBean> list1, List<SortModel2> list2){
		CenterPopwindow pop = new CenterPopwindow(AddEditScopeActivity.this, flag, null, list1, list2);
		pop.setOnCenterPopWindowCallbackListener2(new CenterPopwindow.CenterPopWindowCallback2() {
			@Override
			public void callback(int flag, List<String> list) {
				switch (flag) {
				case 18:
					// The chosen brands are added to the list after the placeholder at index 0.
					for (int i = 0; i < list.size(); i++) {
						// The contains check keeps duplicates out, so choosing brand A twice
						// leaves one A.
						if (!brandlist.contains(list.get(i))) brandlist.add(list.get(i));
					}
					setListViewHeight(AddAuthInfo_GridView);
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		});
		pop.ShowPopupWindow2(findViewById(R.id.include));
	}

	/**
	 * Posts the category and the chosen brands to the addbrands endpoint, tagged 100, the code the
	 * handler treats as a saved result that closes the screen.
	 */
	private void getAddBrand() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		} else {
			HashMap<String, Object> map = new HashMap<>();
			map.put("enableCategory", category);
			// 第一项为占位项，不提交
			map.put("enableBrand", new ArrayList<String>(brandlist.subList(1, brandlist.size())));

			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", HttpConstant.addbrands, handler, map, mToken, 100));
		}
	}

	/**
	 * Requests the category list with an empty brand parameter, tagged 103 for the handler.
	 */
	private void getCategory() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		} else {
			HashMap<String , String> map = new HashMap<>();
			map.put("brand","");
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",  this.handler, HttpConstant.category,map,mToken,103));
		}
	}

	/**
	 * Requests the brands of the selected category, tagged 104. The progress dialog shown here is
	 * dismissed by the handler on 104, -1 or -2.
	 */
	private void getBrand() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		} else {
			showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("category", category);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", this.handler, HttpConstant.importbrands, map, mToken, 104));
		}
	}

	/**
	 * Created during activity construction, so it runs on the main thread's looper and may touch
	 * views. -1 and -2 report failures, and -9 forces a logout.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				if (msg.obj.toString().equals("success")) {
					showToast("图片上传成功");

				} else {
					showToast("图片上传失败");
				}
				break;
			case -1:
				dismissProgressDialog();
				showToast("连接网络超时");
				break;
			case 100:
				dismissProgressDialog();
				showToast("保存成功");
				finish();
				break;
			case -2:
				dismissProgressDialog();
				showToast(msg.obj.toString());
				break;
			case 103:
				dismissProgressDialog();
				// If parsing yields null or no object, catelist stays empty and the popup still
				// opens with no categories.
				mInfo minfo = gson.fromJson(msg.obj.toString(), mInfo.class);
				List<CategoryInfo> catelist = new ArrayList<>();
				categorylist.clear();
				if (minfo != null && minfo.object != null) {
					catelist.clear();
					catelist.addAll(minfo.object);
				}

				for (int i = 0; i < catelist.size(); i++) {
					com.zalvania.comewellengineer.authorization.bean.CategoryInfo info = new com.zalvania.comewellengineer.authorization.bean.CategoryInfo();
					info.categorys = new ArrayList<>();
					info.categorytype = catelist.get(i).categorytype;
					// Each category string becomes an unselected ScopeItemBean inside its type
					// group.
					for (int j = 0; j < catelist.get(i).categorys.size(); j++) {
						ScopeItemBean bean = new ScopeItemBean();
						bean.title = catelist.get(i).categorys.get(j);
						bean.select = false;
						info.categorys.add(bean);
					}
					categorylist.add(info);
				}
				showPop(33,categorylist);
				break;
			case 104:
				dismissProgressDialog();
				mmInfo mminfo = gson.fromJson(msg.obj.toString(), mmInfo.class);
				// When the reply has no object, the previous brand lists are kept and the popup
				// reopens with them.
				if (mminfo != null && mminfo.object != null) {
					hotbrandlist.clear();
					allbrandlist.clear();
					for (int i = 0; i < mminfo.object.important.size(); i++) {
						ScopeItemBean iteminfo = new ScopeItemBean();
						iteminfo.title = mminfo.object.important.get(i);
						iteminfo.select = false;
						hotbrandlist.add(iteminfo);
					}

					for (int i = 0; i < mminfo.object.all.size(); i++) {
						SortModel2 mModel = new SortModel2();
						mModel.brand = mminfo.object.all.get(i);
						mModel.isAdded = "0";
						allbrandlist.add(mModel);
					}
				}
				showPop(32,hotbrandlist,allbrandlist);
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				// Opens the login screen, wipes stored preferences, stops push delivery, then
				// calls quit on the application object.
				startActivity(new Intent().setClass(AddEditScopeActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(AddEditScopeActivity.this);
				softApplication.quit();
				break;
			default:
				break;
			}

		}
	};

}
