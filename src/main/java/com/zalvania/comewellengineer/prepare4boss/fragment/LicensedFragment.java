/*
 * Lists an engineer's authorization entries, grouped by name, inside a ServiceAuthority activity
 * whose token and app object it reaches by casting. The engineer id travels in the fragment
 * arguments. initView wires the list and adapter, then getAddAuthList sends a GET with type 1 on a
 * pool thread. The handler turns a successful reply into fresh AddAuthParentBean groups, refills
 * the adapter's list and redraws it.
 */
package com.zalvania.comewellengineer.prepare4boss.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.prepare4boss.activity.ServiceAuthority;
import com.zalvania.comewellengineer.prepare4boss.adapter.LicensedFragmentAdapter;
import com.zalvania.comewellengineer.prepare4boss.bean.AddAuthChildBean;
import com.zalvania.comewellengineer.prepare4boss.bean.AddAuthParentBean;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class LicensedFragment extends BaseFragment {

	@ViewInject(R.id.LicensedFragment_listview)
	private ListView mlv;

	/**
	 * Shared with the adapter; the handler clears and refills this same instance instead of
	 * replacing it.
	 */
	private List<AddAuthParentBean> list;
	/**
	 * A new list is built for each group, so groups never share children.
	 */
	private List<AddAuthChildBean> slist;
	
	private String engineerId;
	
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.boss_licensed_fragment, null);
	}
	
	/**
	 * Lets the system re-create the fragment, with engineerId read back from the saved arguments.
	 */
	public LicensedFragment() {
	}

	/**
	 * Stores engineerId in the arguments as well as the field because onCreate reads it from
	 * there; onCreate requires these arguments.
	 */
	public LicensedFragment(String engineerId) {
		this.engineerId = engineerId;
		Bundle args = new Bundle();
		args.putString("engineerId", engineerId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engineerId = getArguments().getString("engineerId");
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		ViewUtils.inject(this, container);
		list = new ArrayList<AddAuthParentBean>();
		adapter = new LicensedFragmentAdapter(getActivity(), list);
		mlv.setAdapter(adapter);
		// The adapter reports a toggle with a position and state, both ignored here; the whole
		// list is redrawn.
		adapter.Calback(new LicensedFragmentAdapter.GetCallback() {
			
			@Override
			public void callback(int position, boolean isShow) {
				adapter.notifyDataSetChanged();
			}
		});
		
		// Runs once per view creation, so each new view loads the list again.
		getAddAuthList();
	}

	@Override
	protected void onclickEvent(View view) {

	}
	
	LicensedFragmentAdapter adapter;
	/**
	 * Rebuilt for every message in the handler, and only read there.
	 */
	private Gson gson;
	
	/**
	 * Handles results by what code: -1 is a timeout, -2 carries a server message, 1 is success,
	 * and -9 forces a logout; other codes do nothing.
	 */
	Handler hand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			gson = new Gson();
			switch (msg.what) {
			case -1:
				showToast("网络连接超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case 1:
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				// A null object leaves the current list as it was; otherwise the list is rebuilt
				// from scratch.
				if (info.object == null || info.object.equals(""));
				else{
					list.clear();
					for (int i = 0; i < info.object.size(); i++) {
						AddAuthParentBean aaab = new AddAuthParentBean();
						aaab.name = info.object.get(i).name;
						slist = new ArrayList<AddAuthChildBean>();
						for (int j = 0; j < info.object.get(i).value.size(); j++) {
							slist.add(info.object.get(i).value.get(j));
						}
						aaab.value = slist;
						// isShow starts false for every group; Show becomes true only past six
						// children, so 7 entries give true and 6 give false.
						aaab.isShow = false;
						if (slist.size() <= 6) {
							aaab.Show = false;
						} else {
							aaab.Show = true;
						}
						
						list.add(aaab);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(getActivity(),
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();//清除所有的sp信息 
				JPushInterface.stopPush(getActivity());//先关闭推送
				((ServiceAuthority)getActivity()).softApplication.quit();
				break;
			}
		}
		
	};
	
	//获取添加授权列表
	private void getAddAuthList(){
		if(!NetUtil.isNetDeviceAvailable(getActivity())){
			showToast(getString(R.string.network_is_not_available));
		}else{
			HashMap<String,String> maps = new HashMap<String, String>();
			maps.put("engineerId", engineerId);
			maps.put("type", "1");
			// The final argument 1 is the what code of the success branch.
			ThreadPoolUtils.execute(new JsonRunnable(
					"HTTPGET",hand,
					HttpConstant.boss_engineerServerList, maps,((ServiceAuthority)getActivity()).mToken,1));
		}
		
	}
	
	class Info{
		/**
		 * The reply payload sits under object as a list of groups, each parsed straight into
		 * AddAuthParentBean with its AddAuthChildBean items.
		 */
		List<AddAuthParentBean> object;
	}

}
