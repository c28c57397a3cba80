/*
 * Shows one of a fixed set of server-hosted pages in a WebView, chosen by the "where" intent
 * extra. Each recognised key sets the title bar text and loads a path under the common page
 * address, and some keys append the access token to the query string. Both the left title button
 * and the hardware back key step back through the WebView history, and the activity finishes only
 * when no history is left.
 */
package com.zalvania.comewellengineer.main.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;

public class WebViewActivity extends BaseActivity{
	@ViewInject(R.id.webview)
	private WebView wv;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	private String where;
	private String engineerId;
	/**
	 * Base for every page except the ranking list, which uses the popularize path instead.
	 */
	private String url=HttpConstant.PAGEADDRESS + "page/common/";
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_webview);
		// Injection runs after setContentView so that the annotated fields resolve against the
		// inflated activity_webview layout.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		where=getIntent().getStringExtra("where");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		// Loading each clicked link in the same view keeps navigation inside the WebView, so those
		// pages enter the history that the back handling walks.
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
			
		});
		if(where.equals("cash")){
			frist_title.setText("保证金规则");
			wv.loadUrl(url+"bailRule");
		}else if(where.equals("tixian")){
			frist_title.setText("提现规则");
			wv.loadUrl(url+"brokerageRule");
		}else if(where.equals("zhinan")){
			frist_title.setText("一来指南");
			wv.loadUrl(url+"yilaiGuide");
		}else if(where.equals("aboutus")){
			frist_title.setText("关于我们");
			wv.loadUrl(url+"aboutAs");
		}else if(where.equals("shoufei")){
			frist_title.setText("收费标准");
			// The fee page falls back to queryToken when mToken is null; the other token pages
			// append mToken as it is.
			if(mToken==null){
				wv.loadUrl(url+"serviceCharge?access_token="+queryToken);
			}else{
				wv.loadUrl(url+"serviceCharge?access_token="+mToken);
			}
		}else if(where.equals("fankui")){
			frist_title.setText("意见反馈");
			wv.loadUrl(url+"feedBack?access_token="+mToken+"&sourceType=1");
		}else if(where.equals("wodejifen")){
			frist_title.setText("我的积分");
			wv.loadUrl(url+"myPoint?access_token="+mToken+"&role="+2);
		}else if(where.equals("fuwu")){
			frist_title.setText("服务标准及违约责任约定");
			wv.loadUrl(url+"serviceRuleandProvide");
		}else if(where.equals("zizhixuanze")){
			frist_title.setText("一来工程师APP服务权限说明");
			wv.loadUrl(url+"appServicePower");
		}else if(where.equals("charge")){
			// The engineer id is read only for this branch and is sent to the server as ownerId.
			engineerId=getIntent().getStringExtra("engineerID");
			frist_title.setText("费用明细");
			wv.loadUrl(url+"engineeritemCharge?access_token="+mToken+"&ownerId="+engineerId);
		}else if("zizhi".equals(where)){
			frist_title.setText("一来工程师APP服务权限说明");
			wv.loadUrl(url+"appServicePower");
		}else if("shouhou".equals(where)){
			wv.loadUrl(url+"appServiceExplain");
			frist_title.setText("售后服务流程");
		}else if("赞赏".equals(where)){
			wv.loadUrl(url+"praiseRule");
			frist_title.setText("赞赏系统规则说明");
		}else if("paihang".equals(where)){
			wv.loadUrl(HttpConstant.PAGEADDRESS + "page/popularize/rankingList?access_token="+mToken);
			frist_title.setText("排行榜");
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View view) {
		switch(view.getId()){
		case R.id.frist_left:
			// Same rule as onKeyDown: go back in page history first, and close only on the first
			// page.
			if(wv.canGoBack()){
				wv.goBack();
			}else{
				finish();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(wv.canGoBack()){
				wv.goBack();
			}else{
				finish();
			}
			// Returning true consumes the back key, so the default handling does not also close
			// the activity after goBack.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
