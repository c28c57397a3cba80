/*
 * Shows one order's after-sale request and lets the engineer agree to it or phone the user. The
 * order comes from the intent, or once from a number saved in shared prefs. initView then requests
 * the details, and the reply comes back to handler as what 12. That reply fills the views, loads
 * up to three photos and routes by status: status 1 starts a 24-hour countdown, while 2 and 3
 * forward to other screens. Agreeing sends an update whose reply (what 2) opens AddAfeterActivity,
 * and the countdown thread shares countdown and destroyed with the main thread.
 */
package com.zalvania.comewellengineer.order.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.zalvania.comewellengineer.main.activity.WebViewActivity;
import com.zalvania.comewellengineer.order.bean.AftersaleInfo;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.util.DateUtil;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 售后申请界面
 */
public class AfterServiceActivity extends BaseActivity{
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.order_title)
	private TextView order_title;
	@ViewInject(R.id.tv_reason)
	private TextView tv_reason;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_refuse)
	private TextView tv_refuse;
	@ViewInject(R.id.tv_agree)
	private TextView tv_agree;
	@ViewInject(R.id.text)
	private LinearLayout text;
	@ViewInject(R.id.say2_time)
	private TextView says;
	@ViewInject(R.id.img_LL)
	private LinearLayout img_LL;
	@ViewInject(R.id.img1)
	private ImageView img1;
	@ViewInject(R.id.img2)
	private ImageView img2;
	@ViewInject(R.id.img3)
	private ImageView img3;
	@ViewInject(R.id.time_tv)
	private TextView time_tv;
	@ViewInject(R.id.time_fen)
	private TextView time_fen;
	@ViewInject(R.id.time_miao)
	private TextView time_miao;
	@ViewInject(R.id.time_tv2)
	private TextView time_tv2;
	@ViewInject(R.id.time_shi)
	private TextView time_shi;
	@ViewInject(R.id.time_tv3)
	private TextView time_tv3;
	private TextView timeNum;
	private Button clickBtn;
	/**
	 * Holds img1 to img3 in that order, so photo index i maps to view slot i; it is filled in
	 * initView before the details request is sent.
	 */
	List<ImageView> imgviewlist = new ArrayList<ImageView>();
	String ordernum;
	private MyOrderInfo orderinfo;
	private String id;
	private String phone;
	public List<String> photos = new ArrayList<String>();
	private Handler mHandler = new Handler();
	/**
	 * Milliseconds left in the 24-hour window. The countdown thread writes it and its posted
	 * redraws read it; 60 is only the resting value between runs.
	 */
	int countdown= 60;
	/**
	 * Set in onDestroy and checked by the countdown loop on each pass; volatile so the background
	 * thread sees the write.
	 */
	private volatile boolean destroyed;
	private String data;
	//售后状态
	private String afterSaleStatus;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_afterservice);
		// inject must come after setContentView, because it binds the @ViewInject fields to views
		// of this layout.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Without an intent extra, a non-empty "orderNum" in shared prefs (a push) gives an order that
		// carries only its ordernum. It is removed right away, so it is used for one opening only.
		// With neither, getAfterService closes the screen.
		orderinfo = (MyOrderInfo) getIntent().getSerializableExtra("orderinfo");
		if(orderinfo==null&&SharedPrefHelper.getInstance().getInfo("orderNum")!=null&&!"".equals(SharedPrefHelper.getInstance().getInfo("orderNum"))){
			orderinfo = new MyOrderInfo();
			orderinfo.ordernum = SharedPrefHelper.getInstance().getInfo("orderNum");
			SharedPrefHelper.getInstance().remove("orderNum");
		}
	}

	@Override
	public void initView() {
		// Cleared first so a repeated initView does not add the three views again and shift the
		// index mapping.
		imgviewlist.clear();
		imgviewlist.add(img1);
		imgviewlist.add(img2);
		imgviewlist.add(img3);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		frist_left.setOnClickListener(this);
		frist_title.setText("申请售后");
		iv_left.setVisibility(View.VISIBLE);
		tv_refuse.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
		says.setOnClickListener(this);
		// The request goes out last, after every listener is set, so the reply finds the views
		// ready.
		getAfterService();
	}
	
	//将毫秒时长拆分为天、时、分、秒并输出到日志
	public void formatDuring(long mss) {
	    // Each unit is the remainder below the next larger unit, divided by its own size. For
	    // example, 90061000 ms gives 1 day, then 3661000 left gives 1 hour, 1 minute and 1 second.
	    long days = mss / 86400000L;
	    long hours = ( mss % 86400000L ) / 3600000L;
	    long minutes = ( mss % 3600000L ) / 60000L;
	    long seconds = ( mss % 60000L ) / 1000L;
	    Log.e("",days + " days " + hours + " hours " + minutes + " minutes "
	    + seconds + " seconds ");
	}
	 
	public void formatDuring(long begin, long end) {
	    // Logs the span from begin to end; it comes out negative if end is earlier.
	    formatDuring(end-begin);
	}
	
	@Override
	public void dealLogicAfterInitView() {
		
	}

	/**
	 * duration is a start time in epoch milliseconds, not a length. The time left is 24 h minus
	 * the time since that start: started 3 h ago gives 86400000 - 10800000 = 75600000 ms, first
	 * drawn as 20:59:59 after one tick. Once a day or more has passed, the three fields show 00
	 * and no thread starts.
	 */
	private void DealCountDown(long duration){
		long startTime = duration;
		Date date = new Date();
		long nowtime = date.getTime();
		formatDuring(startTime,nowtime);
		if(86400000L - (nowtime - startTime)>0){
			System.out.println("--222222222--500654080");
			countdown = (int) (86400000L - (nowtime - startTime));
			formatDuring(countdown);
			new Thread(new ClassCut()).start();
		}else{
			time_tv.setText("00");
			time_tv2.setText("00");
			time_tv3.setText("00");
			
		}
	}
	
	/**
	 * Uses the same 24-hour window as DealCountDown and also takes the start time in epoch
	 * milliseconds.
	 */
	private void ConfirmCountDown(long duration){
		long startTime = duration;
		Date date = new Date();
		long nowtime = date.getTime();
		formatDuring(startTime,nowtime);
		if(86400000L - (nowtime - startTime)>0){
			formatDuring(countdown);
			countdown = (int) (86400000L - (nowtime - startTime));
			new Thread(new ClassCut()).start();
		}else{
			time_tv.setText("00");
			time_tv2.setText("00");
			time_tv3.setText("00");
			
		}
	}
	
	/**
	 * Runs on a background thread. It takes 1000 ms off countdown each second and posts the redraw
	 * to the main thread through mHandler, because views may only be touched there. The loop stops
	 * once 1000 ms or less remain, or once the screen is destroyed. The last value drawn is
	 * therefore about one second, never zero.
	 */
	class ClassCut implements Runnable {
		@Override
		public void run() {
			while(countdown > 1000 && !destroyed){
				countdown = countdown - 1000;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only statuses 1 and 2 redraw, and both show hours, minutes and seconds.
						// The numbers are not zero-padded, so 5 seconds shows as 5, unlike the 00
						// written when the window has passed.
						if("1".equals(afterSaleStatus)){
							long hours = countdown % 86400000 / 3600000;
							long minutes = countdown % 3600000 / 60000;
							long seconds = countdown % 60000 / 1000;
							time_tv.setText(""+hours);
							time_tv2.setText(""+minutes);
							time_tv3.setText(""+seconds);
						}else if("2".equals(afterSaleStatus)){
							long days = countdown / 86400000;
							long hours = countdown % 86400000 / 3600000;
							long minutes = countdown % 3600000 / 60000;
							long seconds = countdown % 60000 / 1000;
							time_tv.setText(""+hours);
							time_tv2.setText(""+minutes);
							time_tv3.setText(""+seconds);
						}
					}
				});
				// Sleeping after each post paces the loop at about one tick per second; an
				// interrupt only cuts that one sleep short.
				try{
					Thread.sleep(1000L);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
			countdown = 60;
		}
	}
	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// Each thumbnail opens the popup with flag 26 at its own index into the full photos list.
		case R.id.img1:
			showPop(26,0,photos);
			break;
		case R.id.img2:
			showPop(26,1,photos);
			break;
		case R.id.img3:
			showPop(26,2,photos);
			break;
		case R.id.say2_time:
			Intent intent2 = new Intent(AfterServiceActivity.this,WebViewActivity.class);
			intent2.putExtra("where",  "shouhou");
			startActivity(intent2);
			break;
		case R.id.tv_refuse:
			// phone comes from the details reply, so it is null until what 12 has been handled.
			BaseTool.callByTeleNum(this, phone, false);
			break;
		case R.id.tv_agree:
			// The screen only leaves once the what-2 reply to this request arrives.
			getPlan();
			break;
		case R.id.frist_left:
			finish();
			break;
		}
		
	}
	
	private void showPop(int flag,int location,List<String> list){
		CenterPopwindow pop = new CenterPopwindow(this,flag,location,list);
		pop.ShowPopupWindow3(findViewById(R.id.ll_after));
	}
	
	
	/**
	 * Gson target for the reply, whose top-level object field holds the after-sale details.
	 */
	class Info{
		AftersaleInfo object;
	}
	
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			// -1 and -2 only show a message, the second one being the text carried in msg.obj.
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			// -9 ends the session: it opens login, clears every saved pref, stops push and quits
			// the app.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(AfterServiceActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(AfterServiceActivity.this);
				softApplication.quit();
				break;
			case 2:
				// Reply to getPlan: the same orderinfo goes on to AddAfeterActivity and this
				// screen closes.
				showToast("您同意了用户的售后申请，请尽快联系用户为用户提供售后服务");
				intent = new Intent(AfterServiceActivity.this,AddAfeterActivity.class);
				intent.putExtra("orderinfo", orderinfo);
				startActivity(intent);
				finish();
				break;
			case 12:
				// A reply without object stops here and leaves the views as they were.
				Info infos = gson.fromJson(msg.obj.toString(), Info.class);
				if (null == infos||infos.object == null) 
				{
					showToast("没有获取到该订单信息");
					return;
				}
				order_title.setText(infos.object.info.ordernum);
				tv_reason.setText(infos.object.info.aftersaleReason);
				tv_more.setText(infos.object.info.aftersaleDescription);
				id = infos.object.info.aftersaleId;
				if(infos.object.photos.size()>0){
					text.setVisibility(View.VISIBLE);
					img_LL.setVisibility(View.VISIBLE);
				}else{
					text.setVisibility(View.GONE);
					img_LL.setVisibility(View.GONE);
				}
				photos.clear();
				// Each photo i goes into imgviewlist.get(i); only the first three have a view
				// slot, while photos keeps them all for the viewer.
				for(int i = 0;i<infos.object.photos.size();i++){
					photos.add(infos.object.photos.get(i));
					if (i >= imgviewlist.size()) continue;
					imgviewlist.get(i).setVisibility(View.VISIBLE);
					SoftApplication.iLoader.displayImage(
							"http://oss.example/"+infos.object.photos.get(i),
							imgviewlist.get(i));					
				}
				// Only statuses 1 to 3 act. An empty or missing status leaves afterSaleStatus
				// unset, so no countdown runs and no redraw would happen.
				data = infos.object.info.startDate;
				phone = infos.object.userPhone;
				if(infos.object.info.aftersaleStatus != null && !infos.object.info.aftersaleStatus.equals("")){
					afterSaleStatus = infos.object.info.aftersaleStatus;
					if("1".equals(infos.object.info.aftersaleStatus)){
						// Status 1 counts down from startDate. Statuses 2 and 3 open
						// AddAfeterActivity and EndServiceActivity with the same orderinfo and
						// close this screen.
						DealCountDown(DateUtil.getMillisecondsFromString(infos.object.info.startDate));
					}else if("2".equals(infos.object.info.aftersaleStatus)){
						intent = new Intent(AfterServiceActivity.this,AddAfeterActivity.class);
						intent.putExtra("orderinfo",orderinfo );
						startActivity(intent);
						finish();
					}else if("3".equals(infos.object.info.aftersaleStatus)){
						intent = new Intent(AfterServiceActivity.this,EndServiceActivity.class);
						intent.putExtra("orderinfo",orderinfo );
						startActivity(intent);
						finish();
					}
				} 
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so the countdown loop stops at its next check.
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * With no network it only shows a toast and the screen stays open; with no order it closes.
	 */
	public void getAfterService(){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else if (orderinfo == null) {
			showToast("没有获取到该订单信息");
			finish();
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", orderinfo.ordernum);
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.afterSaleDetails , maps,
					mToken, 12));
		}
	}
	
	public void getPlan(){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			// id is set only by a what-12 reply, so agreeing before the details load sends a null
			// id.
			maps.put("aftersaleId", id);
			// The URL comes before the handler here, the reverse of getAfterService's call; reply
			// code 2 is handled in handler.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", HttpConstant.upDateAfterSale,
					handler,  maps, mToken, 2));
		}
	}
}
