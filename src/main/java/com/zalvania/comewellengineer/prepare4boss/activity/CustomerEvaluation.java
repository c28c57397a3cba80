/*
 * Shows an engineer's customer reviews split into rating tabs. initView sends one request through
 * CommentList, which posts it to ThreadPoolUtils and has the JSON reply delivered to handler. On a
 * success message the handler refills the static list_name with four titled entries (all, good,
 * middle, bad) and calls changeData, which turns each entry into a tab backed by its own
 * AllCommentFragment. Error codes -2 and -1 only show a toast, while -9 sends the user to login,
 * clears stored data, stops push and quits.
 */
package com.zalvania.comewellengineer.prepare4boss.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.bean.CommentTitleInfo;
import com.zalvania.comewellengineer.prepare4boss.bean.CommentTotal;
import com.zalvania.comewellengineer.prepare4boss.fragment.AllCommentFragment;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.AbSlidingTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客户评论列表
 */
public class CustomerEvaluation extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.activity_all_comment_tabview)
	private AbSlidingTabView tabview;
	/* 给几个标题绑定数据的缓存集合 */
	private final List<AllCommentFragment> fragmentList = new ArrayList<AllCommentFragment>();
	private int viewPagerId = 1;
	/* 上个界面传入的id */
	private String engineerid;
	/**
	 * Request parameters read by CommentList: evaluate 2 is the same code given to the 全部 tab
	 * below, and size with page ask for page 1 of 10 entries.
	 */
	public int evaluate = 2;
	public int size = 10;
	public int page = 1;
	/**
	 * Tab titles, kept index-aligned with fragmentList because addItemView2 receives both lists
	 * together.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Static, so one copy is shared by every instance of this screen; the handler clears it and
	 * adds exactly four entries before each changeData.
	 */
	public static List<CommentTitleInfo> list_name = new ArrayList<CommentTitleInfo>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.boss_activity_all_comment);
		// Binds the @ViewInject fields to views of the layout just set, so it must follow
		// setContentView; initView uses those fields directly.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// getStringExtra yields null when the extra is missing; the value is forwarded unchanged
		// to the request and to every fragment.
		engineerid = getIntent().getStringExtra("engineerid");
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("顾客评论");
		// Tabs are not built here; they appear only once handler receives a success reply.
		CommentList(evaluate);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Rebuilds the tab view from list_name: one AllCommentFragment per entry, given that entry and
	 * engineerid, with the entry's title as the tab label.
	 */
	private void changeData() {
		fragmentList.clear();
		list.clear();
		// Everything is cleared first so a second reply replaces the tabs instead of appending a
		// second set.
		tabview.removeAllItemViews();
		for (int i = 0; i < list_name.size(); i++) {
			AllCommentFragment f1 = new AllCommentFragment();
			f1.setbaf(list_name.get(i),engineerid);
			fragmentList.add(f1);
			list.add(list_name.get(i).title);
		}
		tabview.setCurrentItem(0);
		// Each rebuild gives the pager an id one higher than the last: 2 on the first reply, 3 on
		// the next.
		viewPagerId++;
		tabview.getViewPager().setId(viewPagerId);
		// 设置tabItem选中时的文字颜色
		tabview.setTabSelectColor(getResources().getColor(R.color.ring_color));
		// 设置tabItem未选中时的文字颜色
		tabview.setTabTextColor(Color.BLACK);
		// 设置tab的背景
		tabview.setTabLayoutBackgroundResource(R.drawable.wheel_stroke);
		// 设置内边距
		tabview.setTabPadding(10, 0, 10, 0);
		tabview.addItemView2(list, fragmentList);
		// getDimension returns pixels as a float; the cast drops the fraction, so 44.6 becomes 44.
		tabview.LayoutHeight((int)this.getResources().getDimension(R.dimen.tabviewheight));
		tabview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Refills the titles from list_name in the same order; the tab view itself is not
				// touched here.
				list.clear();
				for (int i = 0; i < list_name.size(); i++) {
					list.add(list_name.get(i).title);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Created with the activity, so replies posted from the worker thread are handled on that
	 * thread. Codes: 0 success with JSON in obj, -2 server message in obj, -1 timeout, -9 account
	 * problem; any other code is ignored.
	 */
	@SuppressWarnings("static-access")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg1) {
			switch (msg1.what) {
			case 0:// 请求成功
				Info info = gson.fromJson(msg1.obj.toString(), Info.class);
				// Only a non-null parse result rebuilds the tabs; object and evaluateNum are read
				// without further checks.
				if (info != null && !"".equals(info)) {
					list_name.clear();
					CommentTitleInfo commentTitleInfo = new CommentTitleInfo();
					 
					// A null or empty count is shown as 0; a total of "12" gives the title 全部(12).
					// Types 2, 1, 0 and -1 label all, good, middle and bad reviews.
					if(info.object.evaluateNum.total != null && !"".equals(info.object.evaluateNum.total)){
						commentTitleInfo.title = "全部("+info.object.evaluateNum.total+")";
						commentTitleInfo.type = 2;
					}
					else{
						commentTitleInfo.title = "全部(0)";
						commentTitleInfo.type = 2;
					}
					list_name.add(commentTitleInfo);
					CommentTitleInfo commentTitleInfo1 = new CommentTitleInfo();
					if(info.object.evaluateNum.goodEvaluateCount != null && !"".equals(info.object.evaluateNum.goodEvaluateCount)){
						commentTitleInfo1.title = "好评("+info.object.evaluateNum.goodEvaluateCount+")";
						commentTitleInfo1.type = 1;
					}
					else{
						commentTitleInfo1.title = "好评(0)";
						commentTitleInfo1.type = 1;
					}
					list_name.add(commentTitleInfo1);
					CommentTitleInfo commentTitleInfo2 = new CommentTitleInfo();
					if(info.object.evaluateNum.centerEvaluateCount != null && !"".equals(info.object.evaluateNum.centerEvaluateCount)){
						commentTitleInfo2.title = "中评("+info.object.evaluateNum.centerEvaluateCount+")";
						commentTitleInfo2.type = 0;
					}
					else{
						commentTitleInfo2.title = "中评(0)";
						commentTitleInfo2.type = 0;
					}
					list_name.add(commentTitleInfo2);
					CommentTitleInfo commentTitleInfo3 = new CommentTitleInfo();
					if(info.object.evaluateNum.badEvaluateCount != null && !"".equals(info.object.evaluateNum.badEvaluateCount)){
						commentTitleInfo3.title = "差评("+info.object.evaluateNum.badEvaluateCount+")";
						commentTitleInfo3.type = -1;
					}
					else{
						commentTitleInfo3.title = "差评(0)";
						commentTitleInfo3.type = -1;
					}
					list_name.add(commentTitleInfo3);
					// Called once all four entries are in, so the tabs come out in the order all,
					// good, middle, bad.
					changeData();
				}
				break;
			case -2:// 返回异常
				showToast(msg1.obj.toString());
				break;
			case -1:// 连接网络超时
				showToast("连接网络超时");
				break;
			case -9:// 账号异常
				showToast("账号异常退出，请检查您的账号安全");
				// Opens login, wipes saved preferences, stops push delivery, then quits through
				// the application object.
				startActivity(new Intent().setClass(CustomerEvaluation.this,
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(CustomerEvaluation.this);
				softApplication.quit();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Gson target for the reply; only its object field is read.
	 */
	class Info {
		CommentTotal object;
	}

	/**
	 * Shows a toast and sends nothing when no network device is available; otherwise queues a POST
	 * with the four parameters below and the session token.
	 */
	public void CommentList(int evaluate) {
		/* 先判断网络是否可用 */
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));// 网络不可用
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("evaluate", evaluate);
			params.put("engineerid", engineerid);
			params.put("pageSize", size);
			params.put("pageNO", page);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
					HttpConstant.gcommentlist, handler, params, mToken, 0));
		}
	}

}
