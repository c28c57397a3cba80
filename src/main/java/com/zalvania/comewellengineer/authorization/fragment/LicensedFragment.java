/*
 * Shows the engineer's authorized brands and lets them batch-delete brands or delete a single
 * category of a brand. onResume posts a list request, and the handler rebuilds list from the
 * reply, switches the empty view and the edit button, and reloads after a delete succeeds. Batch
 * mode is driven by clicks: edit shows the delete bar and a cancel button in the host activity,
 * select-all flips every row's isclear, and a confirmed delete sends the staged brands through
 * DelectAuth. The adapter reports single-category deletes through a callback that stages the brand
 * in list2. list, list2 and the static flags are shared by the click handlers, the popups and the
 * handler.
 */
package com.zalvania.comewellengineer.authorization.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.authorization.activity.AddAuthActivity;
import com.zalvania.comewellengineer.authorization.activity.AddAuthInfoActivity;
import com.zalvania.comewellengineer.authorization.adapter.LicensedFragmentAdapter;
import com.zalvania.comewellengineer.authorization.bean.AddAuthParentBean;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LicensedFragment extends BaseFragment {
	/**
	 * Static, so it outlives this instance. Entering batch edit and cancelling set it true, so the
	 * next select-all tap checks every row.
	 */
	public static boolean isallclear2;
	/**
	 * Edit-mode state: set to 0 in initView, 1 when batch edit starts and 2 after cancel; because
	 * it is static, every instance shares it.
	 */
	public static int select2 = 0;
	private Gson gson;
	private RelativeLayout frist_right;
	private TextView tv_right;
	/**
	 * The adapter is given this same instance, so after initView it is only cleared and refilled
	 * in place, never reassigned.
	 */
	private List<AddAuthParentBean> list;// 授权列表
	private LicensedFragmentAdapter adapter;
	@ViewInject(R.id.ScopeFragment_bottom)
	private RelativeLayout ScopeFragment_bottom;

	@ViewInject(R.id.ScopeFragment_bottom2)
	private RelativeLayout ScopeFragment_bottom2;

	@ViewInject(R.id.ScopeFragment_selectable_RL)
	private RelativeLayout ScopeFragment_selectable_RL;
	@ViewInject(R.id.ScopeFragment_selectable_LL)
	private LinearLayout ScopeFragment_selectable_LL;
	@ViewInject(R.id.ScopeFragment_selectable)
	private ImageView ScopeFragment_selectable;
	@ViewInject(R.id.ScopeFragment_Add_LL)
	private LinearLayout ScopeFragment_Add_LL;// 新增
	@ViewInject(R.id.ScopeFragment_Edit_img)
	private ImageView ScopeFragment_Edit_img;// 编辑Img
	@ViewInject(R.id.ScopeFragment_Edit_LL)
	private LinearLayout ScopeFragment_Edit_LL;// 编辑 批量删除
	@ViewInject(R.id.ScopeFragment_Edit_text)
	private TextView ScopeFragment_Edit_text;// 编辑

	@ViewInject(R.id.no_data)
	private LinearLayout no_data;// 无数据

	@ViewInject(R.id.ScopeFragment_listview)
	private ListView mlv;
	private String enableCategory;// 删除品类

	/**
	 * A fresh list is assigned for each row while a reply is parsed, so rows never share a
	 * category list.
	 */
	private List<String> slist;

	/**
	 * Brands staged for the next delete request; showPop's confirm fills it from checked rows, and
	 * DCallback fills it with one brand before showPop2.
	 */
	private List<String> list2 = new ArrayList<String>();

	@Override
	protected View onLayoutView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.licensed_fragment, null);
		return v;
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		// Binds the @ViewInject fields from the inflated layout; every later use of those views
		// depends on this running first.
		ViewUtils.inject(this, container);
		select2=0;
		// 取消
		frist_right = (RelativeLayout) getActivity().findViewById(
				R.id.frist_right);
		tv_right = (TextView) getActivity().findViewById(
				R.id.tv_right);
		tv_right.setText("取消");
		tv_right.setVisibility(View.GONE);
		frist_right.setOnClickListener(this);

		ScopeFragment_selectable_RL.setOnClickListener(this);// 全选
		ScopeFragment_selectable_LL.setOnClickListener(this);// 删除
		ScopeFragment_Add_LL.setOnClickListener(this);

		// The adapter keeps this list instance, so the handler must refill it in place for
		// notifyDataSetChanged to show new rows.
		list = new ArrayList<AddAuthParentBean>();
		adapter = new LicensedFragmentAdapter(getActivity(), list);
		mlv.setAdapter(adapter);
		adapter.Calback(new LicensedFragmentAdapter.GetCallback() {

			// Ignores both arguments and only redraws the list.
			@Override
			public void callback(int postion, boolean booleans) {

				adapter.notifyDataSetChanged();
			}
		});
		adapter.SetOCalback(new LicensedFragmentAdapter.OCallback() {

			@Override
			public void callback(int postion) {
				enableCategory = list.get(postion).accreditBrand;
			}
		});
		adapter.SetDCalback(new LicensedFragmentAdapter.DCallback() {

			// For a single-category delete: list2 becomes just this row's brand, and the popup
			// shows the category at subPostion; the request goes out only if the popup returns
			// flag 1.
			@Override
			public void callback(int postion, int subPostion) {

				list2.clear();
				list2.add(list.get(postion).accreditBrand);

				showPop2(34,
						"删除当前品类后，将不会收到平台推送当前品类保内维修订单。",
						list.get(postion).accreditCategoryList.get(subPostion));

			}
		});
	}

	@Override
	public void onResume() {
		 // Reloads on every resume, including the return from AddAuthInfoActivity, so newly added
		 // brands appear.
		 getAddAuthList();// 更新授权列表
		super.onResume();
	}

	@Override
	protected void onclickEvent(View v) {
		switch (v.getId()) {
		case R.id.ScopeFragment_selectable_RL:// 全选
			// With isallclear2 true every row is checked and the icon shows selected; otherwise
			// every row is unchecked. The flag then flips, so taps alternate: after edit mode sets
			// it true, the first tap checks all and the second clears all.
			if (isallclear2 == true) {
				ScopeFragment_selectable
						.setBackgroundResource(R.drawable.selected);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).isclear = true;
				}
			} else {
				ScopeFragment_selectable
						.setBackgroundResource(R.drawable.select_all);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).isclear = false;
				}

			}
			adapter.notifyDataSetChanged();
			isallclear2 = !isallclear2;
			break;

		case R.id.ScopeFragment_selectable_LL:// 删除选中
			// Only asks for confirmation; which rows are checked is read when the user confirms.
			showPop(34,
					"删除当前授权品牌后，对应的品类信息也会相应删除，将不会收到平台推送当前品牌保内维修订单。");
			break;
		case R.id.ScopeFragment_Add_LL:// 新增授权
			startActivity(new Intent().setClass(getActivity(),
					AddAuthInfoActivity.class));
			break;
		case R.id.ScopeFragment_Edit_LL:// 批量删除

			ScopeFragment_bottom2.setVisibility(View.GONE);
			ScopeFragment_bottom.setVisibility(View.VISIBLE);

			tv_right.setVisibility(View.VISIBLE);

			adapter.notifyDataSetChanged();
			select2 = 1;
			isallclear2 = true;
			break;

		case R.id.frist_right:// 取消编辑
			// Leaving batch edit clears each row's check and isShow flag and resets select-all, so
			// the next edit starts with nothing selected.
			ScopeFragment_bottom.setVisibility(View.GONE);
			ScopeFragment_bottom2.setVisibility(View.VISIBLE);
			
			tv_right.setVisibility(View.GONE);

			select2 = 2;
			for (int i = 0; i < list.size(); i++) {
				list.get(i).isclear = false;
				list.get(i).isShow = false;
			}
			adapter.notifyDataSetChanged();
			isallclear2 = true;
			ScopeFragment_selectable
					.setBackgroundResource(R.drawable.select_all);
			break;
		}
	}

	// 删除气泡
	private void showPop(int state_icon, String info) {
		CenterPopwindow pop = new CenterPopwindow(getActivity(), state_icon,
				info, null, 0, null);
		pop.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {
			@Override
			public void callback(int flag) {
				switch (flag) {
				case 1:
					// Brands are collected at confirm time from the rows' isclear flags. Example:
					// rows A and C checked and B not gives list2 = [A, C]. With none checked, only
					// a toast is shown and no request is sent.
					list2.clear();
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isclear == true) {
							list2.add(list.get(i).accreditBrand);
						}
					}
					if (list2.size() == 0) {
						showToast("您未选中任何品类");
					} else {
						DelectAuth(list2, "全部");
					}
					break;

				default:
					break;
				}
			}
		});
		pop.ShowPopupWindow(getActivity().findViewById(R.id.relative));
	}

	/**
	 * The brand parameter receives the category name chosen in DCallback and is sent as the
	 * category field, while list2 supplies the single brand.
	 */
	private void showPop2(int state_icon, String info, final String brand) {
		CenterPopwindow pop = new CenterPopwindow(getActivity(), state_icon,
				info, null, 0, null);
		pop.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {
			@Override
			public void callback(int flag) {
				switch (flag) {
				case 1:

					DelectAuth(list2, brand);
					break;
				default:
					break;
				}
			}
		});
		pop.ShowPopupWindow(getActivity().findViewById(R.id.relative));
	}

	private void getAddAuthList() {
		// Without a network only a toast is shown, and list keeps its old rows.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, String> maps = new HashMap<String, String>();
		// Posts an empty map to the server-list endpoint; the reply reaches hand with what = 1.
		// getActivity() must be an AddAuthActivity, or the cast for the token throws.
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,
				HttpConstant.engineerServerList, maps,
				((AddAuthActivity) getActivity()).mToken, 1));
	}

	/**
	 * A no-argument Handler uses the looper of the thread that builds it. Here that is the UI
	 * thread that creates the fragment, so replies from the pool thread run where views and list
	 * may be touched.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			gson = new Gson();
			switch (msg.what) {

			case -1:// 请求超时
				showToast("网络连接超时");
				break;
			case -2:
				// For -2, msg.obj carries the text to show.
				showToast(msg.obj.toString());
				break;
			case -9:// 账号异常
				// On -9 the user is sent to the login screen, stored preferences are cleared, push
				// is stopped and the host's softApplication is asked to quit.
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(getActivity(),
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(getActivity());
				((AddAuthActivity) getActivity()).softApplication.quit();
				break;
			case 1:
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				// When object is absent the old rows stay and no view is changed.
				if (info.object != null) {

					list.clear();
					for (int i = 0; i < info.object.size(); i++) {
						AddAuthParentBean bean = new AddAuthParentBean();
						bean.accreditBrand = info.object.get(i).accreditBrand;
						bean.imagePath = info.object.get(i).imagePath;
						bean.auditStatus = info.object.get(i).auditStatus;
						slist = new ArrayList<String>();
						for (int j = 0; j < info.object.get(i).accreditCategoryList
								.size(); j++) {
							slist.add(info.object.get(i).accreditCategoryList
									.get(j));
						}
						bean.accreditCategoryList = slist;
						bean.isShow = false;
						// Show marks rows with more than six categories: 6 names gives false and 7
						// gives true.
						if (slist.size() <= 6) {
							bean.Show = false;
						} else {
							bean.Show = true;
						}
						list.add(bean);
					}
					// An empty reply shows the no-data view, greys the edit button and removes its
					// click listener, so batch edit cannot start on an empty list.
					if (list.size() == 0) {// 0条数据 无数据界面

						no_data.setVisibility(View.VISIBLE);
						ScopeFragment_Edit_img
								.setBackgroundResource(R.drawable.compile);
						ScopeFragment_Edit_text.setTextColor(getResources()
								.getColor(R.color.gray));

						ScopeFragment_Edit_LL.setOnClickListener(null);
					} else {// 编辑可点
						ScopeFragment_Edit_img
								.setBackgroundResource(R.drawable.compile2);

						no_data.setVisibility(View.GONE);
						ScopeFragment_Edit_text
								.setTextColor(getResources().getColor(
										R.color.ring_color));
						ScopeFragment_Edit_LL
								.setOnClickListener(LicensedFragment.this);
					}
					adapter.notifyDataSetChanged();
				}

				break;

			case 2:// 更新成功
				showToast("更改成功");
				// 授权列表
				getAddAuthList();

				break;
			case 3:// 删除成功
				showToast("删除成功");
				getAddAuthList();
				// The reload is asynchronous, so this redraw still shows the old rows; the new
				// ones arrive with the what = 1 reply.
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * The parameter list hides the field list; callers pass list2. The brands go in the brand
	 * field and category in the category field, and the reply comes back with what = 3.
	 */
	private void DelectAuth(List<String> list, String category) {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, Object> maps = new HashMap<String, Object>();

		maps.put("brand", list);
		maps.put("category", category);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
				HttpConstant.DeleteEngineerEnableServer, hand, maps,
				((AddAuthActivity) getActivity()).mToken, 3));
	}

	/**
	 * Gson target for the list reply: reads the JSON array under the key object into beans, of
	 * which only brand, image path, audit status and categories are copied into rows.
	 */
	class Info {
		List<AddAuthParentBean> object;
	}
}
