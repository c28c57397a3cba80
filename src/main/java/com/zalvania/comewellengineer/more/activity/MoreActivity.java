/*
 * Menu screen of further entries. Most row clicks start WebViewActivity with a "where" extra
 * naming the page to show. The recommend row opens RecommendActivity instead, and the left title
 * area closes the screen with a fade. Fields are bound by ViewUtils.inject in setContentLayout, so
 * dealLogicBeforeInitView, which attaches the listeners, depends on it having run first.
 */
package com.zalvania.comewellengineer.more.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.main.activity.WebViewActivity;

public class MoreActivity extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.activity_more_tuijian)
	private LinearLayout tuijian;
	@ViewInject(R.id.activity_more_jifen)
	private LinearLayout jifen;
	@ViewInject(R.id.activity_more_rongyu)
	private RelativeLayout rongyu;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.activity_more_shoufei)
	private LinearLayout shoufei;
	@ViewInject(R.id.activity_more_zhinan)
	private LinearLayout zhinan;

	@ViewInject(R.id.activity_more_fuwu)
	private LinearLayout fuwu;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_more);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		shoufei.setOnClickListener(this);
		jifen.setOnClickListener(this);
		rongyu.setOnClickListener(this);
		fuwu.setOnClickListener(this);
		tuijian.setOnClickListener(this);
		zhinan.setOnClickListener(this);
		frist_left.setOnClickListener(this);
		frist_title.setText("更多");
		iv_left.setVisibility(View.VISIBLE);

	}

	@Override
	public void initView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		// Declared up front, but only the first case assigns it; the other cases build their
		// Intent inline.
		Intent intent;
		switch (v.getId()) {
		case R.id.activity_more_rongyu:
			intent = new Intent(this, WebViewActivity.class);
			// The Intent carries only the "where" extra, so this string alone selects the page
			// WebViewActivity shows.
			intent.putExtra("where", "paihang");
			startActivity(intent);
			break;
		case R.id.activity_more_zhinan:
			// setClass on an empty Intent gives the same target as the two-argument constructor
			// used in the other cases.
			startActivity(new Intent().setClass(this, WebViewActivity.class)
					.putExtra("where", "zhinan"));

			break;
		case R.id.activity_more_tuijian:
			Intent in2 = new Intent(this, RecommendActivity.class);
			startActivity(in2);
			break;
		case R.id.activity_more_jifen:
			startActivity(new Intent(this, WebViewActivity.class).putExtra("where", "wodejifen"));
			break;
		case R.id.activity_more_fuwu:
			startActivity(new Intent(this, WebViewActivity.class).putExtra("where", "fuwu"));
			break;
		case R.id.activity_more_shoufei:
			startActivity(new Intent().setClass(this, WebViewActivity.class)
					.putExtra("where", "shoufei"));
			break;
		case R.id.frist_left:
			finish();
			// Called right after finish so the closing transition uses the fade animations instead
			// of the default one.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		}

	}

	
}
