/*
 * Lists an engineer's service-scope groups, each a name with plain string entries, inside a
 * ServiceAuthority activity whose Gson, token and app object it reaches by casting. The engineer
 * id travels in the fragment arguments. initView wires the adapter and sends a GET with type 2 to
 * the same server-list address used by LicensedFragment. The handler replaces the adapter's list
 * with freshly built ScopeListViewBean groups.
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
import com.zalvania.comewellengineer.prepare4boss.adapter.ScopeFragmentAdapter;
import com.zalvania.comewellengineer.prepare4boss.bean.ScopeListViewBean;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class ScopeFragment extends BaseFragment {

	@ViewInject(R.id.ScopeFragment_listview)
	private ListView mlv;

	/**
	 * The adapter holds this same instance; replies clear and refill it in place.
	 */
	private List<ScopeListViewBean> list;
	/**
	 * A new list is made for each group, so no two groups share values.
	 */
	private List<String> slist;
	
	private String engineerId;
	
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.boss_scope_fragment, null);
	}
	
	public ScopeFragment() {
	}

	/**
	 * Puts engineerId into the arguments because onCreate reads it back from there, including
	 * after the system re-creates the fragment.
	 */
	public ScopeFragment(String engineerId) {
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
		list = new ArrayList<ScopeListViewBean>();
		adapter = new ScopeFragmentAdapter(getActivity(), list);
		mlv.setAdapter(adapter);
		// Any toggle from the adapter only triggers a full redraw; the position and state are not
		// used here.
		adapter.Calback(new ScopeFragmentAdapter.GetCallback() {
			
			@Override
			public void callback(int position, boolean isShow) {
				adapter.notifyDataSetChanged();
			}
		});
		// Called from initView, so every new view fetches the groups again.
		getAddAuthList();
	}

	@Override
	protected void onclickEvent(View view) {

	}
	
	ScopeFragmentAdapter adapter;
	
	/**
	 * what codes: -1 is a timeout, -2 carries server text in obj, 1 carries the JSON list, and -9
	 * forces a logout; anything else is ignored.
	 */
	Handler hand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				showToast("网络连接超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case 1:
				// Parses with the hosting ServiceAuthority's shared Gson. A reply that comes once
				// the fragment is detached (tab switched, screen re-created) is dropped; a later
				// attach loads the list again.
				if (getActivity() == null) break;
				Info info = ((ServiceAuthority)getActivity()).gson.fromJson(msg.obj.toString(), Info.class);
				// A null object keeps the rows already shown; otherwise every group is rebuilt.
				if (info.object == null || info.object.equals(""));
				else{
					list.clear();
					for (int i = 0; i < info.object.size(); i++) {
						ScopeListViewBean aaab = new ScopeListViewBean();
						aaab.name = info.object.get(i).name;
						slist = new ArrayList<String>();
						for (int j = 0; j < info.object.get(i).value.size(); j++) {
							slist.add(info.object.get(i).value.get(j));
						}
						aaab.value = slist;
						// Each group starts with isShow false; Show is set only when there are
						// more than six values, so 6 gives false and 7 gives true.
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
			// Type 2 selects scope groups from the same address that LicensedFragment queries with
			// type 1.
			maps.put("type", "2");
			// The last argument 1 matches the success case in hand.
			ThreadPoolUtils.execute(new JsonRunnable(
					"HTTPGET",hand,
					HttpConstant.boss_engineerServerList, maps,((ServiceAuthority)getActivity()).mToken,1));
		}
		
	}
	
	class Info{
		/**
		 * The reply's payload lives under object as groups that each have a name and string
		 * values.
		 */
		List<ScopeListViewBean> object = new ArrayList<ScopeListViewBean>();
	}

}
