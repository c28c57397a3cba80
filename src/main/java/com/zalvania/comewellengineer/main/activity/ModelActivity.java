/*
 * Screen for the engineer's order-taking settings: a service time window and a whole-number
 * on-site fee. On start it requests the current settings with request code 2. The shared handler
 * then fills the fee box, the time label and the category and fee-standard counts, and it records
 * the hour and minute strings that the time picker needs. The picker writes the chosen window back
 * into those fields and into startTimes and endTimes, which a save posts together with the fee
 * under request code 3. The fee text is validated before each plus or minus step and before each
 * save.
 */
package com.zalvania.comewellengineer.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.authorization.activity.AddAuthActivity;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.main.bean.ServiceTimeBean;
import com.zalvania.comewellengineer.service.activity.ServiceManagerActivity;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 
 * 描述:接单模式activity
 */
public class ModelActivity extends BaseActivity {

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.model_time_img)
	private ImageView model_time_img;
	@ViewInject(R.id.Service_charge)
	private RelativeLayout service_charge;
	@ViewInject(R.id.Service_tip)
	private RelativeLayout service_tip;
	@ViewInject(R.id.model_number)
	private EditText model_number;
	@ViewInject(R.id.model_number_add)
	private ImageView addnum;
	@ViewInject(R.id.model_number_subtract)
	private ImageView subtractnum;
	@ViewInject(R.id.commit)
	private TextView commit;
	@ViewInject(R.id.model_time_tv)
	private TextView modelTimeTv;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.rl_serviceprice)
	private RelativeLayout serviceprice;
	@ViewInject(R.id.fw2)
	private TextView fw2;
	@ViewInject(R.id.fy2)
	private TextView fy2;

	/**
	 * The pattern "0" prints the fee with no decimals, so an onsiteFee of 25.6 shows as 26.
	 */
	private DecimalFormat df = new DecimalFormat("0");

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_model);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("保存");
		subtractnum.setOnClickListener(this);
		addnum.setOnClickListener(this);
		model_time_img.setOnClickListener(this);
		service_charge.setOnClickListener(this);
		service_tip.setOnClickListener(this);
		commit.setOnClickListener(this);
		getAcceptOrder();
	}

	@Override
	public void initView() {
		frist_title.setText("接单模式");
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Minus ignores an empty box. Otherwise the text must be digits only, and if it is longer
		// than two characters it must not start with 0, so "012" is rejected while "01" passes.
		// The value then drops by one but never below 0: "0" stays as it is and a toast is shown.
		case R.id.model_number_subtract:
			if (model_number.getText().toString().trim() == null
					|| model_number.getText().toString().trim().equals("")) {
			}else{
				if (!model_number.getText().toString().trim().matches("^[0-9]*$")) {
					showToast("上门费必须为整数");
					return;
				}
				if (model_number.getText().toString().trim().length() > 2
						&& model_number.getText().toString().substring(0, 1)
								.equals("0")) {
					showToast("上门费格式不正确");
					return;
				}
				int numreduce = Integer.parseInt(model_number.getText()
						.toString().trim());
				int newnumreduce = numreduce - 1;
				if (newnumreduce >= 0) {
					model_number.setText("" + newnumreduce);
				} else {
					Toast.makeText(ModelActivity.this, "数量至少为0",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		// Plus uses the same checks as minus but has no upper limit, so "99" becomes "100".
		case R.id.model_number_add:
			if (model_number.getText().toString() == null
					|| model_number.getText().toString().trim().equals("")) {
			}else{
				if (!model_number.getText().toString().trim().matches("^[0-9]*$")) {
					showToast("上门费格式不正确");
					return;
				}
				if (model_number.getText().toString().trim().length() > 2
						&& model_number.getText().toString().substring(0, 1)
								.equals("0")) {
					showToast("上门费格式不正确");
					return;
				}
				int numadd = Integer.parseInt(model_number.getText().toString().trim());
				int newnumadd = numadd + 1;
				model_number.setText("" + newnumadd);
			}
			break;
		case R.id.Service_tip:
			Intent intent1 = new Intent(ModelActivity.this,AddAuthActivity.class);
			startActivity(intent1);
			break;
		case R.id.model_time_img:
			showpop(1111);
			break;
		// This screen finishes after opening the service manager, so returning does not come back
		// here.
		case R.id.Service_charge:
			Intent intent123 = new Intent(ModelActivity.this,
					ServiceManagerActivity.class);
			startActivity(intent123);
			finish();
			break;
		// The footer button and the title bar save button share this path. An empty fee prompts
		// for one, the same format checks as the stepper apply, and then the current startTimes
		// and endTimes are sent with the fee.
		case R.id.commit:
		case R.id.frist_right:
			if (model_number.getText().toString().trim() == null
					|| model_number.getText().toString().trim().equals("")) {
				showToast("请填写上门费");
			} else {
				if (!model_number.getText().toString().trim().matches("^[0-9]*$")) {
					showToast("上门费格式不正确");
					return;
				}
				if (model_number.getText().toString().trim().length() > 2
						&& model_number.getText().toString().substring(0, 1)
								.equals("0")) {
					showToast("上门费格式不正确");
					return;
				}
				setAcceptOrder(startTimes, endTimes);
			}
			break;
		case R.id.frist_left:
			finish();
			break;
		}

	}
/**
 * Receives the JsonRunnable replies, and what selects the case: 2 is the settings fetch, 3 is the
 * save, -1 a timeout, -2 a message to show and -9 an account problem. The progress dialog is
 * dismissed first for every message.
 */
Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case 2:
				// Times are split on ":". For example, "08:30:00" gives startHour "08", startMint
				// "30" and the label 上午08:30, while an hour of 12 or more, as in "14:00:00", is
				// labelled 下午.
				Info minfo = gson.fromJson(msg.obj.toString(),Info.class);
				if(minfo!=null&&!"".equals(minfo)&&minfo.object!=null&&!minfo.object.equals("null")){
				String [] str1 = minfo.object.serviceStarttime.split(":");
				String [] str2 = minfo.object.serviceEndtime.split(":");
				String startE = null;
				String startT = null;
				startHour = str1[0];
				startMint = str1[1];
				endhour = str2[0];
				endMint = str2[1];
				startTimes = minfo.object.serviceStarttime;
				endTimes = minfo.object.serviceEndtime;
				if(Integer.valueOf(str1[0])<12){//如果小于12，就赋上午
					startT = "上午"+str1[0]+":"+str1[1];
				}else{
					startT = "下午"+str1[0]+":"+str1[1];
				}
				if(Integer.valueOf(str2[0])<12){//如果小于12，就赋上午
					startE = "上午"+str2[0]+":"+str2[1];
				}else{
					startE = "下午"+str2[0]+":"+str2[1];
				}
				String price = df.format(Double.valueOf(minfo.object.onsiteFee));
				model_number.setText(price);;
				modelTimeTv.setText(startT+"-"+startE);
				// A count of "0" leaves that label as the layout has it.
				if(!"0".equals(minfo.object.categoryNum)){
					fw2.setText("(已添加"+minfo.object.categoryNum+"个服务品类)");
				}
				if(!"0".equals(minfo.object.itemNum)){
					fy2.setText("(已添加"+minfo.object.itemNum+"个服务收费标准)");
				}
				}else{
					// With no settings object the time label is cleared, and the picker fields
					// stay null.
					modelTimeTv.setText("");
				}
				break;
			case 3:
				showToast("保存成功");
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				// Opens login, then clears all saved preferences, stops push delivery and quits
				// through the application object.
				startActivity(new Intent().setClass(ModelActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(ModelActivity.this);
				softApplication.quit();
				break;
				
			}
		}
	};
	/**
	 * The window as "HH:mm:ss" strings sent when saving; they are set by the fetch reply or by the
	 * picker, and are null until one of them runs.
	 */
	String startTimes;String endTimes;
	private void showpop(final int flag) {
		// The picker needs the hour and minute fields, so it does not open until a fetch reply has
		// filled them.
		if (startHour == null || startMint == null || endhour == null || endMint == null) {
			return;
		}
		CenterPopwindow pop = new CenterPopwindow(ModelActivity.this,
				flag, Integer.valueOf(startHour),
				Integer.valueOf(startMint), Integer.valueOf(endhour),
				Integer.valueOf(endMint));
		pop.setOnCenterPopWindowCallback1111(new CenterPopwindow.CenterPopWindowCallback1111() {
			@Override
			public void callback(int flag, int first1,int first2,int second1,int second2) {
				switch (flag) {
				case 1111:// 接单时间
					// End must be strictly after start: 09:30 to 09:30 or 10:00 to 09:45 is
					// refused, while 09:30 to 10:00 is kept.
					if(first1>second1){
						showToast("结束时间不得早于开始时间");
						return;
					}
					if((first1==second1)&&(first2>=second2)){
						showToast("结束时间不得早于开始时间");
						return;
					}
					showToast("修改时间成功");
					String startTime;
					if(first1>=12){
						startTime = "下午"+addZero(first1)+":"+addZero(first2);
					}else{
						startTime = "上午"+addZero(first1)+":"+addZero(first2);
					}
					String endTime;
					if(second1>=12){
						endTime = "下午"+addZero(second1)+":"+addZero(second2);
					}else{
						endTime = "上午"+addZero(second1)+":"+addZero(second2);
					}
					// Stored padded and with seconds, so 9 and 5 become "09:05:00", while the
					// picker fields below keep the unpadded "9" and "5".
					startTimes = addZero(first1)+":"+addZero(first2)+":00";
					endTimes = addZero(second1)+":"+addZero(second2)+":00";
					startHour = first1+"";startMint = first2+"";endhour = second1+"";endMint = second2+"";
					modelTimeTv.setText(startTime+"-"+endTime);
					 break;
				}
			}

		});pop.ShowPopupWindow(findViewById(R.id.Model_LL));	}
	/**
	 * Pads values under 10 to two digits: 5 gives "05", and 12 stays "12".
	 */
	private String addZero(int date) {
		String data;
		if(date<10){
			data = "0"+date;
		}else{
			data = date+"";
		}
		return data;
	}
	/**获取接单类型
	 */
	public void getAcceptOrder() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {

			// GET to getOrderData with the session token; the reply reaches handler with what 2.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler,
					HttpConstant.getOrderData,null,mToken,2));
		}
	}
	/**接单类型
	 */
	public void setAcceptOrder(String starttime, String endTime) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			// Sends serviceStarttime, serviceEndtime and the trimmed fee text as a POST to
			// setOrderData; handler shows the success toast on what 3.
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("serviceStarttime", starttime);
			map1.put("serviceEndtime", endTime);
			map1.put("onsiteFee", model_number.getText().toString().trim());
			
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler,
					HttpConstant.setOrderData,map1,mToken,3));
		}
	}
	/**
	 * Gson target for the settings reply: only its object field, read as a ServiceTimeBean, is
	 * used.
	 */
	class Info {
		ServiceTimeBean object;
	}
	/**
	 * Hour and minute of the window as text, read by showpop through Integer.valueOf; values from
	 * the fetch may be zero-padded, while values from the picker are not.
	 */
	String startHour;
	String startMint;
	String endhour;
	String endMint;
}
