/*
 * Loads the signed-in engineer's profile from the server, shows it read-only, and turns it into an
 * edit form when the title-bar button is tapped. Server replies come back through the handler as
 * message codes: 11 is the loaded profile, 12 a finished save, 112 the ID-number check, 6 a photo
 * upload result, and negative codes are errors. Photo slots are picked through workID, filled from
 * the camera or gallery, and uploaded to OSS; the stored names go into photolist, idcardUuidlist
 * and mPhotoPath, and the save request sends those lists. The audit status cached in
 * SharedPrefHelper decides which fields can be edited. Preference keys "0" to "4" hold the stored
 * name for each work-photo slot, so a new upload replaces the right list entry.
 */
package com.zalvania.comewellengineer.mine.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.activity.AccountActivity;
import com.zalvania.comewellengineer.mine.bean.AccountManagerBaseInfoBean;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.widget.ChoosePhoto;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentBaseInfo extends BaseFragment {
	/**
	 * Auth token passed to every JsonRunnable this fragment starts.
	 */
	String mToken;

	public FragmentBaseInfo(){
	}

	/**
	 * The token arrives through the constructor and is kept in the arguments, so a fragment the
	 * system re-creates gets it back in onCreate.
	 */
	public FragmentBaseInfo(String token){
		mToken=token;
		Bundle args = new Bundle();
		args.putString("token", token);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the token back from the arguments, so a re-created instance gets the value stored
		// by the one-argument constructor.
		mToken = getArguments().getString("token");
	}
	@ViewInject(R.id.my_headimg2) private NetWorkImageView my_headimg;
	@ViewInject(R.id.status_tv) private TextView statuss;	//状态字段
	@ViewInject(R.id.iv_card) private ImageView iv_card1;
	@ViewInject(R.id.imageview_cardphoto1) private ImageView mCardPhoto1; //背面身份证照片
	@ViewInject(R.id.imageview_cardphoto2) private ImageView mCardPhoto2; //正面身份证照片
	@ViewInject(R.id.iv_cardtwo) private NetWorkImageView iv_cardtwo;
	@ViewInject(R.id.iv_card3) private ImageView iv_card3;   
	@ViewInject(R.id.iv_card4) private ImageView iv_card4;
	@ViewInject(R.id.iv_card5) private ImageView iv_card5;
	@ViewInject(R.id.text_refused) private TextView text_refused;
	@ViewInject(R.id.text_affirm) private TextView text_affirm;
	@ViewInject(R.id.edt_phone) private EditText edit_phone; //电话
	@ViewInject(R.id.text_phone) private TextView text_phone;
	@ViewInject(R.id.rl_sex) private RelativeLayout rl_sex;
	@ViewInject(R.id.tv_sex) private TextView tv_sex;	//性别
	@ViewInject(R.id.text_Encrypted_email) private TextView PicTips;	
	@ViewInject(R.id.UnPassReason) private TextView UnPassReason;	
	@ViewInject(R.id.et_nickname)private EditText et_nickname; 	//用户名
	@ViewInject(R.id.tv_nickname) private TextView tv_nickname;
	@ViewInject(R.id.text_install) private TextView text_install;
	@ViewInject(R.id.et_serviceage) private EditText et_serviceage; 	//行业经验
	@ViewInject(R.id.tv_serviceage) private TextView tv_serviceage;
	@ViewInject(R.id.tv_intro) private TextView tv_intro;	//个人简介
	@ViewInject(R.id.et_intro) private EditText et_intro;
	@ViewInject(R.id.IdNum) private TextView IDNum;	//身份证号
	@ViewInject(R.id.et_IdNum) private EditText et_IdNum;
	@ViewInject(R.id.rl_address) private RelativeLayout rl_address; //居住地
	@ViewInject(R.id.tv_lx_address) private TextView tv_lx_address;
	@ViewInject(R.id.et_lx_address) private EditText et_lx_address;
	@ViewInject(R.id.tv_sstatus) private TextView reason;
	@ViewInject(R.id.iv_status) private ImageView iv_status; //审核状态背景
	String myheadimg;
	/**
	 * Service-type toggles. fixisSelected belongs to text_affirm and upIsSelected to text_refused.
	 * Together they become serviceType "1", "2" or "3" when saving. instSelected only changes how
	 * text_install looks and is never sent.
	 */
	private boolean instSelected = false;
	private boolean fixisSelected;
	private boolean upIsSelected;
	/**
	 * Result map from ChoosePhoto, holding "bitmap" and "filePath".
	 */
	private HashMap<String, Object> map;
	private boolean status = false;
	private TextView tv_right;
	/**
	 * Stored names of the ID card photos. Index 0 is the side shown in mCardPhoto2 (slot 7) and
	 * index 1 the side in mCardPhoto1 (slot 8). Saving in status 0 or 3 needs both entries.
	 */
	List<String> idcardUuidlist = new ArrayList<String>();  //身份证上传路径集合
	List<String> workCertificateUuidlist = new ArrayList<String>();   //工艺上传路径
	private int verfuiStatus = 0;   //当前验证的状态
	String workCard0;   //存储工艺图片路径
	String workCard1;
	String workCard2;
	String workCard3;
	String workCard4;
	/**
	 * Current photo slot. "1" to "5" are work photos, "6" is the avatar, "7" and "8" are the ID
	 * sides. A click sets it; onActivityResult reads it and uploadimage captures it.
	 */
	private String workID = "0";    //区分身份证和工艺图
	/**
	 * Stored names of the work photos. A load replaces this list with the server's list, uploads
	 * add or replace entries, and the save sends it as workCertificateUuid.
	 */
	List<String> photolist = new ArrayList<String>();  //储存工艺图片
	/**
	 * Slot views in the order iv_card1 to iv_card5. Index y matches index y of photolist and
	 * preference key y.
	 */
	List<ImageView> imgviewlist = new ArrayList<ImageView>();  //存储ImageView控件
	List<String> Address = new ArrayList<String>();  //地址
	private OSSService ossService;
	private OSSBucket bucket;
	private ChoosePhoto choosePhoto;
	String filePath;
	/**
	 * Avatar name sent as personalPhotoPath. It is set from the server on load and from a finished
	 * slot-6 upload.
	 */
	private String mPhotoPath;   //返回的头像地址
	private String IdPath1;    //身份证正面图片路径
	private String IdPath2;    //身份证背面图片路径 
	/**
	 * Last work-photo list handed to the save. On reload it is compared with the server list, and
	 * the result is only logged.
	 */
	List<String> paramList = new ArrayList<String>();    
	Bitmap bitmap = null;
	/**
	 * False means read mode; the title button then enters edit mode. True means the title button
	 * saves.
	 */
	private boolean editState = false;
	/**
	 * For every slot flag, true makes a tap open the preview popup (showPop) over the existing
	 * photo, and false makes it open the camera/gallery chooser (showPop2).
	 */
	public boolean iv_card1Edit = true;   //工艺编辑状态
	public boolean iv_cardtwoEdit = true;
	public boolean iv_card3Edit = true;
	public boolean iv_card4Edit = true;
	public boolean iv_card5Edit = true;
	public boolean mCardPhoto1Edit = true;   //身份证编辑状态
	public boolean mCardPhoto2Edit = true;
	String thisAddress;     //地址
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment. Results
	 * posted from JsonRunnable and from the OSS callbacks therefore run there and can touch views.
	 */
	Handler handler = new Handler(){
		@SuppressLint("NewApi") public void handleMessage(android.os.Message msg) {
			switch (msg.what) {						
			// The account was rejected. The code clears all saved prefs, stops push, quits the
			// application and opens the login screen.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(getActivity());
				((AccountActivity) getActivity()).softApplication.quit();
				break;
			// -1 is a timeout. -2 carries a server message in msg.obj, which is shown as is.
			case -1:
				dismissProgressDialog();
				showToast("连接网络超时");
				break;
			case -2:
				dismissProgressDialog();
				showToast(msg.obj.toString());
				break;

			// Sent by both uploadimage callbacks; msg.obj is "success" or "false".
			case 6:    //上传图片返回结果
				if(msg.obj.toString().equals("success")){
					Log.e("tag", workID + "success");
					showToast("图片上传成功");
				}else{
					Log.e("tag", workID + "false");
					showToast("图片上传失败");
				}
				break;
			case 11:   //显示个人基本信息

				// The reply body sits under "object", so it is parsed into the AccountInfo
				// wrapper.
				Gson gson_init = new Gson();
				AccountInfo mInfo = gson_init.fromJson(msg.obj.toString(),
						AccountInfo.class);
				dismissProgressDialog();
				Log.e("审核状态",SharedPrefHelper.getInstance().getaduitStatus());
				// Maps the identity label to person type "1" to "5". An empty or unknown label
				// leaves the stored type unchanged.
				if (mInfo.object.currentEngineerIdentity != null&&!"".equals(mInfo.object.currentEngineerIdentity)) {
					if ("独立工程师".equals(mInfo.object.currentEngineerIdentity)) {
						SharedPrefHelper.getInstance().setPersonType("1");
					} else if ("机构版老板".equals(mInfo.object.currentEngineerIdentity)) {
						SharedPrefHelper.getInstance().setPersonType("2");
					} else if ("机构版下属工程师".equals(mInfo.object.currentEngineerIdentity)) {
						SharedPrefHelper.getInstance().setPersonType("3");
					} else if ("功夫家电版老板".equals(mInfo.object.currentEngineerIdentity)) {
						SharedPrefHelper.getInstance().setPersonType("4");
					} else if ("功夫家电版下属工程师".equals(mInfo.object.currentEngineerIdentity)) {
						SharedPrefHelper.getInstance().setPersonType("5");
					}
				}
				if(mInfo.object.networkAudtitState!=null&&!"".equals(mInfo.object.networkAudtitState)){
					//保存网点审核状态到本地
					SharedPrefHelper.getInstance().setNetWorkAduitStatus(mInfo.object.networkAudtitState);

				}
				// Resets the button because this reply also follows a save (case 12 reloads).
				tv_right.setText("编辑");
				//工程师进行审核，0--未提交，1--审核中，2--通过，3--未通过
				//随着审核状态的改变，基本信息的头部状态的背景相应改变
				if("1".equals(mInfo.object.engineerAudtitState)){    //审核中
					reason.setVisibility(View.GONE);
					UnPassReason.setVisibility(View.GONE);
					statuss.setText("审核中");
					iv_status.setBackgroundResource(R.drawable.accountmag_looking);
				}
				else if("2".equals(mInfo.object.engineerAudtitState)){   //已通过
					reason.setVisibility(View.GONE);
					UnPassReason.setVisibility(View.GONE);
					statuss.setText("已通过");
					iv_status.setBackgroundResource(R.drawable.accountmag_pass);
				}
				else if("3".equals(mInfo.object.engineerAudtitState)){   //未通过弹出理由
					reason.setVisibility(View.GONE);
					statuss.setText("审核未通过");
					UnPassReason.setVisibility(View.VISIBLE);
					UnPassReason.setText(mInfo.object.auditReason);
					iv_status.setBackgroundResource(R.drawable.accountmag_stop);
				}
				// The state is cached before the checks below, so they and the later calls to
				// Editable, isNotNull and setAccountInfo all see the new value. For example, "3"
				// shows the button and attaches its listener, and "1" hides it.
				SharedPrefHelper.getInstance().setaduitStatus(mInfo.object.engineerAudtitState);	
				if("2".equals(SharedPrefHelper.getInstance().getaduitStatus())||"3".equals(SharedPrefHelper.getInstance().getaduitStatus())||"0".equals(SharedPrefHelper.getInstance().getaduitStatus())){
					tv_right.setVisibility(View.VISIBLE);
					tv_right.setOnClickListener(FragmentBaseInfo.this);			
				}
				else{
					tv_right.setVisibility(View.GONE);
				}	
				if("0".equals(SharedPrefHelper.getInstance().getaduitStatus())){
					reason.setVisibility(View.GONE);
					statuss.setText("未提交审核");
					iv_status.setBackgroundResource(R.drawable.accountmag_stop);
				}
				if(mInfo.object.name!=null&&!mInfo.object.name.equals("")){
					tv_nickname.setText(mInfo.object.name);
					et_nickname.setText(mInfo.object.name);
				}
				else{
					tv_nickname.setText(" ");
				}
				// An empty string and a null value both fall to the hint.
				if(!"".equals(mInfo.object.industryResume)&&mInfo.object.industryResume!=null){
					tv_intro.setText(mInfo.object.industryResume.toString().trim());
					et_intro.setText(mInfo.object.industryResume.toString().trim());
				}
				else{
					tv_intro.setHint("您还未填写");
				}
				if(mInfo.object.workDetail!=null&&!"".equals(mInfo.object.workDetail)){
					tv_lx_address.setText(mInfo.object.workDetail);
					et_lx_address.setText(mInfo.object.workDetail);
				}
				if(!"".equals(mInfo.object.industryExperience)&&mInfo.object.industryExperience!=null){
					tv_serviceage.setText(mInfo.object.industryExperience);
					et_serviceage.setText(mInfo.object.industryExperience);
				}
				else{
					tv_serviceage.setHint("0");
				}
				if(!"".equals(mInfo.object.sex)&&mInfo.object.sex!=null){
					tv_sex.setText(mInfo.object.sex);
				}
				else{
					tv_sex.setHint("您还未填写");
				}
				//获取服务类型
				if("1".equals(mInfo.object.serviceType)){//1固定
					fixisSelected = true;
					upIsSelected=false;
					if(isAdded()){
						text_affirm.setTextColor(getResources().getColor(R.color.red));
						text_affirm.setBackgroundResource(R.drawable.bg_corners_redstroke);
						text_refused.setTextColor(getResources().getColor(R.color.black));
						text_refused.setBackgroundResource(R.drawable.bg_corners_blackstroke);
					}

				}else if("2".equals(mInfo.object.serviceType)){//2上门
					fixisSelected = false;
					upIsSelected=true;	
					if(isAdded()){
						text_affirm.setTextColor(getResources().getColor(R.color.black));
						text_affirm.setBackgroundResource(R.drawable.bg_corners_blackstroke);
						text_refused.setTextColor(getResources().getColor(R.color.red));
						text_refused.setBackgroundResource(R.drawable.bg_corners_redstroke);
					}
				}else if("3".equals(mInfo.object.serviceType)){//3固定&&上门
					fixisSelected = true;
					upIsSelected=true;	
					if(isAdded()){
						text_affirm.setTextColor(getResources().getColor(R.color.red));
						text_affirm.setBackgroundResource(R.drawable.bg_corners_redstroke);
						text_refused.setTextColor(getResources().getColor(R.color.red));
						text_refused.setBackgroundResource(R.drawable.bg_corners_redstroke);
					}
				}else {//无选择
					fixisSelected = false;
					upIsSelected=false;	
					if(isAdded()){
						text_affirm.setTextColor(getResources().getColor(R.color.black));
						text_affirm.setBackgroundResource(R.drawable.bg_corners_blackstroke);
						text_refused.setTextColor(getResources().getColor(R.color.black));
						text_refused.setBackgroundResource(R.drawable.bg_corners_blackstroke);
					}
				}
				// photolist now refers to the server's list itself. Only lists of 1 to 5 entries
				// are displayed; a list of 6 or more changes only the backgrounds and listeners.
				if(mInfo.object.workCertificateUuid.size() != 0){   //判断工艺图片是否为空
					photolist.clear();
					photolist=mInfo.object.workCertificateUuid;
					for(String b : paramList) {
						if(photolist.contains(b)) {
							Log.e("", b+"上传过");
						} else
							Log.e("", b+"未传过");
					}
					iv_card5.setBackgroundDrawable(null);
					iv_card4.setBackgroundDrawable(null);
					iv_card3.setBackgroundDrawable(null);
					iv_cardtwo.setBackgroundDrawable(null);
					iv_card1.setBackgroundDrawable(null);
					// All five listeners are removed first, so slots past the server's list stay
					// unclickable until Editable. For example, 3 photos leave slots 4 and 5 with
					// no listener.
					for(int i=0;i<5;i++){
						imgviewlist.get(i).setOnClickListener(null);
					}
					if(photolist.size()<6){
						for(int y=0;y<photolist.size();y++){
							SoftApplication.iLoader.displayImage(
									"http://images.oss.example/" + photolist.get(y),
									imgviewlist.get(y));
							// Records the name for slot y+1 under key y, so a later upload to that
							// slot replaces this entry instead of appending.
							SharedPrefHelper.getInstance().putInfo(String.valueOf(y), photolist.get(y));
							imgviewlist.get(y).setOnClickListener(FragmentBaseInfo.this);
							iv_card1Edit = true;
							iv_cardtwoEdit = true;
							iv_card3Edit = true;
							iv_card4Edit = true;
							iv_card5Edit = true;
						}
						// Slots that hold a photo preview it, and empty slots open the chooser.
						// For example, size 2 gives true, true, false, false, false.
						if(photolist.size() == 1){
							iv_card1Edit = true;
							iv_cardtwoEdit = false;
							iv_card3Edit = false;
							iv_card4Edit = false;
							iv_card5Edit = false;
						}else if(photolist.size() == 2){
							iv_card1Edit = true;
							iv_cardtwoEdit = true;
							iv_card3Edit = false;
							iv_card4Edit = false;
							iv_card5Edit = false;
						}else if(photolist.size() == 3){
							iv_card1Edit = true;
							iv_cardtwoEdit = true;
							iv_card3Edit = true;
							iv_card4Edit = false;
							iv_card5Edit = false;
						}else if(photolist.size() == 4){
							iv_card1Edit = true;
							iv_cardtwoEdit = true;
							iv_card3Edit = true;
							iv_card4Edit = true;
							iv_card5Edit = false;
						}else if(photolist.size() >= 5){
							iv_card1Edit = true;
							iv_cardtwoEdit = true;
							iv_card3Edit = true;
							iv_card4Edit = true;
							iv_card5Edit = true;
						}
					}
				}
				//获取身份证信息
				idcardUuidlist.clear();
				// idcardUuidlist now refers to the server's list. With one entry it is shown in
				// mCardPhoto2. With two or more, entry 0 goes to mCardPhoto2 and entry 1 to
				// mCardPhoto1, and further entries are ignored.
				mCardPhoto1.setBackgroundResource(0);
				mCardPhoto2.setBackgroundResource(0);
				idcardUuidlist = mInfo.object.idcardUuid;
				if(mInfo.object.idcardUuid.size() == 1){
					ImageLoader.getInstance().displayImage(
							"http://images.oss.example/" + mInfo.object.idcardUuid.get(0).toString().trim(),
							mCardPhoto2);//展示第一张照片

				}else if(mInfo.object.idcardUuid.size() > 1){
					IdPath1 = mInfo.object.idcardUuid.get(0);
					IdPath2 = mInfo.object.idcardUuid.get(1);	
					ImageLoader.getInstance().displayImage(
							"http://images.oss.example/" + mInfo.object.idcardUuid.get(0),
							mCardPhoto2);								
					ImageLoader.getInstance().displayImage(
							"http://images.oss.example/" + mInfo.object.idcardUuid.get(1),
							mCardPhoto1);	
				}
				//获取头像信息
				if(!"".equals(mInfo.object.personalPhotoPath)){
					// The avatar is shown, and mPhotoPath set, for any non-empty value.
					mPhotoPath = mInfo.object.personalPhotoPath;
					SoftApplication.iLoader.displayImage("http://images.oss.example/" + mInfo.object.personalPhotoPath,
							my_headimg);
				}	
				myheadimg=mInfo.object.personalPhotoPath;
				// In read mode both ID views stay clickable, with their flags true, so a tap
				// previews.
				mCardPhoto1.setOnClickListener(FragmentBaseInfo.this);
				mCardPhoto2.setOnClickListener(FragmentBaseInfo.this);
				mCardPhoto1Edit = true;
				mCardPhoto2Edit = true;

				//获取电话
				if(!"".equals(mInfo.object.phone)&&mInfo.object.phone!=null){
					text_phone.setText(mInfo.object.phone.toString().trim());
				}
				else{
					text_phone.setHint("您还未填写");
				}
				//获取身份证号
				if("".equals(mInfo.object.identityNumber)){
					IDNum.setHint("您还未填写");
				}
				else{
					// The number is also put into the edit field, so entering edit mode starts
					// from the stored value.
					IDNum.setText(mInfo.object.identityNumber);
					et_IdNum.setText(mInfo.object.identityNumber);//显示给编辑框赋值
				}
				//根据审核状态来进行编辑状态的呈现
				if(mInfo.object.engineerAudtitState!=null&&!"".equals(mInfo.object.engineerAudtitState)){//如果审核状态不为空
					if("1".equals(mInfo.object.engineerAudtitState)){//1-正在审核，则不可编辑
						tv_right.setVisibility(View.GONE);
					}
					else{//0/2/3--未提交/已通过/未通过，可进行编辑
						tv_right.setVisibility(View.VISIBLE);
					}
				}
				break;
			// The form left edit mode when the save was sent; the profile is reloaded.
			case 12://保存接口回调
				showToast("保存成功！");
				getAccountInfo();
				break;
			// msg.obj is not read here; reaching this code is enough. The local checks in
			// isNotNull still decide whether setAccountInfo runs.
			case 112://验证身份证号返回的结果
				dismissProgressDialog();
				if(isNotNull()){
					setAccountInfo();
				}
				break;

			default:
				break;
			}

		};  
	};

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters from XML are not applied
		// against a container.
		return inflater.inflate(R.layout.fragment_bsaeinfo, null);
	}

	@Override
	protected void initView(View v, Bundle savedInstanceState) {
		// Must run before any injected field is used.
		ViewUtils.inject(this, v);
		// The title-bar button belongs to the hosting activity's layout, so it is looked up
		// through getActivity rather than the fragment view.
		tv_right = (TextView) getActivity().findViewById(R.id.tv_right);
		tv_right.setText("编辑");
		PicTips.setVisibility(View.INVISIBLE);
		// The reply is handled on this thread only after initView returns. By then the preference
		// keys below are cleared and imgviewlist is filled.
		getAccountInfo();
		// Clears keys "0" to "4", so names left from an earlier session cannot make an upload
		// replace an entry that no longer exists.
		for(int i=0;i<5;i++){
			SharedPrefHelper.getInstance().remove(""+i);
		}
		// This order is the slot order used by the index loops in case 11.
		imgviewlist.clear();
		imgviewlist.add(iv_card1);
		imgviewlist.add(iv_cardtwo);
		imgviewlist.add(iv_card3);
		imgviewlist.add(iv_card4);
		imgviewlist.add(iv_card5);
	}

	@Override
	protected void onclickEvent(View v) {
		// Click handler for every view given this fragment as listener. Each slot case stores
		// workID first, so a result from the chooser lands in that slot.
		switch (v.getId()) {
		case R.id.tv_right:
			Log.e("editState",editState+"");
			// In edit mode, status "2" saves directly without isNotNull. Any other status first
			// checks the ID number remotely (code 112), which then runs isNotNull and
			// setAccountInfo.
			if(editState==true){
				if("2".equals(SharedPrefHelper.getInstance().getaduitStatus())){
					setAccountInfo();
				}
				else{
					VerifyID();
				}
			}
			else{
				// Enters edit mode; the button now reads as save.
				tv_right.setText("保存");
				PicTips.setVisibility(View.VISIBLE);
				Editable();	
				editState = true;
			}
			break;
		case R.id.rl_touxiang:
			// Only replaces choosePhoto; no chooser is shown from this case.
			choosePhoto = new ChoosePhoto(getActivity(), "headimg");
			break;
		case R.id.iv_card://工艺照1
			// showPop(26, index, list) previews entry index of the list, and showPop2(6) opens the
			// chooser. For example, slot 3 with a flag of true previews photolist entry 2.
			workID = "1";  //工艺照id为1
			if(iv_card1Edit==true){
				showPop(26, 0, photolist);
			}	
			else{
				showPop2(6);
			}
			break;
		case R.id.iv_cardtwo://工艺照2
			workID = "2";
			if(iv_cardtwoEdit==true){
				showPop(26, 1, photolist);
			}
			else{
				showPop2(6);
			}
			break;
		case R.id.iv_card3://工艺照3
			workID = "3";
			if(iv_card3Edit==true){
				showPop(26, 2, photolist);
			}
			else{
				showPop2(6);
			}
			break;
		case R.id.iv_card4://工艺照4
			workID = "4";
			if(iv_card4Edit==true){
				showPop(26, 3, photolist);
			}
			else{
				showPop2(6);
			}
			break;
		case R.id.iv_card5://工艺照5
			workID = "5";
			if(iv_card5Edit==true){
				showPop(26, 4, photolist);
			}
			else{
				showPop2(6);
			}
			break;
		case R.id.my_headimg2://头像6
			// The avatar always opens the chooser. Its listener exists only in edit mode under
			// status 0 or 3.
			workID = "6";
			showPop2(6);
			break;
		// The view in slot 7 previews entry 0 of the ID list, and the view in slot 8 previews
		// entry 1.
		case R.id.imageview_cardphoto2://显示正面7
			workID = "7";
			if(mCardPhoto2Edit==true){
				showPop(26, 0, idcardUuidlist);
			}
			else{
				showPop2(6);
			}
			break;
		case R.id.imageview_cardphoto1://显示反面8
			workID = "8";
			if(mCardPhoto1Edit==true){
				showPop(26, 1, idcardUuidlist);
			}
			else{
				showPop2(6);
			}
			break;
			//选取服务类型
		case R.id.text_refused:
			// Each toggle flips its highlight and its flag. The flag is read later by isNotNull
			// and setAccountInfo.
			if (upIsSelected) {
				if(isAdded()){
					text_refused.setTextColor(getResources().getColor(
							R.color.black));
					text_refused
					.setBackgroundResource(R.drawable.bg_corners_blackstroke);
				}

			} else {
				if(isAdded()){
					text_refused.setTextColor(getResources().getColor(
							R.color.ring_color));
					text_refused
					.setBackgroundResource(R.drawable.bg_corners_red_stroke);
				}
			}
			upIsSelected = !upIsSelected;
			break;
		// Only the look and instSelected change; the save never reads this toggle.
		case R.id.text_install:
			if (instSelected) {
				if(isAdded()){
					text_install.setTextColor(getResources().getColor(
							R.color.black));
					text_install
					.setBackgroundResource(R.drawable.bg_corners_blackstroke);
				}

			} else {
				if(isAdded()){
					text_install.setTextColor(getResources().getColor(
							R.color.ring_color));
					text_install
					.setBackgroundResource(R.drawable.bg_corners_red_stroke);
				}
			}
			instSelected = !instSelected;
			break;
		case R.id.text_affirm:
			if (fixisSelected) {

				if(isAdded()){
					text_affirm.setTextColor(getResources().getColor(
							R.color.black));
					text_affirm
					.setBackgroundResource(R.drawable.bg_corners_blackstroke);
				}

			} else {

				if(isAdded()){
					text_affirm.setTextColor(getResources().getColor(
							R.color.ring_color));
					text_affirm
					.setBackgroundResource(R.drawable.bg_corners_red_stroke);
				}

			}
			fixisSelected = !fixisSelected;						
			break;
		default:
			break;
		}
	}

	//新增图片方法
	//选择方式的图片
	private void showPop2(int flag) {
		// A new ChoosePhoto is made on every open, and onActivityResult uses the latest one. In
		// the popup callback, 6 takes a photo and 7 picks from the gallery, each keyed by the
		// current time.
		choosePhoto = new ChoosePhoto(getActivity(), "comewellengineer");
		CenterPopwindow pop = new CenterPopwindow(getActivity(), flag,null, null, 0,null);
		pop.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {

			@Override
			public void callback(int flag) {
				switch (flag) {
				case 6:
					choosePhoto.doTakePhoto(System.currentTimeMillis() + "");
					break;
				case 7:
					choosePhoto.doChoosePhoto(System.currentTimeMillis() + "");
					break;
				default:
					break;
				}
			}
		});
		// The popup is anchored to a view in the activity's layout, not the fragment's.
		pop.ShowPopupWindow(getActivity().findViewById(R.id.linear));
	}
	//通常是动态的图片方法
	private void showPop(int flag,int location,List<String> list){
		// Preview popup showing entry location of list. The list is passed as the live field, so
		// uploads made later also change it.
		CenterPopwindow pop=new CenterPopwindow(getActivity(), flag, location,list);
		pop.ShowPopupWindow3(getActivity().findViewById(R.id.linear));
	}
	//上传本地图片
	private void uploadimage(String filePath) {
		// The object name joins BaseTool.getCode with the current millisecond time, so two picks
		// of the same file get different names.
		String picName = "android" + BaseTool.getCode()
				+ System.currentTimeMillis() + ".jpg";
		// The local copy hides the field, so the callbacks use the slot chosen when this upload
		// started.
		final String workID = this.workID;
		ossService = OSSServiceProvider.getService();
		bucket = ossService.getOssBucket("ylok");
		OSSFile file = ossService.getOssFile(bucket, picName);
		try{
			file.setUploadFilePath(filePath,"file/jpg");
			// Enables MD5 checking on the upload. The upload runs in the background, and the
			// callbacks below change the lists off the handler's thread.
			file.enableUploadCheckMd5sum();
			file.ResumableUploadInBackground(new SaveCallback() {

				@Override
				public void onSuccess(String arg0) {
					// workID is the slot chosen when this upload started, so a later pick does not
					// change where this file's name is recorded.
					if(workID.equals("6")){
						mPhotoPath = picName;
					}
					if(workID.equals("7")){
						IdPath1 = picName;
						// The list is padded before set(0) so the index exists. An empty list
						// becomes [name].
						if(idcardUuidlist.size() == 0){
							idcardUuidlist.add(IdPath1);
						}
						idcardUuidlist.set(0, IdPath1);
					}
					if(workID.equals("8")){
						IdPath2 = picName;
						// Pads to two entries before set(1). An empty list becomes ["", name], and
						// a one-entry list becomes [front, name].
						if(idcardUuidlist.size() == 0){
							idcardUuidlist.add("");
						}
						if(idcardUuidlist.size() == 1){
							idcardUuidlist.add(IdPath2);
						}
						idcardUuidlist.set(1, IdPath2);
					}
					if("6".equals(workID)||"7".equals(workID)||"8".equals(workID)){
						//头像和身份证照片不记入工艺照
					}
					else{
						// Slot n uses key n-1. With no key the name is appended. Otherwise the
						// entry equal to the old name is replaced. For example, if key "1" holds
						// a.jpg and b.jpg is uploaded, the a.jpg entry becomes b.jpg and key "1"
						// becomes b.jpg.
						if(SharedPrefHelper.getInstance().getInfo(""+(Integer.valueOf(workID)-1))==null){
							photolist.add(picName);
						}
						else{
							photolist.set(
									photolist.indexOf(SharedPrefHelper.getInstance().getInfo(""+(Integer.valueOf(workID)-1))),
									picName);							
						}
						SharedPrefHelper.getInstance().putInfo(""+(Integer.valueOf(workID)-1), picName);
					}
					// Reports the outcome to handler code 6, which shows the toast.
					Message msg = new Message();
					msg.what = 6;
					msg.obj = "success";
					handler.sendMessage(msg);
				}

				@Override
				public void onProgress(String arg0, int arg1, int arg2) {

				}

				@Override
				public void onFailure(String arg0, OSSException arg1) {
					Message msg = new Message();
					msg.what = 6;
					msg.obj = "false";
					handler.sendMessage(msg);
				}
			});
		}catch(FileNotFoundException e){
			// A missing file sends no message, so no toast appears.
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these two request codes go to choosePhoto; other results are ignored.
		if (requestCode == 10001 || requestCode == 10002) {
			map = new HashMap<String, Object>();
			// getResult returns null, or a map whose "bitmap" is shown and whose "filePath" is
			// uploaded.
			map = choosePhoto.setCallback().getResult(
					requestCode, resultCode, data);
			if (map != null) {
				if (map != null) {
					if (map.get("bitmap") != null) {
						Bitmap bm = (Bitmap) map.get("bitmap");
						// The preview is set before the upload starts, so the slot shows the
						// picked image even if the upload later fails.
						Bitmap bitmap_icon = BaseTool.getCroppedSquareBitmap(
								bm, 80);
						Log.e("", "根据(workID="+workID+")放置图片");
						if(workID.equals("1")){
							iv_card1.setImageBitmap(bitmap_icon);
						}
						if(workID.equals("2")){
							iv_cardtwo.setImageBitmap(bitmap_icon);
						}
						if(workID.equals("3")){
							iv_card3.setImageBitmap(bitmap_icon);
						}
						if(workID.equals("4")){
							iv_card4.setImageBitmap(bitmap_icon);
						}
						if(workID.equals("5")){
							iv_card5.setImageBitmap(bitmap_icon);
						}
						if(workID.equals("6")){
							my_headimg.setImageBitmap(bitmap_icon);
						}
						if("7".equals(workID)){
							mCardPhoto2.setImageBitmap(bitmap_icon);
						}
						// Slot 7 previews in mCardPhoto2 and slot 8 in mCardPhoto1, the same
						// pairing used by the click handler.
						if("8".equals(workID)){
							mCardPhoto1.setImageBitmap(bitmap_icon);
						}
						uploadimage(map.get("filePath").toString());
					}
				}
			}
		}
	}

	private void getAccountInfo() {
		// The dialog is dismissed by handler cases 11, -1 and -2, or right away when there is no
		// network.
		showProgressDialog("获取中.....");
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			dismissProgressDialog();
			showToast(getString(R.string.network_is_not_available));
		} else {
			// Sends no parameters; the token identifies the account, and the reply arrives as code
			// 11.
			HashMap<String, String> map = new HashMap<String, String>();
			ThreadPoolUtils
			.execute(new JsonRunnable("HTTPPOST", handler,
					HttpConstant.LoginEndPerFectInfo, map,mToken, 11));
		}
	}

	//切换为编辑状态
	@SuppressLint("NewApi") 
	public void Editable(){
		//照片的操作都是可行的
		iv_card1.setOnClickListener(FragmentBaseInfo.this);
		// Switches to edit mode. Every work slot gets a listener and a false flag, so any tap
		// opens the chooser to add or replace that photo.
		iv_cardtwo.setOnClickListener(FragmentBaseInfo.this);
		iv_card3.setOnClickListener(FragmentBaseInfo.this);
		iv_card4.setOnClickListener(FragmentBaseInfo.this);
		iv_card5.setOnClickListener(FragmentBaseInfo.this);
		rl_sex.setOnClickListener(FragmentBaseInfo.this);
		text_install.setOnClickListener(FragmentBaseInfo.this);
		text_affirm.setOnClickListener(FragmentBaseInfo.this);
		text_refused.setOnClickListener(FragmentBaseInfo.this);
		iv_card1Edit = false;
		iv_cardtwoEdit = false;
		iv_card3Edit = false;
		iv_card4Edit = false;
		iv_card5Edit = false;

		// The ID views keep previewing unless status 0 or 3 below sets their flags false.
		mCardPhoto1Edit = true;
		mCardPhoto2Edit = true;
		// The avatar is locked here and unlocked again only for status 0 or 3.
		my_headimg.setOnClickListener(null);//不可编辑
		et_serviceage.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
		tv_serviceage.setVisibility(View.GONE);
		et_serviceage.setVisibility(View.VISIBLE);
		et_intro.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
		tv_intro.setVisibility(View.GONE);
		et_intro.setVisibility(View.VISIBLE);
		rl_address.setOnClickListener(FragmentBaseInfo.this);
		et_lx_address.setVisibility(View.VISIBLE);
		tv_lx_address.setVisibility(View.GONE);
		edit_phone.setVisibility(View.VISIBLE);
		text_phone.setVisibility(View.GONE);
		// The edit field starts from the displayed phone text.
		edit_phone.setText(text_phone.getText().toString().trim());
		// Statuses "0" (not submitted) and "3" (rejected) also unlock name, avatar, ID photos, ID
		// number and sex. Status "2" keeps these read-only.
		if("3".equals(SharedPrefHelper.getInstance().getaduitStatus())||"0".equals(SharedPrefHelper.getInstance().getaduitStatus())){
			my_headimg.setOnClickListener(FragmentBaseInfo.this);  //头像可以编辑
			et_nickname.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
			tv_nickname.setVisibility(View.GONE);
			et_nickname.setVisibility(View.VISIBLE);
			mCardPhoto1.setOnClickListener(FragmentBaseInfo.this);
			mCardPhoto2.setOnClickListener(FragmentBaseInfo.this);

			//身份证背景图片
			if(idcardUuidlist.size() == 0){
				// Empty ID sides get the upload placeholder background. With one stored photo,
				// only mCardPhoto2 gets it.
				mCardPhoto1.setBackgroundResource(R.drawable.shangchuangzhaopian);
				mCardPhoto2.setBackgroundResource(R.drawable.shangchuangzhaopian);
			}else if(idcardUuidlist.size() == 1){   //只有正面背景
				mCardPhoto2.setBackgroundResource(R.drawable.shangchuangzhaopian);
			}
			mCardPhoto1Edit = false;
			mCardPhoto2Edit = false;
			et_IdNum.setVisibility(View.VISIBLE);
			IDNum.setVisibility(View.GONE);
			// Replaces the fragment listener set earlier on rl_sex. The choice is written only to
			// tv_sex, which isNotNull and setAccountInfo read.
			rl_sex.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setIcon(R.drawable.ic_launcher);
					final String[] sex = {"先生","女士"};
					builder.setItems(sex, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							tv_sex.setText(sex[which]);
						}
					});
					builder.show();
				}
			});
		}
		// Slots past the photo count get the placeholder. For example, 2 photos put it on slots 3,
		// 4 and 5. More than 5 photos leaves the backgrounds unchanged.
		if(photolist.size() == 5){
			iv_card5.setBackgroundDrawable(null);
			iv_card4.setBackgroundDrawable(null);
			iv_card3.setBackgroundDrawable(null);
			iv_cardtwo.setBackgroundDrawable(null);
			iv_card1.setBackgroundDrawable(null);
		}else if(photolist.size() == 4){
			iv_card5.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card4.setBackgroundDrawable(null);
			iv_card3.setBackgroundDrawable(null);
			iv_cardtwo.setBackgroundDrawable(null);
			iv_card1.setBackgroundDrawable(null);
		}else if(photolist.size() == 3){
			iv_card5.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card4.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card3.setBackgroundDrawable(null);
			iv_cardtwo.setBackgroundDrawable(null);
			iv_card1.setBackgroundDrawable(null);
		}else if(photolist.size() == 2){
			iv_card5.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card4.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card3.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_cardtwo.setBackgroundDrawable(null);
			iv_card1.setBackgroundDrawable(null);
		}else if(photolist.size() == 1){
			iv_card5.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card4.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card3.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_cardtwo.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card1.setBackgroundDrawable(null);
		}else if(photolist.size() == 0){
			iv_card5.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card4.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card3.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_cardtwo.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card1.setBackgroundResource(R.drawable.shangchuangzhaopian);
		}
	}

	//切换为不可编辑状态
	@SuppressLint("NewApi") 
	public void UnEditable(){
		// Returns to read mode. Slots keep their listeners, but every flag goes back to true, so
		// taps preview instead of choosing.
		iv_card1.setOnClickListener(FragmentBaseInfo.this);
		iv_cardtwo.setOnClickListener(FragmentBaseInfo.this);
		iv_card3.setOnClickListener(FragmentBaseInfo.this);
		iv_card4.setOnClickListener(FragmentBaseInfo.this);
		iv_card5.setOnClickListener(FragmentBaseInfo.this);
		my_headimg.setOnClickListener(null);
		// Status "2" never showed the name edit field, so its name text is left as loaded.
		if(!"2".equals(SharedPrefHelper.getInstance().getaduitStatus())){
			tv_nickname.setText(et_nickname.getText());
			tv_nickname.setVisibility(View.VISIBLE);
			et_nickname.setVisibility(View.GONE);
		}
		rl_sex.setOnClickListener(null);
		text_phone.setVisibility(View.VISIBLE);
		edit_phone.setVisibility(View.GONE);
		text_install.setOnClickListener(null);
		text_affirm.setOnClickListener(null);
		text_refused.setOnClickListener(null);
		// Copies the edited values into the read-only views, so the screen shows what was sent
		// before the reload arrives.
		tv_serviceage.setText(et_serviceage.getText());
		tv_serviceage.setVisibility(View.VISIBLE);
		et_serviceage.setVisibility(View.GONE);
		tv_intro.setText(et_intro.getText());
		tv_intro.setVisibility(View.VISIBLE);
		et_intro.setVisibility(View.GONE);
		rl_address.setOnClickListener(null);
		mCardPhoto1.setOnClickListener(FragmentBaseInfo.this);
		mCardPhoto2.setOnClickListener(FragmentBaseInfo.this);
		IDNum.setText(et_IdNum.getText().toString().trim());
		IDNum.setVisibility(View.VISIBLE);
		et_IdNum.setVisibility(View.GONE);
		tv_lx_address.setText(et_lx_address.getText().toString().trim());
		tv_lx_address.setVisibility(View.VISIBLE);
		et_lx_address.setVisibility(View.GONE);
		iv_card1Edit = true;
		iv_cardtwoEdit = true;
		iv_card3Edit = true;
		iv_card4Edit = true;
		iv_card5Edit = true;
		mCardPhoto1Edit = true;
		mCardPhoto2Edit = true;
		// Same placeholder rule as in Editable: slots past photolist.size() show the upload
		// background.
		if(photolist.size() == 5){
			iv_card5.setBackgroundDrawable(null);
			iv_card4.setBackgroundDrawable(null);
			iv_card3.setBackgroundDrawable(null);
			iv_cardtwo.setBackgroundDrawable(null);
			iv_card1.setBackgroundDrawable(null);
		}else if(photolist.size() == 4){
			iv_card5.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card4.setBackgroundDrawable(null);
			iv_card3.setBackgroundDrawable(null);
			iv_cardtwo.setBackgroundDrawable(null);
			iv_card1.setBackgroundDrawable(null);
		}else if(photolist.size() == 3){
			iv_card5.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card4.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card3.setBackgroundDrawable(null);
			iv_cardtwo.setBackgroundDrawable(null);
			iv_card1.setBackgroundDrawable(null);
		}else if(photolist.size() == 2){
			iv_card5.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card4.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card3.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_cardtwo.setBackgroundDrawable(null);
			iv_card1.setBackgroundDrawable(null);
		}else if(photolist.size() == 1){
			iv_card5.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card4.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card3.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_cardtwo.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card1.setBackgroundDrawable(null);
		}else if(photolist.size() == 0){
			iv_card5.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card4.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card3.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_cardtwo.setBackgroundResource(R.drawable.shangchuangzhaopian);
			iv_card1.setBackgroundResource(R.drawable.shangchuangzhaopian);
		}
	}

	//对数据进行判断结果
	private boolean isNotNull() {
		// Checks run in order and the first failure shows its toast and returns false. A missing
		// avatar image, or no service type chosen, fails the check. Statuses "0" and "3" also need
		// NotPass to succeed.
		boolean isNotNull = false;
		if ("".equals(tv_sex.getText().toString().trim())||tv_sex.getText().toString().trim()==null) {
			showToast("请选择性别");
		}
		else if(my_headimg.getDrawable()==null){
			showToast("请上传头像");
		}
		else if (!fixisSelected && !upIsSelected) { //选中其中之一就可以了
			showToast("请选择服务类型");
		}
		else if ("".equals(et_serviceage.getText().toString().trim())||et_serviceage.getText().toString().trim()==null) {
			showToast("请填写行业经验");
		} else if ("".equals(et_intro.getText().toString().trim())||et_intro.getText().toString().trim()==null) {
			showToast("请填写个人简介");
		} else if("3".equals(SharedPrefHelper.getInstance().getaduitStatus())||"0".equals(SharedPrefHelper.getInstance().getaduitStatus())){
			if(NotPass()){
				isNotNull = true;
			}
		}
		else {
			isNotNull = true;
		}
		return isNotNull;
	}

	private boolean NotPass() {
		// Checks name, phone, ID number format and address in that order, showing a toast at the
		// first failure.
		boolean isNotNull = false;
		if ("".equals(et_nickname.getText().toString().trim())||et_nickname.getText().toString().trim()==null) {
			showToast("用户名不能为空");
		} else if(edit_phone.getText().toString().trim()==null||"".equals(edit_phone.getText().toString().trim())){
			showToast("请输入联系电话");
		} else if (et_IdNum.getText().toString().trim()==null ||"".equals(et_IdNum.getText().toString().trim())) {
			showToast("请输入身份证号");
		} else {
			// Accepts 15 or 18 characters: digits, with a final digit, x or X. For example,
			// 12345678901234567X passes, and a 16-character value fails.
			if(!et_IdNum.getText().toString().trim().matches("(\\d{14}[0-9xX])|(\\d{17}[0-9xX])")){
				showToast("身份证输入不合法");
			}
			else{
				if(et_lx_address.getText().toString().trim()==null||"".equals(et_lx_address.getText().toString().trim())){
					showToast("请输入驻点地址");
				}
				else{
					isNotNull = true;
				}
			} 
		}
		return isNotNull;
	}


	private void setAccountInfo() {
		// Sends the save request. Under status "1" it only shows a notice, and no request is sent.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			if("1".equals(SharedPrefHelper.getInstance().getaduitStatus())){
				dismissProgressDialog();
				showToast("请耐心等待审核");
			}
			else{       
				// Status "2" sends only contact, address, service and work-photo fields plus the
				// ID list. Name, sex, avatar and ID number are not sent.
				if("2".equals(SharedPrefHelper.getInstance().getaduitStatus())){
					map.put("phone", edit_phone.getText().toString().trim());
					map.put("workDetail", et_lx_address.getText().toString().trim());
					map.put("idcardUuid", idcardUuidlist);   //审核通过
					if(fixisSelected&&!upIsSelected){
						map.put("serviceType", "1");   //固定
					}
					else if(!fixisSelected&&upIsSelected){
						map.put("serviceType", "2"); 
					}
					else if(fixisSelected&&upIsSelected){
						map.put("serviceType", "3"); 
					}
					map.put("industryExperience", et_serviceage.getText().toString().trim());
					map.put("industryResume", et_intro.getText().toString().trim());
					map.put("workCertificateUuid",photolist);  //工艺照
					// paramList and the map hold the same list object as photolist, not a
					// snapshot.
					paramList = photolist;
				}
				else if("3".equals(SharedPrefHelper.getInstance().getaduitStatus())||"0".equals(SharedPrefHelper.getInstance().getaduitStatus())){
					map.put("workCertificateUuid",photolist);  //工艺照
					paramList = photolist;
					map.put("identityNumber", et_IdNum.getText().toString().trim());   //身份证号
					// Returns before leaving edit mode, so both ID sides can still be uploaded.
					if(idcardUuidlist.size()<2){
						showToast("请上传两张身份证照片");
						return;
					}
					map.put("idcardUuid", idcardUuidlist);  //身份证照片
					map.put("name", et_nickname.getText().toString().trim());   //	姓名
					map.put("sex", tv_sex.getText().toString().trim());   //性别
					map.put("phone", edit_phone.getText().toString().trim());//电话
					map.put("personalPhotoPath", mPhotoPath);   //上传头像
					map.put("idcardUuid", idcardUuidlist);
					map.put("workDetail", et_lx_address.getText().toString().trim());
					//审核未通过
					map.put("industryExperience", et_serviceage.getText().toString().trim());
					map.put("industryResume", et_intro.getText().toString().trim());
					if(fixisSelected&&!upIsSelected){
						map.put("serviceType", "1");   //固定
					}
					else if(!fixisSelected&&upIsSelected){
						map.put("serviceType", "2"); 
					}
					else if(fixisSelected&&upIsSelected){
						map.put("serviceType", "3"); 
					}
				}
				Log.e("", "已调用保存接口");
				// Read mode is set before the request is sent. A status other than 0, 2 or 3 posts
				// an empty map. Code 12 then reloads the profile.
				tv_right.setText("编辑");
				editState = false;
				PicTips.setVisibility(View.INVISIBLE);
				UnEditable();
				ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", HttpConstant.saveBaseInfo,
						handler, map, mToken,12));
			}
		}
	}

	private void VerifyID(){
		// GET request with the trimmed ID number. The reply arrives as code 112, which dismisses
		// the dialog.
		HashMap<String, Object> maps = new HashMap<String, Object>();
		showProgressDialog("正在验证身份证号");
		maps.put("identityNumber", et_IdNum.getText().toString().trim());
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", HttpConstant.VerifyID,
				handler, maps, mToken, 112));   	
	}

	private void changStatus() {
		// An alternate toggle using its own status flag. The first call enters edit mode. The next
		// validates, saves if valid, and returns to read mode even when validation fails.
		Log.e("", "changStatus" + status);
		if (!status) {
			tv_right.setText("保存");
			PicTips.setVisibility(View.VISIBLE);
			Editable();
		} else {
			tv_right.setText("编辑");
			PicTips.setVisibility(View.INVISIBLE);
			if (isNotNull()) {
				setAccountInfo();
				Log.e("", "已提交保存个人信息");
			}
			UnEditable();
		}
		status = !status;
	}

	/**
	 * Gson wrapper for the load reply, whose profile sits under the "object" field.
	 */
	class AccountInfo
	{
		AccountManagerBaseInfoBean object;
	}

	/**
	 * Gson wrapper for a reply whose "object" field is a plain string.
	 */
	class ininfo
	{
		String object;
	}

}
