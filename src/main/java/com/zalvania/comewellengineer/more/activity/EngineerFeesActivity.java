/*
 * Fee screen with two tabs, labour price and fittings price, each backed by its own WebView.
 * Tapping a tab row calls setordersheet or setfittings_price, which recolor both tab labels, swap
 * the visible divider views and show only that tab's WebView. This class only toggles their
 * visibility and loads nothing into the WebViews. setContentLayout must run before
 * dealLogicBeforeInitView, since the latter uses the fields the former binds.
 */
package com.zalvania.comewellengineer.more.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;

public class EngineerFeesActivity extends BaseActivity{
	@ViewInject(R.id.frist_left) private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title) private TextView frist_title;
	@ViewInject(R.id.iv_left) private ImageView iv_left;
	@ViewInject(R.id.labour_price) private RelativeLayout Rl_labour_price;
	@ViewInject(R.id.frist_right) private RelativeLayout frist_right;
	@ViewInject(R.id.iv_right) private ImageView iv_right;
	@ViewInject(R.id.fittings_price) private RelativeLayout Rl_fittings_price;
	@ViewInject(R.id.fittings_price_tv) private  TextView Tv_fittings_price;
	@ViewInject(R.id.labour_price_tv) private TextView Tv_labour_price;
	@ViewInject(R.id.labour_price_lin2) private TextView Lin2_labour_price;
	@ViewInject(R.id.labour_price_lin) private TextView Lin_labour_price;
	@ViewInject(R.id.fittings_price_lin2) private TextView Lin2_fittings_price;
	@ViewInject(R.id.fittings_price_lin) private TextView Lin_fittings_price;
	@ViewInject(R.id.webview1) private WebView webview1;
	@ViewInject(R.id.webview2) private WebView webview2;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_engineerfees);
		// Injection must follow setContentView because it finds the annotated views in the layout
		// just set; before this every annotated field is null.
		ViewUtils.inject(this);  
	}

	@Override
	public void dealLogicBeforeInitView() {
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		frist_title.setText("一来服务");
		iv_left.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.VISIBLE);
		Rl_labour_price.setOnClickListener(this);
		Rl_fittings_price.setOnClickListener(this);
		
	}


	@Override
	public void initView() {
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
	     // Tapping a tab row only switches which views are shown; tapping the left title area
	     // closes the screen.
	     switch (v.getId()) {
	     case R.id.fittings_price:
	    	 setfittings_price();
            break;
	    case R.id.labour_price:
	    	setordersheet();
            break;
	     case R.id.frist_left:
 			finish();
 			break;
	     }
		
	}
	/**
	 * Labour tab: its label takes ring_color and the fittings label turns black. Both lin2 views
	 * show and both lin views hide, and webview1 replaces webview2.
	 */
	@SuppressLint("ResourceAsColor")
	public void setordersheet(){
		Tv_labour_price.setTextColor(getResources().getColor(R.color.ring_color));
		Tv_fittings_price.setTextColor(getResources().getColor(R.color.black));
		Lin2_labour_price.setVisibility(View.VISIBLE);
		Lin_labour_price.setVisibility(View.GONE);
		Lin2_fittings_price.setVisibility(View.VISIBLE);
		Lin_fittings_price.setVisibility(View.GONE);
		webview2.setVisibility(View.GONE);
		webview1.setVisibility(View.VISIBLE);
	}
	/**
	 * Exact mirror of setordersheet: the fittings label is highlighted, both lin views are shown,
	 * both lin2 views are hidden and webview2 is visible.
	 */
	public void setfittings_price(){
		Tv_fittings_price.setTextColor(getResources().getColor(R.color.ring_color));
		Tv_labour_price.setTextColor(getResources().getColor(R.color.black));
		Lin2_labour_price.setVisibility(View.GONE);
		Lin_labour_price.setVisibility(View.VISIBLE);
		Lin2_fittings_price.setVisibility(View.GONE);
		Lin_fittings_price.setVisibility(View.VISIBLE);
		webview1.setVisibility(View.GONE);
		webview2.setVisibility(View.VISIBLE);
	}

}
