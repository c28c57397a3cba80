/*
 * Fragment with no behaviour: onLayoutView returns null, so it supplies no layout of its own, and
 * initView and onclickEvent have empty bodies, so neither setup nor clicks do anything.
 */
package com.zalvania.comewellengineer.authorization.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvania.comewellengineer.framework.activity.BaseFragment;

public class InstallFragment extends BaseFragment {

	@Override
	protected View onLayoutView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {

	}

	@Override
	protected void onclickEvent(View view) {

	}

}
