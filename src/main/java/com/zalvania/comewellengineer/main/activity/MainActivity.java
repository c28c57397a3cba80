/*
 * Main screen for a field engineer. On creation it starts OnlineService with the login token, asks
 * the server for the latest version and requests a network location fix; on resume it loads the
 * header statistics. Network calls run through ThreadPoolUtils and post their JSON back to the
 * `hand` Handler, keyed by request code (10, 13, 16, 17, 1087, 1789). Tapping the ring toggles the
 * service switch, after an audit and permission check chain where needed. A pushed order saved in
 * SharedPrefHelper becomes a grab-order popup with a one-second countdown driven by a worker
 * thread. An upgrade is downloaded with a progress notification and installed only if its package
 * name and signature set match the running app.
 */
package com.zalvania.comewellengineer.main.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.authorization.activity.AddAuthActivity;
import com.zalvania.comewellengineer.contant.Constants;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.main.bean.IndexOrderObjectBean;
import com.zalvania.comewellengineer.main.bean.IndexTopBean;
import com.zalvania.comewellengineer.main.bean.OrderInfo;
import com.zalvania.comewellengineer.main.bean.VersionResponse;
import com.zalvania.comewellengineer.main.fragment.OrientSheetFragment;
import com.zalvania.comewellengineer.main.fragment.PriceSheetFragment;
import com.zalvania.comewellengineer.main.service.OnlineService;
import com.zalvania.comewellengineer.mine.activity.AccountActivity;
import com.zalvania.comewellengineer.mine.activity.MineActivity;
import com.zalvania.comewellengineer.more.activity.MoreActivity;
import com.zalvania.comewellengineer.order.activity.MyOrderActivity;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.personal.activity.PersonalInfoActivity;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.CenterPopwindow.CenterPopWindowCallback;
import com.zalvania.comewellengineer.widget.CenterPopwindow.CenterPopWindowCallback1;
import com.zalvania.comewellengineer.widget.CustomDialog;
import com.zalvania.comewellengineer.widget.StaticVar;
import com.zalvania.comewellengineer.widget.TasksCompletedView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements AMapLocationListener so AMap fixes arrive in onLocationChanged(AMapLocation); the
 * plain android.location callbacks below are left empty.
 */
@SuppressLint("ResourceAsColor")
public class MainActivity extends BaseActivity implements AMapLocationListener{
	//顶部
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.iv_logo)
	private ImageView iv_logo ;
	@ViewInject(R.id.tv_right)
	private TextView tv_right ;
	
	//第一层
	@ViewInject(R.id.gg)
	private LinearLayout serviceStatusLayout;//服务开关
	@ViewInject(R.id.main_model)
	private Button model_btn ;//跟踪模型
	/**
	 * Written by downLoadNewApp on the download thread and read by handler2 case 2 when it
	 * installs the finished file.
	 */
	private File downLoadApkFile;
	@ViewInject(R.id.main_order)
	private Button order_btn;//我的工单
	
	
	/**
	 * Fetched again on every ChangFragment call rather than once at startup.
	 */
	private FragmentManager manager;
	//第一层下的2层按钮
	@ViewInject(R.id.main_order_pricesheet)
	private RelativeLayout Rl_pricesheet;//抢单大厅
	@ViewInject(R.id.main_order_pricesheet_tv)
	private TextView Tv_pricesheet;
	@ViewInject(R.id.main_order_pricesheet_lin)
	private TextView Lin_pricesheet;//按钮下灰色的线
	@ViewInject(R.id.main_order_pricesheet_lin2)
	private TextView Lin2_pricesheet;//按钮下灰色的线
	@ViewInject(R.id.main_order_orientsheet)
	private RelativeLayout Rl_orientsheet;//指派大厅
	@ViewInject(R.id.main_order_orientsheet_tv)
	private TextView Tv_orientsheet;
	@ViewInject(R.id.main_order_orientsheet_lin)
	private TextView Lin_orientsheet;//按钮下灰色的线
	@ViewInject(R.id.main_order_orientsheet_lin2)
	private TextView Lin2_orientsheet;//按钮下灰色的线
	
	/**
	 * Created lazily by ChangFragment(1) and then reused; the grab-order popup calls qiangDan on
	 * it, so it must exist before that popup opens.
	 */
	private PriceSheetFragment PSFragment;
	private OrientSheetFragment OSFragment;
	
	
	
	// 剩余空闲
	@ViewInject(R.id.main_service_num)
	private TextView mServices;//完成服务数
	@ViewInject(R.id.main_service_time)
	private TextView mainServiceTime;//平均服务时长
	@ViewInject(R.id.main_rate)
	private TextView mainRate;//好评率
	
	@ViewInject(R.id.main_service_num_LL)
	private LinearLayout main_service_num_LL;//完成服务数
	@ViewInject(R.id.main_service_time_LL)
	private LinearLayout main_service_time_LL;//平均服务时长
	@ViewInject(R.id.main_rate_LL)
	private LinearLayout main_rate_LL;//好评率
	

	@ViewInject(R.id.tasks_view)
	private TasksCompletedView mTasksView;
	/**
	 * Countdown seconds shared by the UI thread and ProgressRunable. Volatile so a 0 written by a
	 * popup button is seen by the worker loop. 30 is the idle ring value.
	 */
	private volatile int mCurrentProgress = 30;
	/**
	 * ProgressRunable keeps looping only while this field still points at its own thread, so
	 * assigning a new thread makes any older loop stop at its next check.
	 */
	private volatile Thread progressThread;
    /**
     * The most recent popup. showPop and showPopOpen replace it, and update() checks isShowing so
     * a new pushed order does not open over a visible one.
     */
    private CenterPopwindow pop;
	private MyOrderInfo info;
	private List<OrderInfo> indexOrderList;
	/**
	 * True while the engineer's service switch is open. It is set from egStatus in the header
	 * response and flipped only when the switch request (code 16) returns.
	 */
	private boolean isflag = false;
	private boolean StatusFlag = false;
	private NotificationManager notificationManager;	
	private Notification notification;
	/**
	 * Download progress as a whole percentage from 0 to 100. The download thread writes it and
	 * handler2 case 1 reads it.
	 */
	private int loadedFileSize;
	/**
	 * Loop exit flag for downLoadNewApp. It is reset before each download and set once the stream
	 * ends.
	 */
	private boolean isCancelDownLoad = false ;
	private VersionResponse response;//版本号
	private LocationManagerProxy mLocationmanagerProxy;
	/**
	 * Text passed to the audit popup. It keeps "无" unless an audit rejection (status "3") supplies
	 * a reason before showPopOpen(28).
	 */
	private String AuditReason = "无";
	
	/**
	 * Views are injected first because every later step touches them. One Notification object is
	 * created here and reused by the download notice and all progress updates. The version check
	 * result comes back to `hand` as code 17.
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_main) ;
		ViewUtils.inject(this) ;
		Intent in = new Intent(this,OnlineService.class);
		in.putExtra("mToken",mToken);
		startService(in);
		
		// Used with the fixed id 0 for notify and cancel throughout the upgrade flow.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		checkAutoUpgradeApp();
		init();
	}

	private void init() {
		mLocationmanagerProxy = LocationManagerProxy.getInstance(this);
		// Network-provider fix only; GPS is switched off on the next line. Results arrive in
		// onLocationChanged(AMapLocation).
		mLocationmanagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
		mLocationmanagerProxy.setGpsEnable(false);
	}
	
	
	
	/**
	 * Removing updates stops AMap from calling this listener after destruction. The service
	 * started in setContentLayout is stopped along with the screen.
	 */
	@Override
	protected void onDestroy() {
		if (mLocationmanagerProxy != null) {
			mLocationmanagerProxy.removeUpdates(this);
		}
		Intent in =new Intent(this,OnlineService.class);
		stopService(in);
		super.onDestroy();
	}

	/**
	 * The activity itself is the click listener for the header, tab and ring views; onClickEvent
	 * switches on their ids. The ring starts at the idle value 30.
	 */
	@Override
	public void dealLogicBeforeInitView() {
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		frist_title.setText("一来 • 工程师");
		iv_logo.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("更多");
		
		Rl_orientsheet.setOnClickListener(this);
		Rl_pricesheet.setOnClickListener(this);
		model_btn.setOnClickListener(this);
		order_btn.setOnClickListener(this);
		mTasksView.setOnClickListener(this);
		mTasksView.setProgress(30);
	}

	@Override
	public void initView() {
		if(SharedPrefHelper.getInstance().getLatitude()==null||"".equals(SharedPrefHelper.getInstance().getLatitude())
				||SharedPrefHelper.getInstance().getLongitude()==null||"".equals(SharedPrefHelper.getInstance().getLongitude())
				){
			// Reached only when no coordinates are cached yet. It requests repeated network fixes
			// every 30000 ms, and reassigns the proxy field used by onDestroy.
			mLocationmanagerProxy = LocationManagerProxy.getInstance(this);
			mLocationmanagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, 30000, 15, this);
			mLocationmanagerProxy.setGpsEnable(false);
		}
		
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}
	
	/**
	 * The header statistics are loaded only when no pushed order is pending under "name". The
	 * reading-time request (code 13) is sent on every resume. StaticVar.main stays true while this
	 * screen is in the foreground and onPause sets it back to false.
	 */
	@Override
	protected void onResume() {
		if(SharedPrefHelper.getInstance().getInfo("name")!=null&&!SharedPrefHelper.getInstance().getInfo("name").equals("")){
			if(SharedPrefHelper.getInstance().getInfo("name").equals("推送")&&pop!=null)
				if(!pop.isShowing()){
				}
		}else{
			getIndexTopInfo();
		}
		ReadTime();
		super.onResume();
		StaticVar.main=true;
		JPushInterface.onResume(this);
	}
	
	/**
	 * Runs on each window focus gain and after a countdown ends or a popup is skipped. All order
	 * fields come from SharedPrefHelper keys stored with the push.
	 */
	public void update(){
		// 有待处理的推送订单时弹出抢单窗口
		if(SharedPrefHelper.getInstance().getInfo("name")!=null&&!SharedPrefHelper.getInstance().getInfo("name").equals("")){
			if(SharedPrefHelper.getInstance().getInfo("name").equals("推送")&&(pop==null||!pop.isShowing())){
					// Switching to the grab hall first ensures PSFragment exists before popup flag
					// 11 calls qiangDan on it.
					ChangFragment(1);
					// 31 rather than 30, so the first tick, which decrements before posting, shows
					// 30.
					mCurrentProgress = 31;
					com.zalvania.comewellengineer.framework.bean.Message mes = new com.zalvania.comewellengineer.framework.bean.Message();
					mes.orderTitle=SharedPrefHelper.getInstance().getInfo("orderTitle");
					mes.orderNum=SharedPrefHelper.getInstance().getInfo("orderNum");
					mes.orderType=SharedPrefHelper.getInstance().getInfo("orderType");
					mes.latitude=SharedPrefHelper.getInstance().getInfo("latitude");
					mes.longitude=SharedPrefHelper.getInstance().getInfo("longitude");
					
					mes.apointEnd=SharedPrefHelper.getInstance().getInfo("apointEnd");
					mes.address=SharedPrefHelper.getInstance().getInfo("address");
					mes.appointStart=SharedPrefHelper.getInstance().getInfo("appointStart");
					info = new MyOrderInfo() ;
					info.ordernum=SharedPrefHelper.getInstance().getInfo("orderNum");
					info.ordertype=SharedPrefHelper.getInstance().getInfo("orderType");
					info.acceptType=SharedPrefHelper.getInstance().getInfo("acceptType");
					info.status=SharedPrefHelper.getInstance().getInfo("status");
					// Passes mode 8 and the built message to CenterPopwindow; the popup's button
					// flags come back through the callback in showPop.
					showPop(8,mes);
					mTasksView.setopen(2);
					// Replacing progressThread makes any earlier ProgressRunable exit, so only one
					// countdown runs.
					progressThread = new Thread(new ProgressRunable());
					progressThread.start();
					// Removing the key last makes each push produce one popup; the next focus
					// change finds nothing pending.
					SharedPrefHelper.getInstance().remove("name");
				}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		StaticVar.main=false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			// Each time the window regains focus, for example after a popup or another activity
			// closes, a pending push is checked again.
			update();
		}
		
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.main_order_pricesheet://抢单大厅
			ChangFragment(1);
			break;
		case R.id.main_order_orientsheet:
			ChangFragment(2);//指派大厅
			break;
		case R.id.main_model:
			startActivity(new Intent().setClass(this, ModelActivity.class));
			break;
		case R.id.tasks_view:
			// Example trace with the switch closed and a cached audit status of "2":
			// getFixableState, then code 1087 with an object other than "no", then
			// EditServerStatus sends egStatus "1", then code 16 flips isflag to true. Any other
			// cached status re-fetches the account first (code 1789).
			if(isflag){
				EditServerStatus();
			}else{
				if("2".equals(SharedPrefHelper.getInstance().getaduitStatus())){
					getFixableState();
				}else{
					getEngineerInfo();
				}			
			}
			break;
		case R.id.main_order:
			startActivity(new Intent().setClass(this, MyOrderActivity.class));
			break;
		case R.id.frist_left:
			Intent intent = new Intent(this, MineActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

			break;	
			
		case R.id.frist_right:
			Intent toMore = new Intent(MainActivity.this, MoreActivity.class);
			startActivity(toMore);
			break;
		default:
			break;
		}
	}
	/**
	 * Flag 1 shows the grab hall and 2 the assigned hall; any other value does nothing. The tabs
	 * are restyled, and the container is replaced only when the fragment is not already added, so
	 * repeated taps keep the same instance. commitAllowingStateLoss lets the commit go through
	 * even after state has been saved, since update() can call this from a focus change.
	 */
	public void ChangFragment(int flag){
		manager = getSupportFragmentManager();
		switch (flag) {
		case 1://抢单大厅
			setpricesheet();
			if(PSFragment==null){
				PSFragment = new PriceSheetFragment() ;
				manager.beginTransaction().replace(R.id.main_order_content_ll,PSFragment).commitAllowingStateLoss();
			}else{
				if(!PSFragment.isAdded()){
					manager.beginTransaction().replace(R.id.main_order_content_ll,PSFragment).commitAllowingStateLoss();;
				}
				
			}
			break;
		case 2://指派大厅
			setordersheet();
			if(OSFragment==null){
				OSFragment = new OrientSheetFragment() ;
				manager.beginTransaction().replace(R.id.main_order_content_ll,OSFragment).commitAllowingStateLoss();;
			}else{
				if(!OSFragment.isAdded()){
					manager.beginTransaction().replace(R.id.main_order_content_ll,OSFragment).commitAllowingStateLoss();;
				}
			}
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("ResourceAsColor")
	//指派
	public void setordersheet(){
		Tv_orientsheet.setTextColor(getResources().getColor(R.color.ring_color));
		Tv_pricesheet.setTextColor(getResources().getColor(R.color.black));
		Lin2_orientsheet.setVisibility(View.VISIBLE);
		Lin_orientsheet.setVisibility(View.GONE);
		Lin2_pricesheet.setVisibility(View.VISIBLE);
		Lin_pricesheet.setVisibility(View.GONE);
	
	}
	//抢单
	public void setpricesheet(){
		Tv_pricesheet.setTextColor(getResources().getColor(R.color.ring_color));
		Tv_orientsheet.setTextColor(getResources().getColor(R.color.black));
		Lin2_orientsheet.setVisibility(View.GONE);
		Lin_orientsheet.setVisibility(View.VISIBLE);
		Lin2_pricesheet.setVisibility(View.GONE);
		Lin_pricesheet.setVisibility(View.VISIBLE);
	}
	/**
	 * Receives countdown ticks on the main thread. Only the final tick, whose Integer payload
	 * prints as "0", resets the ring to 30, closes the popup, returns the ring to state 1 and
	 * calls update() to show any next pending push.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(msg.obj.toString().equals("0")){
					mCurrentProgress = 30;
					mTasksView.setProgress(mCurrentProgress);
					pop.DismissPopupWindow();
					mTasksView.setopen(1);
					update();
				}
				break;
			default:
				break;
			}
		}
	};
	
	// 倒计时进度
	class ProgressRunable implements Runnable {

		@Override
		public void run() {
			// Trace from 31: values 30 down to 0 are posted, one per second. If a popup button
			// sets the counter to 0 during a sleep, the tick already built is still sent and the
			// loop then exits, so the handler never sees "0".
			while (mCurrentProgress > 0 && progressThread == Thread.currentThread()) {
				mCurrentProgress--;
				Message message = new Message();
				message.what = 1;
				message.obj=mCurrentProgress;
				mTasksView.setProgress(mCurrentProgress);
				try {
					// Sleeping before sending means each value is posted one second after it was
					// computed.
					Thread.sleep(1000);
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The number chosen from the audit status (27, 28, 29 or 10010) is handed to the popup
	 * together with AuditReason. Callback flags 28, 29 and 10010 open the account,
	 * add-authorization and personal-info screens; other flags are ignored.
	 */
	private void showPopOpen(final int num){
		pop = new CenterPopwindow(MainActivity.this,AuditReason,num);
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopWindowCallback1() {
			
			@Override
			public void callback(int flag,String time) {
				switch (flag) {
				case 28:
					Intent intent28 = new Intent(MainActivity.this, AccountActivity.class);
					startActivity(intent28);
					break;
				case 29:
					Intent intent29 = new Intent(MainActivity.this, AddAuthActivity.class);
					startActivity(intent29);
					break;
				case 10010:
					Intent intent10010 = new Intent(MainActivity.this, PersonalInfoActivity.class);
					startActivity(intent10010);
					break;
				default:
					break;
				}				
			}
		});
		pop.ShowPopupWindow(findViewById(R.id.linear));		
	}

	/**
	 * Flags 9, 10, 12 and 13 only navigate. Flags 11 and 25 both end the countdown and reset the
	 * ring; 11 grabs the order first, and 25 instead calls update() to show the next pending push.
	 */
	private void showPop(int num,final com.zalvania.comewellengineer.framework.bean.Message message) {
		pop = new CenterPopwindow(MainActivity.this, num,message);
		pop.setOnCenterPopWindowCallbackListener(new CenterPopWindowCallback() {

			@Override
			public void callback(int flag) {
				switch (flag) {
				
				case 9:
					startActivity(new Intent().setClass(MainActivity.this, ModelActivity.class));
					break;
				case 10:
					startActivity(new Intent().setClass(MainActivity.this, MyOrderActivity.class));
					break;
				case 11:
					PSFragment.qiangDan(message.orderNum);// 抢单
					// Zero makes ProgressRunable's loop condition false, so the countdown ends
					// after its current sleep.
					mCurrentProgress = 0;
					mTasksView.setProgress(30);
					pop.DismissPopupWindow();
					mTasksView.setopen(1);
					
					break;
				case 25:
					mCurrentProgress = 0;
					mTasksView.setProgress(30);
					pop.DismissPopupWindow();
					mTasksView.setopen(1);
					update();
					break;
				case 12:
					Intent intent = new Intent(MainActivity.this, MineActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					break;	
					
				case 13:
					Intent toMore = new Intent(MainActivity.this, MoreActivity.class);
					startActivity(toMore);
					break;
				default:
					break;
				}

			}

		});
		pop.ShowPopupWindow(findViewById(R.id.linear));

	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Only fixes with error code 0 are stored. The "" + Double concatenation turns 31.2 into
		// "31.2", and these are the strings initView tests for null or empty.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			Double geoLat = aMapLocation.getLatitude();
			Double geoLng = aMapLocation.getLongitude();
			SharedPrefHelper
			.getInstance()
			.setLatitude("" + geoLat);
	SharedPrefHelper.getInstance()
			.setLongitude("" + geoLng);
			
		}
		
	}
	/**
	 * A null response shows nothing. Confirming shows the notice, downloads on a new thread and
	 * closes the dialog. An empty url clears the loading flag and cancels notification 0 before
	 * any download starts.
	 */
	private void showUpgradeDialog(final VersionResponse result) {
		if(result!=null){
			 final CustomDialog customDialog = new CustomDialog(this, R.layout.more_app_upgrade_dialog,R.style.Theme_dialog);
				TextView btn_upgrade_sure = (TextView)customDialog.findViewById(R.id.positive7);//yes
				TextView btn_upgrade_cancel = (TextView)customDialog.findViewById(R.id.negative7);//No
				TextView tv_upgrade_desc = (TextView) customDialog.findViewById(R.id.title2);
				tv_upgrade_desc.setText("发现新版本V"+result.version);
				tv_upgrade_desc.setTextColor(getResources().getColor(R.color.black));
				btn_upgrade_cancel.setTextColor(getResources().getColor(R.color.black));
				
				btn_upgrade_sure.setOnClickListener( new OnClickListener() {
					
					public void onClick( View v) {
						// 显示下载信息提示栏
						showDownLoadNotice();
						// 下载文件
						new Thread(){
							public void run() {
								// The application-wide loading flag is cleared again in every
								// download outcome, including the empty-url return below.
								SoftApplication.softApplication.isApkLoading = true;
								isCancelDownLoad = false;
								String downLoadUrl = result.url;
								if (downLoadUrl==null||"".equals(downLoadUrl)){
									SoftApplication.softApplication.isApkLoading = false;
									notificationManager.cancel(0);
									return;
								}
								downLoadNewApp("一来工程师", downLoadUrl);
							}
						}.start();
						// 隐藏对话框
						customDialog.dismiss();
					}
				});
			// 仅仅是隐藏对话框
				btn_upgrade_cancel.setOnClickListener( new OnClickListener() {
					
					@Override
					public void onClick( View v) {
						customDialog.dismiss();
					}
				});
				customDialog.show() ;
		}
	}
	

	// 显示下载信息提示栏
	private void showDownLoadNotice() {
		// 构造Intent
		Intent  noticeIntent =  new  Intent(this, MainActivity. class );
		// Tapping the notification launches MainActivity through this pending intent.
		noticeIntent.setAction(Intent.ACTION_MAIN);
		noticeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent pendingIntent = PendingIntent. getActivity(this, 0 , noticeIntent,  0);

		// The sound plays on the first notify only; handler2 case 1 sets defaults to 0 so progress
		// refreshes stay silent.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = getString(R.string.app_name);
		notification.contentView =  new  RemoteViews(getPackageName(),R.layout.more_app_upgrade_notice );
		notification.contentIntent = pendingIntent;
		// 将通知显示到系统栏
		notificationManager.notify(0 , notification);
	}

	// 下载最新的Apk文件
	private void downLoadNewApp(String appName, String downLoadUrl) {
		
		// Without mounted external storage nothing is downloaded; the flag is cleared and handler2
		// shows the insert-SD-card toast (code 3).
		boolean isSDCardExists = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if(isSDCardExists){
			InputStream  is =  null ;
			FileOutputStream fos =  null ;
			try {
				// 建立临时目录
				File directory = new File(Constants.getFileCacheDirectory());
				if(!directory.exists()){//判断文件目录是否存在
					directory.mkdirs();
				}
				URL url = new URL(downLoadUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				
				// Stored as a double so the percentage division below keeps its fraction.
				double fileSize = conn.getContentLength();// 根据响应获取文件大小
				
				downLoadApkFile = new File(Constants.getFileCacheDirectory() + "/" + appName);
				fos = new FileOutputStream(downLoadApkFile);
				long notifUpdataPeriod = System.currentTimeMillis(); // notification更新时间
				// 按照buffer大小将网络连接中的内容写入文件
				byte[] buffer= new byte[1024];
				double hasDownLoadFileSize = 0;
				do {
					int len = is.read(buffer);
					if (len != -1) {
						fos.write(buffer, 0 , len);
						hasDownLoadFileSize += len;
						// Example: 512000 of 2048000 bytes gives 0.25 × 100, so 25.
						loadedFileSize = (int)(hasDownLoadFileSize / fileSize * 100) ;
						// 每500ms更新一次notification
						if (System.currentTimeMillis() - notifUpdataPeriod > 500 ) {
							handler2.sendEmptyMessage(1) ;
							notifUpdataPeriod = System.currentTimeMillis();
						}
					} else {
						// 下载完毕后，更新notification，并开始安装下载的新版本
						handler2.sendEmptyMessage(2) ;
						isCancelDownLoad = true ;
						fos.flush();
					}
				} while (!isCancelDownLoad);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during connect, read or write cancels the notification and shows
				// the failure toast (code 4).
				handler2.sendEmptyMessage(4) ;
			} finally {
				SoftApplication.softApplication.isApkLoading = false;
				try {
					if (is != null )
						is.close();
					if (fos != null )
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			softApplication.isApkLoading = false;
			handler2.sendEmptyMessage(3) ;
		}
	}

	/**
	 * Created on the main thread, so the download thread's messages are handled there. Codes: 1
	 * progress, 2 finished and install, 3 no storage, 4 failure.
	 */
	private Handler handler2 = new Handler() { // 用于更新的Handler
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The progress bar maximum is 100 to match the percentage in loadedFileSize.
				notification.contentView.setProgressBar(R.id.progressbar_upgrade, 100, loadedFileSize,false );
				notification.defaults = 0 ;
				notificationManager.notify( 0 , notification);
				break;
			case 2:
				// 取消notification
				notificationManager.cancel( 0 );
				// 开始根据下载文件，安装新版本
				installLoadedApkFile(downLoadApkFile);
				break;
			case 3:
				Toast.makeText(MainActivity.this, "升级失败，请插入SD卡", 2).show();
				break;
			case 4:
				notificationManager.cancel( 0 );
				Toast.makeText(MainActivity.this, "升级失败", Toast.LENGTH_SHORT).show();
				break;
			default :
				break;
			}
		}
	};

	private void installLoadedApkFile(File file) {
		// A null file or a package mismatch returns silently with no message. Otherwise the system
		// installer is opened with the APK MIME type in a new task.
		if (file == null || !isSameSignedPackage(file)) {
			return;
		}
		Intent installIntent = new Intent();
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(installIntent);
	}

	// 校验下载的安装包与当前应用包名及签名一致
	private boolean isSameSignedPackage(File file) {
		// Rejects the archive when it cannot be parsed, has no signatures, or has a different
		// package name. Signatures are then compared as sets, so their order does not matter. A
		// missing installed signature list or a NameNotFoundException also gives false.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	
	/**
	 * 判断服务
	 */
	private void getFixableState() {
		if (!NetUtil.isNetDeviceAvailable(MainActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("loginName", SharedPrefHelper.getInstance().getUserAccount());
			// The result returns to `hand` as code 1087.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,HttpConstant.Fixable, map, mToken,1087));
		}
	}

	
	
	@SuppressWarnings("unused")
	private class FixableInfo {
		private String object;
	}
	
	/**
	 * 获取账户信息
	 */
	private void getEngineerInfo() {
		if (!NetUtil.isNetDeviceAvailable(MainActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("loginName", SharedPrefHelper.getInstance().getUserAccount());
			// GET request; the reply is parsed as WelcomeActivity.AccountInfo under code 1789.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,HttpConstant.status, map, mToken,1789));
		}
	}
	@SuppressWarnings("unused")
	private class Info{
		private  IndexOrderObjectBean object ;
	}
	
	
	/**
	 * 获取首页工程师详情
	 */
	private void getIndexTopInfo() {
		// The request is sent only when the cached audit status is "2"; for any other status
		// nothing is requested and the header keeps its current text.
		if (!NetUtil.isNetDeviceAvailable(MainActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else if("2".equals(SharedPrefHelper.getInstance().getaduitStatus())){
			HashMap<String, String> map = new HashMap<String, String>();
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,HttpConstant.indexTop, map, mToken,10));
		}
	}
	@SuppressWarnings("unused")
	private class TopInfo{
		private IndexTopBean object;
		
	}
	
	private void ReadTime(){
		if (!NetUtil.isNetDeviceAvailable(MainActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			// The reply (code 13) is divided by 60 with integer division, so "150" shows as 2.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,HttpConstant.readTime, maps, mToken,13));
		}
	}
	private void EditServerStatus() {
		if (!NetUtil.isNetDeviceAvailable(MainActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			// Sends the opposite of the current state: a closed switch (false) sends "1". isflag
			// itself changes only when code 16 returns.
			if (!isflag) {
				maps.put("egStatus","1");
			} else {
				maps.put("egStatus", "0");
			}
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,HttpConstant.serverSwitch, maps,mToken,16));
		}
	}

	/**
	 * Every reply dismisses the progress dialog, including the one opened by checkAutoUpgradeApp,
	 * and is parsed with a new Gson. Negative codes are shared error codes: -2 shows the server
	 * text, -1 a timeout, and -9 forces a logout.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			gson = new Gson();
			switch (msg.what) {
			case 10:
				// Each field is applied only when present. The audit status and engineer ID are
				// cached, and egStatus sets the switch state, the ring and the grab hall.
				TopInfo mTop = gson.fromJson(msg.obj.toString(), TopInfo.class);
				if (mTop!=null&&mTop.object!=null) {
					if(!"".equals(mTop.object.aduitStatus)&&mTop.object.aduitStatus!=null){
						Log.e("aduitStatus", "当前网络获取审核状态:"+mTop.object.aduitStatus);
						SharedPrefHelper.getInstance().setaduitStatus(mTop.object.aduitStatus);
					}
					
					//评价的完成工单数
					if(!"".equals(mTop.object.services)&&mTop.object.services!=null){
						mServices.setText(mTop.object.services);
					}else{
						mServices.setText("0");
					}
					//设置工程师ID
					if(!"".equals(mTop.object.engineerId)&&mTop.object.engineerId!=null){
						SharedPrefHelper.getInstance().setEngineerID(mTop.object.engineerId);
					}
					
					//判断是否有上次更改状态信息
					if(!"".equals(mTop.object.egStatus)&&mTop.object.egStatus!=null){
					
						//读取该工程师的开关状态 1 打开 0 关闭
						if("1".equals(mTop.object.egStatus)){
							isflag = true;
							serviceStatusLayout.setVisibility(View.VISIBLE);
							mTasksView.setopen(1);
							ChangFragment(1);
						}else if("0".equals(mTop.object.egStatus)){
							isflag = false;
							mTasksView.setopen(0);
							serviceStatusLayout.setVisibility(View.GONE);
						}
						
						
					}
					
					//工单好评率
					if(!"".equals(mTop.object.goodEvaluateRating)&&mTop.object.goodEvaluateRating!=null){
						// BigDecimal avoids float rounding before truncation: "0.956" × 100 =
						// 95.6, and intValue gives 95, shown as "95%".
						BigDecimal bigDecimal = new BigDecimal(mTop.object.goodEvaluateRating); 
						int ss =bigDecimal.multiply(new BigDecimal(100)).intValue();
						mainRate.setText(ss+"%");
					}else{ 
						mainRate.setText("0%");
					}
					
					SharedPrefHelper.getInstance().putInfo("engineerId", mTop.object.engineerId);
					
					//开启接收极光消息
					try {
						// A "false" preference stops push; "true" re-initialises and resumes it;
						// any other value only resumes it. The "engineer" tag and the engineer ID
						// alias are then registered.
						if("false".equals(SharedPrefHelper.getInstance().getInfo("jpush"))){
							JPushInterface.stopPush(MainActivity.this);
						}else if("true".equals(SharedPrefHelper.getInstance().getInfo("jpush"))){
							JPushInterface.init(MainActivity.this);
							JPushInterface.resumePush(MainActivity.this);
						}else{
							JPushInterface.resumePush(MainActivity.this);
						}
						Set<String> set = new HashSet<String>();
						set.add("engineer");

						JPushInterface.setTags(MainActivity.this, set, null);
						JPushInterface.setAlias(MainActivity.this,mTop.object.engineerId, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				break;
			case 13:
				getTime time = gson.fromJson(msg.obj.toString(), getTime.class);
				if (time!=null&&time.object!=null&&time.object!= null) {
					if(time.object!= null&&!"".equals(time.object)){
						int hh = Integer.valueOf(time.object)/60;
						mainServiceTime.setText(""+hh);
					}else{
						mainServiceTime.setText("0");
					}
				}
			break;	
			case 1789:
				WelcomeActivity.AccountInfo minfo = gson.fromJson(msg.obj.toString(),
						WelcomeActivity.AccountInfo.class);
				// Statuses: "1" opens popup 27; "3" stores the rejection reason and opens 28; "2"
				// continues to the permission check; "0" opens 10010.
				if (minfo.object!=null&&!"".equals(minfo.object.auditStatus)) {
					SharedPrefHelper.getInstance().setaduitStatus(minfo.object.auditStatus);
					Log.e("tag", "当前缓存的审核状态:"+SharedPrefHelper.getInstance().getaduitStatus());
					if ("1".equals(minfo.object.auditStatus)) {
						showPopOpen(27);
					}else if ("3".equals(minfo.object.auditStatus)) {
						AuditReason = minfo.object.auditNotByReaon;
						showPopOpen(28);
					}else if("2".equals(minfo.object.auditStatus)){
						getFixableState();
					}else if("0".equals(minfo.object.auditStatus)){
						showPopOpen(10010);
					}
				}
				break;
			case 16:
				// isflag still holds the state from before the request, so true here means the
				// switch has just been closed.
				if(isflag){//当前是进入状态 就是进入接单状态
					mTasksView.setopen(0);
				}else{
					mTasksView.setopen(1);
				}
					
				if(isflag){
					showToast("关闭服务");
					serviceStatusLayout.setVisibility(View.GONE);
				}else{
					showToast("开启服务");
					serviceStatusLayout.setVisibility(View.VISIBLE);
					ChangFragment(1);
				}
					// Flipping after the UI update keeps isflag in step with what the server
					// accepted.
					isflag = !isflag;
				break;
			case -2:
				Toast.makeText(MainActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case -1:
				Toast.makeText(MainActivity.this, "连接网络超时",
						Toast.LENGTH_LONG).show();
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				// Opens the login screen, clears all cached preferences, stops push and quits the
				// application.
				startActivity(new Intent().setClass(MainActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(MainActivity.this);
				softApplication.quit();
				break;
				case 1087:
					FixableInfo fixInfo = gson.fromJson(msg.obj.toString(),FixableInfo.class);
					if(fixInfo.object!=null&&!"".equals(fixInfo.object)){
						if("no".equals(fixInfo.object)){//权限不足
							showPopOpen(29);
						}else{
							EditServerStatus();
						}
					}
					
					break;
				case 17:
					// Example: versionName "12" with installed version code 11 shows the upgrade
					// dialog; an equal or lower number shows nothing.
					mInfo info = gson.fromJson(msg.obj.toString(),mInfo.class);
					if(info!=null&&info.object!=null){
						int currentVersionCode = SoftApplication.softApplication.getAppVersionCode();// 客户端当前版本号
						int newApkVersionCode = Integer.valueOf(info.object.versionName);// 服务端最新版本号
						if(newApkVersionCode > currentVersionCode){
							showUpgradeDialog(info.object);
						}
					}
					break;
				default:
				break;
			}
		}
	};
	@SuppressWarnings("unused")
	private class getTime{
		private String object;
	}
	/**
	 * 版本更新
	 */
	private void checkAutoUpgradeApp() {
		// The progress dialog shown here is dismissed by `hand` when any reply arrives. queryToken
		// is used when no login token is stored yet.
		if (!NetUtil.isNetDeviceAvailable(MainActivity.this)) {
			// 开启网络设置
			showToast(getString(R.string.network_is_not_available));
		} else {// 程序开始执行
			showProgressDialog();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			if(mToken==null||"".equals(mToken)){
				ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,HttpConstant.checkVersion, null, queryToken,17));
			}else{
				ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",hand,HttpConstant.checkVersion, null,mToken,17));
			}
		}
	}
	@SuppressWarnings("unused")
	private class mInfo{
		private VersionResponse object;
	}
}
