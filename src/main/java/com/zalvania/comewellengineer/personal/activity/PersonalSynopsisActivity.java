/*
 * Collects an engineer's service details (service types, experience, a short resume, up to five
 * certificate photos and a work address) and writes them into the MineInfoBean passed in under
 * "mineInfo", then hands that bean to PersonalXuanActivity. Taps go through onClickEvent. A photo
 * slot sets select and opens a chooser. onActivityResult shows the cropped image in that slot and
 * calls uploadimage, which sends the file to the OSS bucket in the background and reports back
 * through handler messages with what 6. Uploaded object names are collected in imglist, and shared
 * preference keys "<slot>222" remember which name belongs to each slot. setData copies the form
 * into the bean and checks it before moving on.
 */
package com.zalvania.comewellengineer.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.bean.EngineerDetailsBean;
import com.zalvania.comewellengineer.mine.bean.MineInfoBean;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.ChoosePhoto;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalSynopsisActivity extends BaseActivity{
	@ViewInject(R.id.rl_city)
	private RelativeLayout changeCity;
	@ViewInject(R.id.chengqu)
	private TextView tvCity;
	@ViewInject(R.id.tv_agenum)
	private EditText ageNum;
	@ViewInject(R.id.tv_next2)
	private TextView tv_next2;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.myorder_refused)
	private TextView fixServer;
	@ViewInject(R.id.myorder_install)
	private TextView install;//安装服务
	@ViewInject(R.id.myorder_affirm)
	private TextView upKeepServer;
	@ViewInject(R.id.tv_Input)//个人简介
	private EditText Input;
	@ViewInject(R.id.iv_card)
	private ImageView card1;
	@ViewInject(R.id.iv_card2)
	private ImageView card2;
	@ViewInject(R.id.iv_card3)
	private ImageView card3;
	@ViewInject(R.id.iv_card4)
	private ImageView card4;
	@ViewInject(R.id.iv_card5)
	private ImageView card5;
	@ViewInject(R.id.PersonalSynopsisCity)
	private TextView mPersonalSynopsisCity;
	@ViewInject(R.id.rl_detailed)
	private RelativeLayout inputStreet;
	@ViewInject(R.id.rl_street)
	private RelativeLayout changeStreet;
	@ViewInject(R.id.streetEdt)
	private TextView mStreetEdt;
	@ViewInject(R.id.detailsEdt)
	private TextView detailsEdt;
	String mFilePathInfo;
	private ChoosePhoto choosePhoto;
	private HashMap<String,Object> map;
	/**
	 * Assigned the current instance in onCreate; a static field keeps it reachable after this
	 * screen is replaced.
	 */
	public static Activity zhuce2;
	Bitmap bitmap;
	/**
	 * Each flag mirrors one service button and is flipped on every tap; setData reads
	 * fixisSelected and upIsSelected to build serviceType.
	 */
	private boolean instSelected = false;
	private boolean upIsSelected = false;
	private boolean fixisSelected = false;
	private List<String> photoList=new ArrayList<String>();
	private OSSService ossService;
	private OSSBucket bucket;
	/**
	 * Starts empty but is replaced in initView by the bean from the intent, so setData writes into
	 * the caller's data.
	 */
	private MineInfoBean Edbthis = new MineInfoBean();
	private EngineerDetailsBean enInfo =new EngineerDetailsBean();
	@Override
	public void setContentLayout() {
		// Keeps the keyboard hidden when the screen opens and resizes the window when it appears,
		// so the form stays reachable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
		          WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_personal_synopsis);
		// Must run after setContentView, because the @ViewInject fields are looked up in the
		// layout just set.
		ViewUtils.inject(this);
		
	}
	 /**
	  * Reused list handed to the address popup; it is cleared and refilled before each showing.
	  */
	 List<String> list = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zhuce2=this;
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}
	/**
	 * Object names of uploaded certificate photos, one per slot, in the order the slots were first
	 * filled; setData stores this list in workCertificateUuid.
	 */
	List<String> imglist = new ArrayList<String>();
	@Override
	public void initView() {
		Edbthis = (MineInfoBean) getIntent().getSerializableExtra("mineInfo");
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("完善个人信息（服务信息）");
		tv_next2.setOnClickListener(this);
		fixServer.setOnClickListener(this);
		install.setOnClickListener(this);
		upKeepServer.setOnClickListener(this);
		ageNum.setOnClickListener(this);
		Input.setOnClickListener(this);
		card1.setOnClickListener(this);
		card2.setOnClickListener(this);
		card3.setOnClickListener(this);
		card4.setOnClickListener(this);
		card5.setOnClickListener(this);
		changeCity.setOnClickListener(this);
		changeStreet.setOnClickListener(this);
		inputStreet.setOnClickListener(this);
		//清除所有图片信息
	for(int i=1;i<6;i++){
		SharedPrefHelper.getInstance().remove(i+"222");
	}
		// Each focus listener shows a bordered background while the view has focus and clears it
		// with resource 0 when focus leaves.
		ageNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					ageNum.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
					}else{
						ageNum.setBackgroundResource(0);
				}
			}
		});
		Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
				Input.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
				}else{
					Input.setBackgroundResource(0);
				}
			}
		});
		changeStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					changeStreet.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
					}else{
						changeStreet.setBackgroundResource(0);
				}
				
			}
		});
		inputStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					inputStreet.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
					}else{
						inputStreet.setBackgroundResource(0);
				}
			}
		});
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
		
	}

	@Override
	public void onClickEvent(View view) {
		
		switch (view.getId()) {
		case R.id.iv_card:
			// select tells onActivityResult and uploadimage which of the five slots the chosen
			// photo belongs to.
			select="1";
			showPop2(6);
			break;
		case R.id.iv_card2:
			select="2";
			showPop2(6);
			break;
		case R.id.myorder_install://安装服务
			
			// The branch reads the old state, so a tap that turns the button on paints it red and
			// a tap that turns it off paints it black; the flag is flipped only afterwards.
			if(instSelected){
				install.setTextColor(getResources().getColor(R.color.black));
				install.setBackgroundResource(R.drawable.bg_corners_blackstroke);
			}else{
				install.setTextColor(getResources().getColor(R.color.ring_color));
				install.setBackgroundResource(R.drawable.bg_corners_red_stroke);
			}
			instSelected=(!instSelected);
			
			
			break;
		case R.id.myorder_refused:
			if(fixisSelected){
				fixServer.setTextColor(getResources().getColor(R.color.black));
				fixServer.setBackgroundResource(R.drawable.bg_corners_blackstroke);
			}else{
				fixServer.setTextColor(getResources().getColor(R.color.ring_color));
				fixServer.setBackgroundResource(R.drawable.bg_corners_red_stroke);
			}
			fixisSelected=(!fixisSelected);
			
			
			break;
		case R.id.myorder_affirm:
			
			if(upIsSelected){
				upKeepServer.setTextColor(getResources().getColor(R.color.black));
				upKeepServer.setBackgroundResource(R.drawable.bg_corners_blackstroke);
			}else{
				upKeepServer.setTextColor(getResources().getColor(R.color.ring_color));
				upKeepServer.setBackgroundResource(R.drawable.bg_corners_red_stroke);
			}
			upIsSelected=(!upIsSelected);
			
			
			break;
		case R.id.iv_card3:
			select="3";
			showPop2(6);
			break;
		case R.id.iv_card4:
			select="4";
			showPop2(6);
			break;
		case R.id.iv_card5:
			select="5";
			showPop2(6);
			break;
			
		case R.id.rl_city:
			list.clear();
			// Only the first province name is offered, so the popup gets a one-entry list.
			list.add(StaticVar.provinceList.get(0).name);
			showPop(17);
			break;	
		case R.id.tv_next2:
			// Moves on only when setData accepts the form; the filled bean travels with the
			// intent.
			if(setData()){
				Intent intent=new Intent(this,PersonalXuanActivity.class);
				intent.putExtra("mineInfo", Edbthis);
				startActivity(intent);
			}
			break;
		case R.id.frist_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**显示跳转到照相机或者相册的弹出框*/
	private void showPop2(int flag) {
		// A new ChoosePhoto is made for every popup, and onActivityResult reads its result, so a
		// slot tap must come before any photo result.
		choosePhoto=new ChoosePhoto(this,"comewellengineer");
		CenterPopwindow pop=new CenterPopwindow(this, flag, null, null, -1, null);
		pop.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {

			@Override
			public void callback(int flag) {
				switch (flag) {
				case 6:
					// Flag 6 takes a new photo and flag 7 picks one from the gallery; the current
					// time in milliseconds names the file.
					choosePhoto.doTakePhoto(System.currentTimeMillis()+"");
					break;
				case 7:
					choosePhoto.doChoosePhoto(System.currentTimeMillis()+"");
					break;

				default:
					break;
				}
			}

		});
		pop.ShowPopupWindow(findViewById(R.id.ScrollView111));
	}
	/**显示选择地址的弹出框*/
	private void showPop(int flag) {
		CenterPopwindow pop=new CenterPopwindow(this, flag, null, list, 0, null);
		pop.setOnCenterPopWindowCallbackListener3(new CenterPopwindow.CenterPopWindowCallback3() {
			
			@Override
			public void callback(int flag, String province, String city, String area) {
				switch (flag) {
				case 24:
					// Joins the three parts with hyphens, e.g. "P", "C", "A" gives "P-C-A", which
					// setData then copies to stagnationPointArea.
					tvCity.setText(province+"-"+city+"-"+area);
					break;

				default:
					break;
				}

			}
		});
			pop.ShowPopupWindow(findViewById(R.id.ScrollView111));
	}
	
	private void uploadimage(String path) {
		// The name is "android", then BaseTool.getCode(), then the time in milliseconds, then
		// ".jpg"; for example a code "7" at time 1000 gives "android71000.jpg".
		final String picName="android"+BaseTool.getCode()+System.currentTimeMillis()+".jpg";
		// Copied into a final local so the callback keeps the slot that was current when this
		// upload started, even if select changes before it finishes.
		final String slot=select;
		ossService = OSSServiceProvider.getService();
	    bucket = ossService.getOssBucket("ylok");
		OSSFile ossFile = ossService.getOssFile(bucket, picName);
			try {
				ossFile.setUploadFilePath(path, "file/jpg");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Asks the SDK to check an MD5 sum of the uploaded file.
			ossFile.enableUploadCheckMd5sum();
			 ossFile.uploadInBackground(new SaveCallback() {
		            @Override
		            public void onProgress(String objectKey, int byteCount, int totalSize) {

		            }

		            @Override
		            public void onFailure(String objectKey, OSSException ossException) {
		            	// Failure and success both post what 6, with "false" or "success" in obj,
		            	// so the toast is shown by the handler and not in the SDK callback.
		            	Message message=new Message();
						message.what=6;
						message.obj="false";
						
						handler.sendMessage(message);
		            }

		            @Override
		            public void onSuccess(String objectKey) {
		            	// The slot is taken from select when the upload starts. On the first
		            	// upload for a slot the name is appended. Later uploads replace the
		            	// previous name at its position, so imglist holds at most one name per
		            	// slot.
		            	if(SharedPrefHelper.getInstance().getInfo(slot+"222")==null){
			        		  //表示没有这个key
			        		  imglist.add(picName);
			        	}else{
			        		// For example, with slot "3" the key is "3222". If it holds "a.jpg",
			        		// the entry "a.jpg" in imglist is overwritten with the new picName.
			        		imglist.set(imglist.indexOf(SharedPrefHelper.getInstance().getInfo(slot+"222")), picName);
			        	}
			        	// Stored only after imglist is updated, so the next upload to this slot
			        	// finds this name and replaces it instead of adding a second one.
			        	SharedPrefHelper.getInstance().putInfo(slot+"222", picName);
			        	Message message=new Message();
						message.what=6;
						message.obj="success";
						handler.sendMessage(message);
		            	
		            }
		        });
	}
	
	/**
	 * Created when the activity is built, so it is bound to the main thread and its toasts and
	 * screen changes run there.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				// Starts the login screen first, then clears all stored preferences, stops push
				// and quits the application.
				startActivity(new Intent().setClass(PersonalSynopsisActivity.this, LoginActivity.class));
				// 退出登录了，需要清除token
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(PersonalSynopsisActivity.this);// 退出登录需要将推动关闭
				softApplication.quit();
			break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case 6:
				if(msg.obj.toString().equals("success")){
					showToast("图片上传成功");
				}else{
					showToast("图片上传失败");
				}
				break;
			}

		}
		
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Only the two photo request codes are handled; the early return skips both display and
		// upload when no bitmap came back.
		if(requestCode==10001||requestCode==10002){
			map=choosePhoto.setCallback().getResult(requestCode, resultCode, data);
			
			if(map==null||map==null||map.get("bitmap")==null){
				return;
			}
			// Crops the returned bitmap to a square, passing 80 to BaseTool, before showing it.
			bitmap=BaseTool.getCroppedSquareBitmap((Bitmap)map.get("bitmap"),80);
			if(select.equals("1")){
				card1.setImageBitmap(bitmap);
				}else if(select.equals("2")){
					card2.setImageBitmap(bitmap);
				}else if(select.equals("3")){
					card3.setImageBitmap(bitmap);
				}else if(select.equals("4")){
					card4.setImageBitmap(bitmap);
				}else if(select.equals("5")){
					card5.setImageBitmap(bitmap);
				}
			
			// Uploads the file path from the chooser result, not the cropped bitmap.
			uploadimage(map.get("filePath").toString());
		}
	}
	
	/**
	 * Holds "0" until a photo slot is tapped; slot tags are "1" to "5".
	 */
	private String select="0";
	
	/**格式化数据*/
	private boolean setData(){
		
		// Maps the two flags to a type: repair only gives "1", upkeep only gives "2", both give
		// "3", and neither gives null, which the first check below rejects.
		if(fixisSelected&&!upIsSelected){
			Edbthis.serviceType="1";
		}else if(upIsSelected&&!fixisSelected){
			
			Edbthis.serviceType="2";
			
		}else if(upIsSelected&&fixisSelected){
			Edbthis.serviceType="3";
		}else{
			Edbthis.serviceType=null;
		}
		// All fields are copied before any check, so the bean keeps partly filled values even when
		// this returns false.
		Edbthis.industryExperience=ageNum.getText().toString();/*行业经验*/
		Edbthis.industryResume=Input.getText().toString().trim();/*个人简介*/
		// Assigns the list object itself, so later uploads also change the bean's list.
		Edbthis.workCertificateUuid=imglist;/*资格证书材料*/

		Edbthis.stagnationPointArea=tvCity.getText().toString();/*工作地址省市区（华北-北京市-朝阳区）*/
		Edbthis.workStreet=mStreetEdt.getText().toString();/*工作地址街道*/
		Edbthis.workDetail=detailsEdt.getText().toString();/*工作地址详细地址*/
		// Checks run in form order, and only the first empty field is reported; the resume is
		// trimmed above, so one made only of spaces fails, while the experience text is not
		// trimmed.
		if(Edbthis.serviceType==null||"".equals(Edbthis.serviceType)){
			showToast("请选择服务类型");
			return false;
		}else if(Edbthis.industryExperience==null||"".equals(Edbthis.industryExperience)){
			showToast("请填写行业经验");
			return false;
		}else if(Edbthis.industryResume==null||"".equals(Edbthis.industryResume)){
			showToast("请填写个人简介");
			return false;
		}else if(Edbthis.stagnationPointArea==null||"".equals(Edbthis.stagnationPointArea)){
		showToast("请选择区县");
		return false;
		}else if(Edbthis.workStreet==null||"".equals(Edbthis.workStreet)){
			showToast("请选择街道");
			return false;
		}else if(Edbthis.workDetail==null||"".equals(Edbthis.workDetail)){
			showToast("请填写详细地址");
			return false;
		}
		return true;
	}
}
