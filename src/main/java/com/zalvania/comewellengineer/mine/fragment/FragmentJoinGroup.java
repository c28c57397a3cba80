/*
 * Collects a service outlet's name, business licence number, licence photo and district and street
 * address, then submits them as a role change. The licence photo is chosen through a popup and
 * ChoosePhoto, comes back in onActivityResult, is cropped for preview and uploaded to an OSS
 * bucket. Only a successful upload fills mineInfo.businessLicenceUuid, which setdata requires
 * before submitting. Submitting first sends a GET with the licence number, tagged 112, and the
 * handler then runs postInfo, whose POST is tagged 11. The host must be an AccountActivity that
 * also implements JoinGroupListener.
 */
package com.zalvania.comewellengineer.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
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
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.activity.AccountActivity;
import com.zalvania.comewellengineer.mine.bean.MineInfoBean;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.CenterPopwindow.CenterPopWindowCallback;
import com.zalvania.comewellengineer.widget.CenterPopwindow.CenterPopWindowCallback3;
import com.zalvania.comewellengineer.widget.ChoosePhoto;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentJoinGroup extends BaseFragment {

	@ViewInject(R.id.Z_addDetails)
	private EditText Z_addDetails;
	Bitmap bitmap;
	private OSSBucket bucket;
	@ViewInject(R.id.iv_card)
	private ImageView card;
	@ViewInject(R.id.EditTextStreet)
	private TextView changeStreet;
	private ChoosePhoto choosePhoto;
	@ViewInject(R.id.tv_submit)
	private TextView commit;
	@ViewInject(R.id.rl_city)
	private RelativeLayout mCity;

	String mFilePathInfo;
	JoinGroupListener mListener;
	@ViewInject(R.id.changeCity)
	private TextView mchangeCity;
	private HashMap<String, Object> map;
	private OSSService ossService;
	@ViewInject(R.id.tv_Input)
	private EditText nameEdt;
	@ViewInject(R.id.tv_Input2)
	private EditText numEdt;
	String type;
	private TextView tv_right;
	private List<String> list = new ArrayList<String>();
	/**
	 * Shared bean that carries the form values and the uploaded photo name from setdata and the
	 * upload callback to postInfo.
	 */
	private MineInfoBean mineInfo = new MineInfoBean();

	/**
	 * Built without a Looper argument, so messages run on the thread that creates the fragment;
	 * the upload callback and the JsonRunnable jobs post here rather than touching views
	 * themselves.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -2: // 网络请求出错
				dismissProgressDialog();
				showToast(msg.obj.toString());
				break;
			// Sent only by uploadimage's callbacks, with obj set to "success" or "false".
			case 6 :
				if(msg.obj.toString().equals("success")){
					showToast("图片上传成功");
				}else{
					showToast("图片上传失败");
				}
				break;
				
			// Sends the user to login, wipes stored preferences, stops push and quits the app
			// through the AccountActivity host.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(getActivity(),
						LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(getActivity());
				((AccountActivity) getActivity()).softApplication.quit();
				break;
			// The 112 tag was given to the licence check in VerfiBusinessLicense, so the
			// role-change POST runs only after that request posts back.
			case 112:
				dismissProgressDialog();
				postInfo();
				break;
				
			// Reply to postInfo: stores person type "2" and audit status "1", then tells the host
			// activity through mListener, set in onAttach.
			case 11:
				dismissProgressDialog();
				showToast("修改成功");
				SharedPrefHelper.getInstance().setPersonType("2");
				SharedPrefHelper.getInstance().setNetWorkAduitStatus("1");
				type = "joingroup";
		        mListener.onJoinGroupListener(type);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resize keeps the form reachable above the keyboard; the hidden state stops it opening
		// when the screen appears.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View v = inflater.inflate(R.layout.fragment_joingroup, null);
		return v;
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		ViewUtils.inject(this, container);
		// The title bar's right button lives in the activity layout, not this fragment's view, so
		// it is looked up on the activity and hidden here.
		tv_right = (TextView) getActivity().findViewById(R.id.tv_right);
		tv_right.setText("编辑");
		tv_right.setVisibility(View.GONE);
		commit.setOnClickListener(this);
		card.setOnClickListener(this);
		mCity.setOnClickListener(this);
		// Each field gets a stroked background while focused; resource 0 removes it again on blur.
		nameEdt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					nameEdt.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
				} else {
					nameEdt.setBackgroundResource(0);
				}
			}
		});

		numEdt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					numEdt.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
				} else {
					numEdt.setBackgroundResource(0);

				}
			}
		});

		Z_addDetails.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Z_addDetails.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
				} else {
					Z_addDetails.setBackgroundResource(0);
				}
			}
		});

		changeStreet.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					changeStreet.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
				} else {
					changeStreet.setBackgroundResource(0);
				}
			}
		});
		
	}

	@Override
	protected void onclickEvent(View view) {

		switch (view.getId()) {
		case R.id.tv_submit:
			// Validation shows its own toast on failure, so nothing else happens when it returns
			// false.
			if (setdata()) {
				VerfiBusinessLicense();
			}

			break;
		case R.id.iv_card:
			showPop2(6);
			break;
		case R.id.rl_city:
			// The popup gets a one-item list holding the first province name, rebuilt on every tap
			// so entries never pile up.
			list.clear();
			list.add(StaticVar.provinceList.get(0).name);
			showPop(17);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the form into mineInfo, then checks fields in order and toasts only the first missing
	 * one; returns true only when all pass. Checks compare against the empty string without
	 * trimming, so a name of spaces passes.
	 */
	private boolean setdata() {
		boolean types =false;
		mineInfo.networkName = nameEdt.getText().toString();
		mineInfo.businessLicense = numEdt.getText().toString();
		mineInfo.county = mchangeCity.getText().toString();
		mineInfo.street = changeStreet.getText().toString();
		mineInfo.streetDetail = Z_addDetails.getText().toString();
		mineInfo.networkArea = mchangeCity.getText().toString().trim();

		if (mineInfo.networkName == null || "".equals(mineInfo.networkName)) {
			showToast("请填写服务网点名称");
		} else if (mineInfo.businessLicense == null || "".equals(mineInfo.businessLicense)) {
			showToast("请填写营业执照编号");
		} else if(mineInfo.businessLicenceUuid==null){
		 showToast("请上传营业执照照片");
		} else if(mineInfo.county==null||"".equals(mineInfo.county)){
			showToast("请填写网点城区");
		} else if(mineInfo.street==null||"".equals(mineInfo.street)){
			showToast("请填写服务网点街道");
		} else if (mineInfo.streetDetail ==null||"".equals(mineInfo.streetDetail)) {	
			showToast("请填写服务网点地址");
		} else
		types =true;
		return types;
	}
	
	
	private void showPop2(int what) {

		// A new ChoosePhoto is made on each tap; onActivityResult later reads this same instance.
		choosePhoto = new ChoosePhoto(getActivity(), "comewellengineer");
		
		CenterPopwindow pop = new CenterPopwindow(getActivity(), what, null,
				null, 0, null);
		pop.setOnCenterPopWindowCallbackListener(new CenterPopWindowCallback() {
			@Override
			public void callback(int what) {
				switch (what) {
				case 6:
					// Callback code 6 takes a new photo and 7 picks an existing one; the current
					// time in milliseconds names the file.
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
		pop.ShowPopupWindow(getActivity().findViewById(R.id.ScrollView111));
	}

	/** 上传图片*/
	private void uploadimage(final String path) {
	
		// Name is "android" + BaseTool.getCode() + current millis + ".jpg"; it is final so the
		// callback can store this same name.
		final String picName = "android" + BaseTool.getCode() + System.currentTimeMillis() + ".jpg";
			ossService = OSSServiceProvider.getService();
			bucket = ossService.getOssBucket("ylok");
			final OSSFile ossFile = ossService.getOssFile(bucket,picName);
			try {
				ossFile.setUploadFilePath(path, "file/jpg");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
		// The upload runs in the background, and its result reaches the UI only as a what 6
		// message to hand.
		ossFile.enableUploadCheckMd5sum();
			ossFile.uploadInBackground(new SaveCallback() {
				@Override
				public void onProgress(String objectKey,int currentSize, int totalSize) {

				}

				@Override
				public void onFailure(String objectKey,OSSException exception) {
					Message message = new Message();
					message.what = 6;
					message.obj = "false";
					hand.sendMessage(message);
				}

				@Override
				public void onSuccess(String objectKey) {
					// A fresh one-item list replaces any earlier one, so only the last successful
					// upload is submitted.
					mineInfo.businessLicenceUuid  = new ArrayList<String>();
					mineInfo.businessLicenceUuid.add(picName);

					Message message = new Message();
					message.what = 6;
					message.obj = "success";
					hand.sendMessage(message);
				}
			});
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the two ChoosePhoto request codes are handled; other results are ignored.
		if (requestCode == 10001
				|| requestCode == 10002) {
			map = choosePhoto.setCallback().getResult(requestCode, resultCode,
					data);
			if (map != null) {
				if (map == null) {
					return;
				}
				if (map.get("bitmap") != null) {
					bitmap = (Bitmap) map.get("bitmap");
					// The full-size bitmap is cropped only for the preview; the upload reads the
					// original file from "filePath".
					bitmap = BaseTool.getCroppedSquareBitmap(bitmap, 80);
					card.setImageBitmap(bitmap);
					uploadimage(map.get("filePath").toString());
				}
			}
		}
	}

	/**
	 * Sends the trimmed licence number as a GET with the activity's token; the reply comes to hand
	 * tagged 112.
	 */
	private void VerfiBusinessLicense() {
		showProgressDialog("正在验证营业执照");
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("businessLicense", numEdt.getText().toString().trim());
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", HttpConstant.businessLicense,
				hand, maps, ((AccountActivity) getActivity()).mToken,112));
	}

	/**
	 * Sends the values setdata stored in mineInfo, not the live fields, with qualificationType
	 * fixed at "2".
	 */
	private void postInfo() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("networkArea", mineInfo.networkArea);
		maps.put("street", mineInfo.street);
		maps.put("streetDetail", mineInfo.streetDetail);
		maps.put("qualificationType", "2");
		maps.put("networkName", mineInfo.networkName);
		maps.put("businessLicense", mineInfo.businessLicense);
		List<String> picName = new ArrayList<String>();
		// Holds the OSS object name set in uploadimage's onSuccess.
		maps.put("businessLicenceUuid", mineInfo.businessLicenceUuid);

		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
				HttpConstant.changeCharactar, hand, maps,
				((AccountActivity) getActivity()).mToken,11));
	}

	/** 省市区三级联动PopWindow*/
	private void showPop(int what) {
		CenterPopwindow pop = new CenterPopwindow(getActivity(), what, null,
				list, 0, null);
		pop.setOnCenterPopWindowCallbackListener3(new CenterPopWindowCallback3() {
			@Override
			public void callback(int what, String province, String city,
					String area) {
				switch (what) {
				case 24:
					// Example: province A, city B and area C show as "A-B-C"; setdata copies this
					// text into both county and networkArea.
					mchangeCity.setText(province + "-" + city + "-" + area);
					
					break;
				default:
					break;
				}
			}
		});
		pop.ShowPopupWindow(getActivity().findViewById(R.id.ScrollView111));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails early if the host does not implement JoinGroupListener, since the what 11
			// handler calls mListener without a null check.
			mListener = (JoinGroupListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IndexListener");
		}
	}

	public interface JoinGroupListener {
		public void onJoinGroupListener(String type);
	}
}
