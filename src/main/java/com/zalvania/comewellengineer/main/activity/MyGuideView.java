/*
 * Shows a three-page text pager on first launch, with a start button that appears only on the last
 * page. The pager's adapter builds one centred TextView per entry of pages, and the page-change
 * listener toggles the button. Pressing the button clears the first-launch flag and routes to
 * MainActivity when an account is saved, otherwise to LoginActivity. It then finishes, so Back
 * does not return here.
 */
package com.zalvania.comewellengineer.main.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;

/**
 * 引导页，首次启动时由WelcomeActivity打开
 */
public class MyGuideView extends BaseActivity {
	@ViewInject(R.id.guide_pager)
	private ViewPager guide_pager;
	@ViewInject(R.id.guide_start)
	private TextView guide_start;
	private final String[] pages = { "附近订单，一键抢单", "上门服务，费用结算", "收益提现，轻松到账" };

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_guide);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		guide_start.setOnClickListener(this);
		// Hidden at the start because onPageSelected is not called for the first page shown.
		guide_start.setVisibility(View.GONE);
		guide_pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(MyGuideView.this);
				page.setGravity(Gravity.CENTER);
				page.setText(pages[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages outside the pager's kept range are removed here and rebuilt when the user
				// returns to them.
				container.removeView((View) object);
			}
		});
		guide_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页显示“立即体验”
				guide_start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.guide_start:
			// Cleared before leaving so the guide is not shown again.
			SharedPrefHelper.getInstance().setFristLogin(false);
			// 与WelcomeActivity.GOTO相同：有账号进主页，否则去登录
			String account = SharedPrefHelper.getInstance().getUserAccount();
			Intent intent;
			// Both a null and an empty account count as no account.
			if (account != null && !"".equals(account)) {
				intent = new Intent(this, MainActivity.class);
			} else {
				intent = new Intent(this, LoginActivity.class);
				// Gives LoginActivity the same origin value that the welcome screen uses.
				intent.putExtra("where", "WelcomeActivity");
			}
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
