/*
 * Shows a screen with three tabs (repair, maintain, install), each backed by a fragment placed in
 * one shared container. initView gets the fragment manager, wires the click listeners and selects
 * the repair tab. onClickEvent then swaps the fragment, resets every tab to black text with its
 * underline hidden, and highlights the clicked tab. The three fragment fields are shared state
 * that switchFragment fills on first use and reuses afterwards. The left header button closes the
 * activity.
 */
package com.zalvania.comewellengineer.authorization.activity;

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
import com.zalvania.comewellengineer.authorization.fragment.InstallFragment;
import com.zalvania.comewellengineer.authorization.fragment.MaintainFragment;
import com.zalvania.comewellengineer.authorization.fragment.RepairFragment;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;

/**
 * 
 * @Description 添加授权
 *
 */
public class AddAuthActivity extends BaseActivity {
	
	
	/**
	 * Header bar views; initView shows only the left icon, hides the right text and sets the
	 * title.
	 */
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
	
	
	@ViewInject(R.id.repair_LL)
	private LinearLayout repair_LL;
	@ViewInject(R.id.maintain_LL)
	private LinearLayout maintain_LL;
	@ViewInject(R.id.install_LL)
	private LinearLayout install_LL;
	
	@ViewInject(R.id.repair_text)
	private TextView repair_text;
	@ViewInject(R.id.maintain_text)
	private TextView maintain_text;
	@ViewInject(R.id.install_text)
	private TextView install_text;
	
	/**
	 * Underline views; after any tab click exactly one is visible, matching the tab whose text
	 * uses ring_color.
	 */
	@ViewInject(R.id.repair_lin)
	private TextView repair_lin;
	@ViewInject(R.id.maintain_lin)
	private TextView maintain_lin;
	@ViewInject(R.id.install_lin)
	private TextView install_lin;
	
	//主要的框架
	@ViewInject(R.id.AddAuthActivity_FragmentGroup)
	private LinearLayout fragmentGroup;
	
	/**
	 * Each fragment stays null until its tab is first opened, then the same instance is kept and
	 * reused.
	 */
	private FragmentManager manager;
	private InstallFragment installFragment;
	private MaintainFragment maintainFragment;
	private RepairFragment repairFragment;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_auth);
		// Injection must follow setContentView so the annotated fields find their views in the
		// inflated layout.
		ViewUtils.inject(this);

	}
	@Override
	public void dealLogicBeforeInitView() {


	}
	@Override
	public void initView() {
		// Must be set before switchFragment below, which uses it for every transaction.
		manager = getSupportFragmentManager();
		//初始化顶部标题
		frist_left.setOnClickListener(this);
		frist_title.setText("服务品类");
		frist_right.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		
		install_LL.setOnClickListener(this);
		maintain_LL.setOnClickListener(this);
		repair_LL.setOnClickListener(this);
		//主要
		repair_text.setTextColor(getResources().getColor(R.color.ring_color));
		repair_lin.setVisibility(View.VISIBLE);
		switchFragment(R.id.repair_LL);
		
	}
	@Override
	public void dealLogicAfterInitView() {
	}
	@Override
	public void onClickEvent(View v) {
		int id = v.getId();
		// Ids that are not tabs, such as frist_left, pass through switchFragment without starting
		// a transaction.
		switchFragment(id);
		// Resetting all three tabs first leaves only the clicked one highlighted by the switch
		// below. Header clicks skip the reset, so the current highlight stays.
		if (id == R.id.repair_LL || id == R.id.maintain_LL || id == R.id.install_LL) {
			initButton();
		}
		switch (id) {
		case R.id.repair_LL:
			repair_text.setTextColor(getResources().getColor(R.color.ring_color));
			repair_lin.setVisibility(View.VISIBLE);
			break;
		case R.id.maintain_LL:
			maintain_text.setTextColor(getResources().getColor(R.color.ring_color));
			maintain_lin.setVisibility(View.VISIBLE);
			break;
		case R.id.install_LL:
			install_text.setTextColor(getResources().getColor(R.color.ring_color));
			install_lin.setVisibility(View.VISIBLE);
			break;
		case R.id.frist_left:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * replace swaps out whatever fragment is in the container. A fragment that is already added is
	 * left alone, so tapping the current tab again starts no transaction. A fragment created
	 * earlier but since replaced is put back as the same instance.
	 */
	private void switchFragment(int id){
		if(id == R.id.repair_LL){
			if(repairFragment == null){
				repairFragment = new RepairFragment();
				manager.beginTransaction().replace(R.id.AddAuthActivity_FragmentGroup, repairFragment).commit();
			}else if(!repairFragment.isAdded()){
				manager.beginTransaction().replace(R.id.AddAuthActivity_FragmentGroup, repairFragment).commit();
			}
		}else if(id == R.id.maintain_LL){
			if(maintainFragment == null){
				maintainFragment = new MaintainFragment();
				manager.beginTransaction().replace(R.id.AddAuthActivity_FragmentGroup, maintainFragment).commit();
			}else if(!maintainFragment.isAdded()){
				manager.beginTransaction().replace(R.id.AddAuthActivity_FragmentGroup, maintainFragment).commit();
			}
		}else if(id == R.id.install_LL){
			if(installFragment == null){
				installFragment = new InstallFragment();
				manager.beginTransaction().replace(R.id.AddAuthActivity_FragmentGroup, installFragment).commit();
			}else if(!installFragment.isAdded()){
				manager.beginTransaction().replace(R.id.AddAuthActivity_FragmentGroup, installFragment).commit();
			}
		}
	}
	
	/**
	 * Puts all three tabs in the unselected look: black text and a hidden underline.
	 */
	private void initButton(){
		repair_lin.setVisibility(View.GONE);
		maintain_lin.setVisibility(View.GONE);
		install_lin.setVisibility(View.GONE);
		repair_text.setTextColor(Color.BLACK);
		maintain_text.setTextColor(Color.BLACK);
		install_text.setTextColor(Color.BLACK);
	}

}
