/*
 * Shows the engineer's service scope as a list of categories, each with its brands, and lets the
 * user toggle a category's enabled state, delete one brand, or select categories and delete them.
 * Every server call runs on ThreadPoolUtils through a JsonRunnable that reports back to the hand
 * Handler. The Handler updates list and the adapter and, after a successful change or delete,
 * reloads the list. The static select and isallclear flags track edit mode and the select-all
 * toggle. list2 carries the categories chosen for deletion from the adapter or checkbox callbacks
 * to the confirmation dialogs. The host activity must be an AddAuthActivity, since its mToken and
 * softApplication are read through a cast.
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
import com.zalvania.comewellengineer.authorization.activity.AddEditScopeActivity;
import com.zalvania.comewellengineer.authorization.adapter.ScopeFragmentAdapter;
import com.zalvania.comewellengineer.authorization.bean.ScopeListViewBean;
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

public class ScopeFragment extends BaseFragment {

	@ViewInject(R.id.ScopeFragment_Add_LL)
	private LinearLayout ScopeFragment_Add_LL;
	@ViewInject(R.id.ScopeFragment_Edit_LL)
	private LinearLayout ScopeFragment_Edit_LL;
	@ViewInject(R.id.ScopeFragment_listview)
	private ListView mlv;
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
	@ViewInject(R.id.no_data)
	private LinearLayout no_data;
	private ScopeFragmentAdapter adapter;
	private List<ScopeListViewBean> list;// listview数据
	private RelativeLayout frist_right;
	private TextView tv_right;// 右上角取消按钮
	/**
	 * 0 after initView, 1 in edit mode and 2 after the cancel button leaves it; being static, the
	 * value is shared by every instance of this fragment.
	 */
	public static int select = 0;// 标志位，编辑状态
	private Gson gson;
	/**
	 * True means the next tap on the select-all control checks every category; it flips after each
	 * tap, and both entering and leaving edit mode set it back to true.
	 */
	public static boolean isallclear = false;// 标志位，是否全选
	private String enableCategory;// 利用了isEnable参数 控制授权或取消授权
	/**
	 * Current enable state of the tapped category, copied from its row; changeAuthServer sends the
	 * opposite value.
	 */
	private String isEnable;
	private List<String> slist;
	/**
	 * Categories to delete, filled either by the brand-delete callback with one category or by the
	 * confirmed bulk delete with every row whose isclear is set.
	 */
	private List<String> list2 = new ArrayList<String>();;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.scope_fragment, null);
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		ViewUtils.inject(this, container);
		gson = new Gson();
		select = 0;
		// These two views come from the host activity's layout, not this fragment's, so the
		// activity must contain frist_right and tv_right; the cancel label stays hidden until edit
		// mode.
		frist_right = (RelativeLayout) (getActivity()
				.findViewById(R.id.frist_right));
		tv_right = (TextView) getActivity().findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_right.setText("取消");
		frist_right.setOnClickListener(this);
		ScopeFragment_selectable_RL.setOnClickListener(this);
		ScopeFragment_selectable_LL.setOnClickListener(this);
		ScopeFragment_Add_LL.setOnClickListener(this);
		ScopeFragment_Edit_LL.setOnClickListener(this);

		list = new ArrayList<ScopeListViewBean>();
		adapter = new ScopeFragmentAdapter(getActivity(), list);
		mlv.setAdapter(adapter);
		adapter.Calback(new ScopeFragmentAdapter.GetCallback() {

			@Override
			public void callback(int position, boolean isShow) {
				adapter.notifyDataSetChanged();
			}
		});
		// Toggling a row's authorization first stores that row's category and state in fields,
		// because changeAuthServer reads them instead of taking arguments.
		adapter.SetOCalback(new ScopeFragmentAdapter.OCallback() {

			@Override
			public void callback(int position) {
				enableCategory = list.get(position).enableCategory;
				isEnable = list.get(position).isEnable;
				changeAuthServer();
			}
		});
		// Deleting one brand makes its category the only entry of list2 and hands the brand at
		// itemposition to the dialog, which sends both only if confirmed.
		adapter.SetDCalback(new ScopeFragmentAdapter.DCallback() {

			@Override
			public void callback(int position, int itemposition) {
				list2.clear();
				list2.add(list.get(position).enableCategory);
				showPop2(34,
						"删除当前品牌后，将不会收到平台推送当前品牌的维修订单。",
						list.get(position).enableBrand.get(itemposition));
			}
		});
	}

	@Override
	public void onResume() {
		// Reloading on every resume refreshes the list after returning from AddEditScopeActivity.
		getAddAuthList();
		super.onResume();
	}

	/**
	 * Cases 1, 2 and 3 handle the replies to the requests tagged 1, 2 and 3 below, while negative
	 * values report failures.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -9:
				// -9 signs the user out: it opens the login screen, clears stored preferences,
				// stops push and quits the app through the host activity.
				ScopeFragment.this.showToast("账号异常退出，请检查您的账号安全");
				ScopeFragment.this.startActivity(
						new Intent().setClass(getActivity(), LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(getActivity());
				((AddAuthActivity)getActivity()).softApplication.quit();
				break;
			case -1:
				ScopeFragment.this.showToast("网络连接超时");
				break;
			case 1:
				// get
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				// A null object leaves the current rows and the empty-state view as they are.
				if (info.object == null || info.object.equals("")) {
				} else {
					// The list is refilled in place rather than replaced, because the adapter was
					// built with this same list instance.
					list.clear();
					for (int i = 0; i < info.object.size(); i++) {
						ScopeListViewBean bean = new ScopeListViewBean();
						bean.enableCategory = info.object.get(i).enableCategory;
						bean.isEnable = info.object.get(i).isEnable;
						slist = new ArrayList<String>();
						for (int j = 0; j < info.object.get(i).enableBrand
								.size(); j++) {
							slist.add(info.object.get(i).enableBrand.get(j));
						}
						bean.enableBrand = slist;
						// Every fresh row starts collapsed.
						bean.isShow = false;
						// Show marks categories with more than six brands: six brands give false,
						// seven give true.
						if (slist.size() <= 6) {
							bean.Show = false;
						} else {
							bean.Show = true;
						}
						list.add(bean);
					}
					
					 if (list.size()==0) {
						  no_data.setVisibility(View.VISIBLE);
					  }else {
						  no_data.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				// changeAuth
				showToast("更改成功");
				getAddAuthList();
				break;
			case 3:
				// delect
				showToast("删除成功");
				getAddAuthList();
				// The reload runs asynchronously, so this redraw still shows the old rows until
				// the case 1 reply arrives.
				adapter.notifyDataSetChanged();
				break;
			case -2:
				// 失败
				ScopeFragment.this.showToast(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {
		case R.id.ScopeFragment_selectable_RL:
			// With isallclear true every row is checked and the icon shows selected; otherwise
			// every row is unchecked. For example, after entering edit mode the first tap selects
			// all and the second clears all.
			if (isallclear) {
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
			isallclear = !isallclear;
			break;
		case R.id.ScopeFragment_selectable_LL:// 全部删除
			// The checked categories are collected only after the user confirms in the dialog.
			showPop(34,
					"删除当前品类后，对应的品牌信息也会相应删除，将不会收到平台推送当前品类的维修订单。");
			break;
		case R.id.ScopeFragment_Add_LL:// 添加
			startActivity(new Intent().setClass(getActivity(),
					AddEditScopeActivity.class));
			break;
		case R.id.ScopeFragment_Edit_LL:// 编辑
			// Entering edit mode swaps the bottom bars, shows the cancel label and resets
			// select-all so the next tap checks every row.
			ScopeFragment_bottom2.setVisibility(View.GONE);
			ScopeFragment_bottom.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			select = 1;
			isallclear = true;
			break;
		case R.id.frist_right:
			// Leaving edit mode unchecks and collapses every row and restores the select-all icon,
			// so a later edit starts clean.
			ScopeFragment_bottom.setVisibility(View.GONE);
			ScopeFragment_bottom2.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.GONE);
			select = 2;
			for (int i = 0; i < list.size(); i++) {
				list.get(i).isclear = false;
				list.get(i).isShow = false;
			}
			adapter.notifyDataSetChanged();
			isallclear = true;
			ScopeFragment_selectable
					.setBackgroundResource(R.drawable.select_all);
			break;
		}
	}

	/**
	 * 弹出删除提示框
	 */
	private void showPop(int flag, String text) {
		CenterPopwindow pop = new CenterPopwindow(getActivity(), flag, text,
				null, 0, null);
		pop.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {

			@Override
			public void callback(int flag) {
				// Only flag 1 from the dialog triggers a deletion; other values do nothing here.
				switch (flag) {
				case 1:
					list2.clear();
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isclear) {
							list2.add(list.get(i).enableCategory);
						}
					}
					// With nothing checked no request is sent; otherwise the checked categories go
					// out with the brand value 全部 so they are removed whole.
					if (list2.size() == 0) {
						ScopeFragment.this.showToast("您未选中任何品类");
					} else {
						DelectAuth(list2, "全部");
					}
					break;
				}
			}
		});
		pop.ShowPopupWindow(getActivity().findViewById(R.id.relative));
	}

	/**
	 * 弹出删除品牌提示框
	 */
	private void showPop2(int flag2, String text, final String brand) {
		CenterPopwindow pop2 = new CenterPopwindow(getActivity(), flag2, text,
				null, 0, null);
		pop2.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {

			@Override
			public void callback(int flag) {
				switch (flag) {
				case 1:
					// list2 here still holds the single category set by the adapter's delete
					// callback.
					DelectAuth(list2, brand);
					break;
				}
			}
		});
		pop2.ShowPopupWindow(getActivity().findViewById(R.id.relative));
	}

	/**
	 * Gson target for the list reply; only its object array is read.
	 */
	class Info {
		List<ScopeListViewBean> object;
	}

	/**
	 * 请求数据
	 */
	private void getAddAuthList() {
		// Without a network the request is skipped and only a toast is shown.
		if (NetUtil.isNetDeviceAvailable(getActivity()) == false) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
				HttpConstant.GetEngineerServerList, null,
				((AddAuthActivity) getActivity()).mToken,1));
	}

	/**
	 * 更改授权状态
	 */
	private void changeAuthServer() {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("enableCategory", enableCategory);
		// Any value other than "1" counts as disabled, so "1" sends "0" and everything else, such
		// as "0", sends "1".
		if (isEnable.equals("1")) {
			maps.put("isEnable", "0");
		} else {
			maps.put("isEnable", "1");
		}
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
				HttpConstant.updateEngineerEnableServer, maps,
				((AddAuthActivity) getActivity()).mToken,2));
	}

	/**
	 * 删除品类或品牌
	 */
	private void DelectAuth(List<String> list, String brand) {
		if (NetUtil.isNetDeviceAvailable(getActivity()) == false) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// category carries the list of categories, and brand carries either one brand name or 全部
		// for whole categories.
		maps.put("category", list);
		maps.put("brand", brand);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
				HttpConstant.DeleteEngineerEnableType, hand, maps,
				((AddAuthActivity) getActivity()).mToken, 3));
	}
}
