/*
 * Shows a finished after-sale request for one order, read only. It displays the reason, the
 * description and up to three photos, plus a link to the service-process page and a button to call
 * the service line. The order comes from the intent, or once from a number saved in shared prefs.
 * initView then sends the details request, and the reply reaches handler as what 12, which fills
 * the views. It does not route by status or run a countdown.
 */
package com.zalvania.comewellengineer.order.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.fragment.ShouMClickableSpan;
import com.zalvania.comewellengineer.order.bean.AftersaleInfo;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 售后处理完成界面
 */
public class EndServiceActivity extends BaseActivity{
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.order_title)
	private TextView order_title;
	@ViewInject(R.id.tv_reason)
	private TextView reason;
	@ViewInject(R.id.tv_reasons)
	private TextView reasons;
	@ViewInject(R.id.tv_mesay)
	private TextView tv_mesay;
	@ViewInject(R.id.text)
	private LinearLayout text;
	@ViewInject(R.id.img_LL)
	private LinearLayout img_LL;
	@ViewInject(R.id.img1)
	private ImageView img1;
	@ViewInject(R.id.img2)
	private ImageView img2;
	@ViewInject(R.id.img3)
	private ImageView img3;
	@ViewInject(R.id.call_service)
	private TextView call_service;
	List<ImageView> imgviewlist = new ArrayList<ImageView>();
	private MyOrderInfo orderinfo;
	public List<String> photos = new ArrayList<String>();
	private String id;
	private int aftersaleStatus;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_endservice);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// One ClickableSpan covers the whole bracketed text. LinkMovementMethod is set so that
		// taps reach the span; without it the text would not react.
		String tt="《售后服务流程》。";
		SpannableString spannable = new SpannableString(tt);
		ClickableSpan clicktt = new ShouMClickableSpan(tt,this);
		spannable.setSpan(clicktt, 0, tt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_mesay.setText("确认售后，即代表工程师您已为维修好，如果有疑问，请查看");
		tv_mesay.append(spannable);
		tv_mesay.setMovementMethod(LinkMovementMethod.getInstance());
		orderinfo = (MyOrderInfo) getIntent().getSerializableExtra("orderinfo");
		// Without an intent extra, a non-empty "orderNum" in shared prefs (a push) gives an order holding
		// only its ordernum. It is removed so it applies once. orderinfo must be non-null for
		// getAfterService.
		if(orderinfo==null&&SharedPrefHelper.getInstance().getInfo("orderNum")!=null&&!"".equals(SharedPrefHelper.getInstance().getInfo("orderNum"))){
			orderinfo = new MyOrderInfo();
			orderinfo.ordernum = SharedPrefHelper.getInstance().getInfo("orderNum");
			SharedPrefHelper.getInstance().remove("orderNum");
			}
		}
	@Override
	public void initView() {
		// Cleared first so a repeated initView keeps exactly three slots, in order img1 to img3.
		imgviewlist.clear();
		imgviewlist.add(img1);
		imgviewlist.add(img2);
		imgviewlist.add(img3);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		frist_left.setOnClickListener(this);
		frist_title.setText("售后申请处理中");
		iv_left.setVisibility(View.VISIBLE);
		frist_right.setVisibility(View.VISIBLE);
		call_service.setOnClickListener(this);
		// Sent last, after all views and listeners are ready for the reply.
		getAfterService();
	}

	
	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// Each thumbnail opens the popup with flag 26 at its index into the full photos list.
		case R.id.img1:
			showPop(26,0,photos);
			break;
		case R.id.img2:
			showPop(26,1,photos);
			break;
		case R.id.img3:
			showPop(26,2,photos);
			break;
		case R.id.call_service:
			// Dials a fixed service number, not the user's phone.
			BaseTool.callByTeleNum(this, "400-000-0000", false);
			break;
		case R.id.frist_left:
			finish();
			break;
		}
	}
	
	private void showPop(int flag,int location,List<String> list){
		CenterPopwindow pop = new CenterPopwindow(this,flag,location,list);
		// The popup is anchored on the linear6 view of this layout.
		pop.ShowPopupWindow3(findViewById(R.id.linear6));
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// -1 and -2 only show a message; -9 ends the session by opening login, clearing every
			// saved pref, stopping push and quitting the app.
			switch (msg.what) {
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(EndServiceActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(EndServiceActivity.this);
				softApplication.quit();
				break;
			case 12:
				Info infos = gson.fromJson(msg.obj.toString(), Info.class);
				// A reply without object stops here and leaves the views as they were.
				if (null == infos||infos.object == null) 
				{
					showToast("没有获取到该订单信息");
					return;
				}
				order_title.setText(infos.object.info.ordernum);
				reason.setText(infos.object.info.aftersaleReason);
				reasons.setText(infos.object.info.aftersaleDescription);
				id = infos.object.info.aftersaleId;
				// The photo header and row are hidden when there are no photos. A slot past the
				// end of the list stays as the layout left it.
				if(infos.object.photos.size()>0){
					text.setVisibility(View.VISIBLE);
					img_LL.setVisibility(View.VISIBLE);
				}else{
					text.setVisibility(View.GONE);
					img_LL.setVisibility(View.GONE);
				}
				photos.clear();
				// Photo i is shown in imgviewlist.get(i); only the first three have a view slot.
				// photos keeps them all, in the same order, for the popup index.
				for(int i = 0;i<infos.object.photos.size();i++){
					photos.add(infos.object.photos.get(i));
					if (i >= imgviewlist.size()) continue;
					imgviewlist.get(i).setVisibility(View.VISIBLE);
					SoftApplication.iLoader.displayImage(
							"http://oss.example/"+infos.object.photos.get(i),
							imgviewlist.get(i));
				}
				break;
			}
		};
	};
	
	/**
	 * Gson target for the reply, whose top-level object field holds the after-sale details.
	 */
	class Info{
		AftersaleInfo object;
	}
	
	public void getAfterService(){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			// ordernum is the only parameter; the reply comes back to handler as code 12.
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", orderinfo.ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.afterSaleDetails , maps,
					mToken, 12));
		}
	}
}
