/*
 * Shows one filtered page of evaluations at a time and lets the user reply to a chosen order's
 * comment. getCommenList posts a request on the thread pool with hand as the callback handler, and
 * hand parses the result into the list shared with CommentAdapter. hand also rebuilds the host
 * activity's static tab titles. The adapter's reply callback records the order number and opens
 * the keyboard, then the send button posts the reply and a success reloads page 1. Keyboard-driven
 * layout resizes go through mHandler to show or hide the reply bar, and setbaf must supply the
 * filter before any load runs.
 */
package com.zalvania.comewellengineer.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.activity.AllCommentsActivity;
import com.zalvania.comewellengineer.mine.adapter.CommentAdapter;
import com.zalvania.comewellengineer.mine.bean.AllCommentFragmentBean;
import com.zalvania.comewellengineer.mine.bean.CommentBean;
import com.zalvania.comewellengineer.mine.bean.CommentTitleInfo;
import com.zalvania.comewellengineer.mine.bean.EvaluateNumBean;
import com.zalvania.comewellengineer.mine.bean.MyCommentInfo;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.ResizeLayout;
import com.zalvania.comewellengineer.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部评论fragment
 */
public class AllCommentFragment extends BaseFragment implements CommentAdapter.YesCallBack {
	@ViewInject(R.id.fragment_allcomment_listView)
	private XListView mlv;
	@ViewInject(R.id.et_comment)
	private EditText Reply;
	@ViewInject(R.id.bt_send)
	private Button SendMsg;
	@ViewInject(R.id.ll_comment)
	private LinearLayout llMeply;//回复评论栏
	@ViewInject(R.id.keyboard)
	private ResizeLayout layout;
	private LayoutInflater inflater;
	private CommentAdapter adapter;
	/**
	 * Shared with CommentAdapter by reference, so it is cleared or appended in place and then
	 * followed by notifyDataSetChanged rather than replaced.
	 */
	private List<CommentBean> commentList;
	@ViewInject(R.id.fragment_allcomment_Default)
	private TextView deTv;
	/**
	 * MSG_RESIZE is the message type, and BIGGER or SMALLER travel in arg1 from the resize
	 * listener to mHandler.
	 */
	private final static int MSG_RESIZE = 1;
	private final static int BIGGER = 1;
	private final static int SMALLER = 2;
	private View itemview;
	/**
	 * Static, so it is shared by every instance. The reply callback sets it and ReplayComment
	 * reads it.
	 */
	public static String ordernums;
	private String CustomNames;
	/**
	 * Sent as pageSize and also compared with the returned row count to decide whether more pages
	 * exist.
	 */
	public  int size=10;
	public  int page=1;
	/**
	 * True from request until response; onListFailed uses it to know a page advance should be
	 * undone.
	 */
	private boolean listLoading;
	private List<MyCommentInfo> Commentlist=new ArrayList<MyCommentInfo>();//评论列表
	private CommentTitleInfo commentTitle;
	private List<String> slist=new ArrayList<String>();
	/**
	 * Supplies the filter whose type is sent as "evaluate"; no load starts while it is null.
	 */
	public void setbaf(CommentTitleInfo commentTitle){
		this.commentTitle=commentTitle;
	}
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.fragment_all_comment, container, false);
		return view;
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
	    ViewUtils.inject(this,container);
		SendMsg.setOnClickListener(this);
		inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		commentList = new ArrayList<CommentBean>();
		// A shrinking height (keyboard opening) posts SMALLER, which shows the reply bar, and a
		// growing height posts BIGGER, which hides it.
		layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		adapter = new CommentAdapter(getActivity(), commentList);
		mlv.setAdapter(adapter);
		layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		mlv.setPullRefreshEnable(true);
		mlv.setPullLoadEnable(true);
		// Refresh restarts at page 1, while load-more advances page before requesting;
		// onListFailed steps it back if that request fails.
		mlv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page=1;
				getCommenList();
			}
			@Override
			public void onLoadMore() {
				page++;
				getCommenList();
			}
		});
		adapter.setYesCallBack(this);
		// Remembers which order the reply targets and puts the commenter's name in the hint before
		// focusing the input.
		adapter.setReplyCallBack(new CommentAdapter.ReplyCallBack() {
			@Override
			public void callBack(String ordernum,String name) {
				Reply.setHint("回复" + name);
				openSoftKeyBoard();
				ordernums=ordernum;
				getActivity().findViewById(R.id.et_comment).requestFocus();
			}
		});
		// Loads here only if the tab is already visible; otherwise setUserVisibleHint starts the
		// load when the tab is shown.
		if(getUserVisibleHint() && commentTitle!=null){
			page=1;
			getCommenList();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The adapter check stops a load before initView has created views, which is why initView
		// repeats the visibility test.
		super.setUserVisibleHint(isVisibleToUser);
		// Refetches page 1 every time the tab becomes visible.
		if(isVisibleToUser && adapter!=null && getActivity()!=null && commentTitle!=null){ 
			page=1;
			getCommenList();
		}
	}


	@Override
	protected void onclickEvent(View view) {
		
		switch (view.getId()) {
		case R.id.bt_send:
			// Whitespace-only input is rejected, and the trimmed text is what gets sent.
			if(Reply.getText().toString().trim().equals("")){
				showToast("请填写回复内容");
			}else{
				ReplayComment(Reply.getText().toString().trim());
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void callBack(int position,int location) {
		slist.clear();
		String [] paths=commentList.get(position).storagePath.split(",");
		for(int i=0;i<paths.length;i++){
			slist.add(paths[i]);
		}
		showPop(26,location,slist);
	}

	private void showPop(int flag,int location,List<String> list) {
		CenterPopwindow pop = new  CenterPopwindow(getActivity(),flag,location,list);
		pop.ShowPopupWindow3(getActivity().findViewById(R.id.fragment_allcomment_listView));
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				if (msg.arg1 == BIGGER) {
					llMeply.setVisibility(View.GONE);
				} else {
					llMeply.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 打开软键盘
	 */
	private void openSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 关闭软键盘
	 */
	private void closeSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(Reply.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private Gson gson;
	/**
	 * Receives JsonRunnable results: -1 is a timeout, -2 carries the server's failure text, -9 is
	 * an invalid session, 11 is the list JSON and 111 is a successful reply.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			gson=new Gson();
			switch (msg.what) {
			case -1:
				showToast("连接网络超时");
				onListFailed();
				break;
			case -2:
				showToast(msg.obj.toString());// 后台判断失败原因
				onListFailed();
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				// Sends the user to login, wipes stored preferences, stops push, and quits every
				// page through the host activity.
				startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();//清除缓存
				JPushInterface.stopPush(getActivity());
				((AllCommentsActivity)getActivity()).softApplication.quit();//退出所有页面
				break;
			case 11://全部评论列表
				listLoading=false;
				AllCommentFragmentBean ACFB=gson.fromJson(msg.obj.toString(), AllCommentFragmentBean.class);
				if(ACFB!=null){
					// Missing counts become "0" so the tab titles below never show null.
					if(ACFB.evaluateNum==null){
						EvaluateNumBean mEnb= new EvaluateNumBean();
						mEnb.total="0";
						mEnb.centerEvaluateCount="0";
						mEnb.badEvaluateCount="0";
						mEnb.goodEvaluateCount="0";
						ACFB.evaluateNum=mEnb;
					}
					// Page 1 replaces the list, while later pages append to it.
					if(page==1){
						commentList.clear();
					}
					if(ACFB.evaluateList==null || ACFB.evaluateList.size()==0){
						// An empty first page swaps the list for the default text; an empty later
						// page leaves the rows already shown.
						if(page==1){
							deTv.setVisibility(View.VISIBLE);
							mlv.setVisibility(View.GONE);
						}
					}else{
						// Rebuilds the activity's four tab titles with counts, e.g. total "15"
						// becomes "全部(15)". Types 2, 1, 0 and -1 match the evaluate parameter, and
						// the titles only refresh when rows arrive.
						AllCommentsActivity.list_name.clear();
						CommentTitleInfo title=new CommentTitleInfo();
						title.title="全部("+ACFB.evaluateNum.total+")";
						title.type=2;
						AllCommentsActivity.list_name.add(title);
						CommentTitleInfo title1=new CommentTitleInfo();
						title1.title="好评("+ACFB.evaluateNum.goodEvaluateCount+")";
						title1.type=1;
						AllCommentsActivity.list_name.add(title1);
						CommentTitleInfo title2=new CommentTitleInfo();
						title2.title="中评("+ACFB.evaluateNum.centerEvaluateCount+")";
						title2.type=0;
						AllCommentsActivity.list_name.add(title2);
						CommentTitleInfo title3=new CommentTitleInfo();
						title3.title="差评("+ACFB.evaluateNum.badEvaluateCount+")";
						title3.type=-1;
						AllCommentsActivity.list_name.add(title3);
						deTv.setVisibility(View.GONE);
						mlv.setVisibility(View.VISIBLE);
						commentList.addAll(ACFB.evaluateList);
					}	
					adapter.notifyDataSetChanged();
					mlv.stopRefresh();
					mlv.stopLoadMore();
					// Fewer rows than size, e.g. 7 of 10, marks the last page, so load-more is
					// turned off.
					if(ACFB.evaluateList==null || ACFB.evaluateList.size()<size){
						mlv.setPullLoadEnable(false);
					}else{
						mlv.setPullLoadEnable(true);
					}
				}
				break;
			// Clears the input, hides the keyboard and reloads page 1 so the new reply appears.
			case 111:
				showToast("回复成功");   
				Reply.setText("");// 重置回复的内容
				closeSoftKeyBoard();
				page = 1;
				getCommenList();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 获取评论列表
	 */
	 private void getCommenList(){
		 // For page 2 of the good-review tab this sends evaluate=1, pageSize=10, pageNO=2. The
		 // host must be AllCommentsActivity because the token is read through that cast, and the
		 // reply comes back to hand as what 11.
		 HashMap<String, String> maps=new HashMap<String, String>();
		 maps.put("evaluate",""+commentTitle.type);
		 maps.put("pageSize",""+size);
		 maps.put("pageNO", page+"");
		 listLoading=true;
         ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand, HttpConstant.evaluateList, maps,((AllCommentsActivity)getActivity()).mToken, 11));
	 }
	 /**
	  * A failed load-more rolls page back, e.g. 3 to 2, so the next load-more asks for page 3
	  * again.
	  */
	 private void onListFailed(){
		 mlv.stopRefresh();
		 mlv.stopLoadMore();
		 if(listLoading && page>1){
			 page--;
		 }
		 listLoading=false;
	 }
		/**
		 * 评论回复
		 */
		public void ReplayComment(String content){
			if (!NetUtil.isNetDeviceAvailable(getActivity())) {
				showToast(getString(R.string.network_is_not_available));
			} else {
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("ordernum", ordernums);
				map.put("evaluateInfo",content);
				ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand, HttpConstant.commitEvaluate, map,((AllCommentsActivity)getActivity()).mToken, 111));
			}
		}
	
}
