/*
 * Two-tab host that swaps a ScopeFragment and a LicensedFragment into repair_FragmentGroup through
 * the child fragment manager. initView highlights the scope tab and shows its fragment. Each tab
 * click switches fragments, turns both tabs black and then highlights the clicked tab. Each child
 * is created once and kept in a field, so switching back reuses the same instance.
 */
package com.zalvania.comewellengineer.authorization.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;

public class RepairFragment extends BaseFragment {

	// 拿到fragment管理者
	private FragmentManager manager;
	// 申明被替换页面fragment
	private ScopeFragment scoFragment;// 授权范围
	/**
	 * Created on the first selection of the authorize tab and kept for reuse.
	 */
	private LicensedFragment LicFragment;// 已授权

	@ViewInject(R.id.repair_FragmentGroup)
	private LinearLayout fragmentGroup;

	@ViewInject(R.id.AddAuthActivity_scope)
	private TextView scope;
	@ViewInject(R.id.AddAuthActivity_Authorize)
	private TextView authorize;

	@Override
	protected View onLayoutView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_repair, null);
		return v;
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {

		// Must run before the tab views are used below, since it fills the @ViewInject fields.
		ViewUtils.inject(this, container);


		// 得到frament管理者
		manager = getChildFragmentManager();
		
		authorize.setOnClickListener(this);
		scope.setOnClickListener(this);
		scope.setTextColor(getResources().getColor(R.color.ring_color));
		// 默认显示授权范围页面
		switchFragment(R.id.AddAuthActivity_scope);
	}

	@Override
	protected void onclickEvent(View view) {
		int id = view.getId();
		// Order matters: initButton turns both tabs black, so the highlight must come after it or
		// the clicked tab would lose its colour.
		switchFragment(id);
		initButton();
		switch (id) {
	
		case R.id.AddAuthActivity_scope:

			scope.setTextColor(getResources().getColor(R.color.ring_color));
			break;
		case R.id.AddAuthActivity_Authorize:

			authorize.setTextColor(getResources().getColor(R.color.ring_color));
			break;
		default:
			break;
		}
	}

	/* 切换Fragment */
	private void switchFragment(int id) {

		// A tab whose fragment is already added starts no transaction, so tapping the current tab
		// does nothing. Otherwise replace removes whatever is in the container; a reused
		// LicensedFragment is resumed again, so its onResume requests the list again.
		if (id == R.id.AddAuthActivity_Authorize) {
			if (LicFragment == null) {
				LicFragment = new LicensedFragment();
				manager.beginTransaction().replace(R.id.repair_FragmentGroup, LicFragment).commit();
			} else if (!LicFragment.isAdded()) {
				manager.beginTransaction().replace(R.id.repair_FragmentGroup, LicFragment).commit();
			}
		} else if (id == R.id.AddAuthActivity_scope) {
			if (scoFragment == null) {
				scoFragment = new ScopeFragment();
				manager.beginTransaction().replace(R.id.repair_FragmentGroup, scoFragment).commit();
			} else if (!scoFragment.isAdded()) {
				manager.beginTransaction().replace(R.id.repair_FragmentGroup, scoFragment).commit();
			}
		}
	}

	private void initButton() {
		authorize.setTextColor(Color.BLACK);
		scope.setTextColor(Color.BLACK);
	}

}
