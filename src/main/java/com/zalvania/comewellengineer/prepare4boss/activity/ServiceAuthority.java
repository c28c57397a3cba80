/*
 * Two-tab screen that swaps a LicensedFragment and a ScopeFragment in one container, both given
 * the engineerId extra. Each fragment is created on first selection and reused after that. A click
 * first swaps the fragment, then initButton resets both tabs to black with no underline, and the
 * clicked tab is highlighted again; the scope tab is shown first.
 */
package com.zalvania.comewellengineer.prepare4boss.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.prepare4boss.fragment.LicensedFragment;
import com.zalvania.comewellengineer.prepare4boss.fragment.ScopeFragment;

public class ServiceAuthority  extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	/*显示被选中的line图片1*/
	@ViewInject(R.id.AddAuthActivity_underLine1)
	private ImageView authLine;
	/*显示被选中的line图片2*/
	@ViewInject(R.id.AddAuthActivity_underLine2)
	private ImageView scopeLine;	
	@ViewInject(R.id.AddAuthActivity_Authorize)
	private TextView authorize;
	@ViewInject(R.id.AddAuthActivity_scope)
	private TextView scope;
	@ViewInject(R.id.AddAuthActivity_FragmentGroup)
	private LinearLayout fragmentGroup;
	
	/**
	 * Set in initView; switchFragment depends on it, so no switch can happen before initView runs.
	 */
	private FragmentManager manager;
	private LicensedFragment LicFragment;
	private ScopeFragment scoFragment;
	private String engineerId;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_auth);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Read under the key engineerId; null when absent, and then passed as is to both
		// fragments.
		engineerId = getIntent().getStringExtra("engineerId");
	}

	@Override
	public void initView() {
		manager = getSupportFragmentManager();
		frist_left.setOnClickListener(this);
		frist_title.setText("服务授权");
		iv_left.setVisibility(View.VISIBLE);
		authorize.setOnClickListener(this);
		scope.setOnClickListener(this);
		// Only the text colour is set here; scopeLine keeps the visibility given in the layout
		// until a click.
		scope.setTextColor(getResources().getColor(R.color.ring_color));
		switchFragment(R.id.AddAuthActivity_scope);
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		// Runs for every click id; ids other than the two tabs match neither branch in
		// switchFragment, so the back button just finishes.
		switchFragment(v.getId());
		// Resetting both tabs before the switch below means exactly one tab ends highlighted after
		// a tab click.
		initButton();
		switch (v.getId()) {
		case R.id.AddAuthActivity_Authorize:
			authorize.setTextColor(getResources().getColor(R.color.ring_color));
			authLine.setVisibility(View.VISIBLE);
			break;
		case R.id.AddAuthActivity_scope:
			scope.setTextColor(getResources().getColor(R.color.ring_color));
			scopeLine.setVisibility(View.VISIBLE);
			break;
		case R.id.frist_left:
			finish();
			break;
		default:
			break;
		}

	}
	
	/*切换FragmentGroup里的Fragment碎片*/
	private void switchFragment(int id) {
		// An id can match at most one of these two checks.
		if (id == R.id.AddAuthActivity_Authorize) {
			if (LicFragment == null) {
				LicFragment = new LicensedFragment(engineerId);
			}
			// replace removes whatever fragment the container holds, so only one is attached at a
			// time.
			manager.beginTransaction()
					.replace(R.id.AddAuthActivity_FragmentGroup, LicFragment)
					.commit();
		}
		if (id == R.id.AddAuthActivity_scope) {
			if (scoFragment == null) {
				
				scoFragment = new ScopeFragment(engineerId);
			}
			manager.beginTransaction()
					.replace(R.id.AddAuthActivity_FragmentGroup, scoFragment)
					.commit();
		}
	}
	
	/**
	 * 初始化所有的按钮
	 */
	private void initButton(){
		authLine.setVisibility(View.GONE);
		scopeLine.setVisibility(View.GONE);
		
		authorize.setTextColor(Color.BLACK);		
		scope.setTextColor(Color.BLACK);
	}
}
