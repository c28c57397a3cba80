/*
 * Shows one rating tab of an engineer's customer reviews as a paged, pull-to-refresh list inside a
 * CustomerEvaluation activity, whose Gson, token and app object it reaches by casting. The host
 * calls setbaf to choose the rating type and the engineer. Becoming visible, pulling down or
 * pulling up calls CommentList, which posts a page request on a pool thread. Replies come back to
 * the handler, which replaces or appends entries, rebuilds the shared tab titles from the counts,
 * and sets the list's refresh and load-more state.
 */
package com.zalvania.comewellengineer.prepare4boss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.zalvania.comewellengineer.mine.bean.CommentTitleInfo;
import com.zalvania.comewellengineer.prepare4boss.activity.CustomerEvaluation;
import com.zalvania.comewellengineer.prepare4boss.adapter.AllCommemtAdapter;
import com.zalvania.comewellengineer.prepare4boss.bean.CommentContext;
import com.zalvania.comewellengineer.prepare4boss.bean.CommentTotal;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 名称：AllCommentFragment.java
 * 用途：全部评论界面
 */
public class AllCommentFragment extends BaseFragment {

	@ViewInject(value = R.id.Fragent_all_comments_listView)
	private XListView xlv;
	private AllCommemtAdapter adapter;
	/**
	 * Its type is sent as the evaluate filter, so setbaf must run before the tab is shown or
	 * refreshed, because baf.type is read there.
	 */
	private CommentTitleInfo baf;
	/**
	 * Sent as pageSize, and also the threshold for offering another page; page is 1-based and sent
	 * as pageNO.
	 */
	public int size = 10;
	public int page = 1;
	private String engineerid;
	
	public void setbaf(CommentTitleInfo baf,String engineerid) {
		this.baf = baf;
		this.engineerid = engineerid;
	}
	
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.boss_fragment_all_comment, container, false);
	}
	
	/**
	 * Reloads from the first page every time this tab becomes visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			page = 1;
			CommentList(baf.type);
		}
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		ViewUtils.inject(this, container);
		// The adapter holds this same Commentlist instance, so replies change the list in place
		// and then notify the adapter.
		adapter = new AllCommemtAdapter(Commentlist, getActivity());
		xlv.setAdapter(adapter);
		xlv.setPullRefreshEnable(true);
		// Load-more starts disabled; a full page turns it on.
		xlv.setPullLoadEnable(false);
		// 设置监听器
		xlv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				CommentList(baf.type);
			}

			@Override
			public void onLoadMore() {
				// The page number moves forward before the request and is moved back if the
				// request fails.
				page++;
				CommentList(baf.type);
			}
		});
	}

	@Override
	protected void onclickEvent(View view) {

	}
	
	@ViewInject(value = R.id.no_comment)
	private LinearLayout no_comment;

	private List<CommentContext> Commentlist = new ArrayList<CommentContext>();

	/**
	 * Dispatches JsonRunnable results by what code: -1 is a timeout, -2 carries server error text
	 * in obj, 0 carries success JSON, and -9 is an account exception; other codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				showToast("连接网络超时");
				// Keeps page on the last page actually loaded: a failed load of page 3 goes back
				// to 2, so the next pull-up asks for 3 again, and page 1 is never lowered.
				if (page > 1) page--;
				xlv.stopLoadMore();
				xlv.stopRefresh();
				break;
			case -2:
				showToast(msg.obj.toString());
				if (page > 1) page--;
				xlv.stopLoadMore();
				xlv.stopRefresh();
				break;
			case 0:
				// The reply's top-level object field is parsed into CommentTotal through Info; the
				// cast requires the host to be CustomerEvaluation.
				Info mInfo = ((CustomerEvaluation)getActivity()).gson.fromJson(msg.obj.toString(),Info.class);
				if(mInfo!=null && !mInfo.equals("")){
					if (page == 1) {
						Commentlist.clear();
					}
					// Every success rebuilds the static tab titles from this reply in the order
					// all, good, middle, bad, with types 2, 1, 0 and -1 as the evaluate filters;
					// for example, a total of "12" gives 全部(12).
					CustomerEvaluation.list_name.clear();
					Commentlist.addAll(mInfo.object.evaluateList);
					
					CommentTitleInfo ceo = new CommentTitleInfo();
					ceo.title = "全部(" + mInfo.object.evaluateNum.total + ")";
					ceo.type = 2;
					CustomerEvaluation.list_name.add(ceo);
					CommentTitleInfo ceo1 = new CommentTitleInfo();
					ceo1.title = "好评(" + mInfo.object.evaluateNum.goodEvaluateCount + ")";
					ceo1.type = 1;
					CustomerEvaluation.list_name.add(ceo1);
					CommentTitleInfo ceo2 = new CommentTitleInfo();
					ceo2.title = "中评(" + mInfo.object.evaluateNum.centerEvaluateCount + ")";
					ceo2.type = 0;
					CustomerEvaluation.list_name.add(ceo2);
					CommentTitleInfo ceo3 = new CommentTitleInfo();
					ceo3.title = "差评(" + mInfo.object.evaluateNum.badEvaluateCount + ")";
					ceo3.type = -1;
					CustomerEvaluation.list_name.add(ceo3);
					
					// With size 10, a page of 10 keeps load-more on and a page of 4 turns it off,
					// so a full last page is followed by one empty load.
					xlv.stopLoadMore();
					xlv.stopRefresh();
					adapter.notifyDataSetChanged();
					// The empty-view check runs only for page 1.
					if (page == 1) {
						if (Commentlist.size() == 0) {
							no_comment.setVisibility(View.VISIBLE);
						} else {
							no_comment.setVisibility(View.GONE);
						}
					}
					// Load-more stays on while a page comes back full.
					xlv.setPullLoadEnable(mInfo.object.evaluateList.size() >= size);
				}
				break;
			// Forces a logout: it opens LoginActivity, wipes saved preferences, stops push, then
			// quits through the host's softApplication.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(getActivity(),
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();//清除所有的sp信息 
				JPushInterface.stopPush(getActivity());//先关闭推送
				((CustomerEvaluation)getActivity()).softApplication.quit();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Requests the current page for the given filter, so callers set page first; with no network
	 * only a toast appears and nothing is sent.
	 */
	public void CommentList(int evaluate) {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("evaluate", evaluate);
			map.put("engineerid", engineerid);
			map.put("pageSize", size);
			map.put("pageNO", page);
			// The final argument 0 is the what code that the success branch handles.
			ThreadPoolUtils.execute(new JsonRunnable(
					"HTTPPOST",
					HttpConstant.gcommentlist, handler,
					map,((CustomerEvaluation)getActivity()).mToken,0));
		}
	}
	
	/**
	 * Matches the reply's JSON shape, with the payload under a field named object.
	 */
	class Info{
		CommentTotal object;
	}

}
