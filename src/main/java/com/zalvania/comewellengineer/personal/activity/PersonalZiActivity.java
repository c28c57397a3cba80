/*
 * Collects a service outlet's qualification details (outlet name, business licence number, area,
 * street, address) and a licence photo, then submits them with the profile fields carried in
 * through the "mineInfo" extra. Tapping the card image opens a take/choose photo popup; the
 * returned image is shown and uploaded to OSS in the background, and the handler's what=6 message
 * stores its object key as the licence uuid. Submit first sends a GET licence check; on the
 * what=112 reply the handler validates the form with setdata and, if valid, POSTs every field, and
 * the what=11 reply opens the success popup. Upload and network callbacks reach the UI through the
 * Handler `hand`.
 */
package com.zalvania.comewellengineer.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.bean.MineInfoBean;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.ChoosePhoto;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资质信息
 */
public class PersonalZiActivity extends BaseActivity {
	@ViewInject(R.id.rl_belong)
	private RelativeLayout mRL;

    @ViewInject(R.id.Z_addDetails)
    private EditText Z_addDetails;

    // 标题栏控件
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.tv_submit)
	private TextView commit;
	@ViewInject(R.id.iv_card)
	private ImageView card;
	@ViewInject(R.id.tv_Input)
	private EditText nameEdt;
	@ViewInject(R.id.tv_Input2)
	private EditText numEdt;
    @ViewInject(R.id.EditTextStreet)
    private TextView changeStreet;
	@ViewInject(R.id.rl_city)
	private RelativeLayout tvCity;
    /**
     * Created anew in showPop2; onActivityResult dereferences it, so a result for request codes
     * 10001/10002 relies on showPop2 having run first.
     */
    private ChoosePhoto choosePhoto;
	private HashMap<String, Object> map;
	@ViewInject(R.id.changeCity)
	private TextView mchangeCity;
	/**
	 * Replaced in initView by the intent extra; setdata writes into the same object and postInfo
	 * sends it, so fields from earlier registration steps go out with this page's fields.
	 */
	private MineInfoBean mineInfo = new MineInfoBean();
	/**
	 * Province names shown by the area popup, refilled on each city tap.
	 */
	private List<String> list = new ArrayList<String>();
    private boolean verfibus = false;
	String mFilePathInfo;
	@Override
	public void setContentLayout() {
		// Resize the layout for the keyboard and keep the keyboard hidden when the page opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_zizhi);
		// Must follow setContentView: the @ViewInject fields are only bound to views of this
		// layout after this call.
		ViewUtils.inject(this);

	}

	@Override
	public void dealLogicBeforeInitView() {

	}
	@Override
	public void initView() {
		mRL.setVisibility(View.GONE);
		tvCity.setOnClickListener(this);
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("完善资质信息");
		commit.setOnClickListener(this);
		card.setOnClickListener(this);
		// The extra must be present, because the next line dereferences mineInfo.
		mineInfo = (MineInfoBean) getIntent().getSerializableExtra("mineInfo");
		// Prefilled from stagnationPointArea, but setdata reads this text back into county and
		// networkArea.
		mchangeCity.setText(mineInfo.stagnationPointArea);

        changeStreet.setText(mineInfo.workStreet);
        Z_addDetails.setText(mineInfo.workDetail);
		commit.setOnClickListener(this);

		// Each of the four focus listeners gives the focused field a stroked background and clears
		// it (resource 0) when focus leaves.
		nameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					nameEdt.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
				} else {
					nameEdt.setBackgroundResource(0);
				}
			}
		});
		numEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					numEdt.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
				} else {
					numEdt.setBackgroundResource(0);
				}
			}
		});
        Z_addDetails.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Z_addDetails.setBackgroundResource(R.drawable.bg_whitecontent_graystroke);
                } else {
                    Z_addDetails.setBackgroundResource(0);
                }
            }
        });

        changeStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
	public void dealLogicAfterInitView() {

	}
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.iv_card:
				// The popup's callback maps flag 6 to taking a photo and flag 7 to picking one.
				showPop2(6);
				break;
			case R.id.rl_city:
				// Cleared first so repeated taps don't append the provinces again.
				list.clear();
				for (int i = 0; i < StaticVar.provinceList.size(); i++) {
					list.add(StaticVar.provinceList.get(i).name);
				}
				showPop(17);
				break;
			case R.id.tv_submit:
                // Submit does not validate here; setdata runs only when the licence check reply
                // (what 112) reaches the handler.
                VerfiBusinessLicense();
				break;
			case R.id.frist_left:
				finish();
				break;
			default:
				break;
		}
	}
	/** 设置信息 */
	private boolean setdata() {
		// Copies the inputs into mineInfo, then checks them in order and toasts only the first
		// failure, e.g. an empty outlet name shows one toast and returns false without checking
		// the licence; returns true only when every check passes.
		boolean valid = false;
		mineInfo.networkName = nameEdt.getText().toString();
		mineInfo.businessLicense = numEdt.getText().toString();
		mineInfo.county = mchangeCity.getText().toString();
        mineInfo.street= changeStreet.getText().toString();
        mineInfo.streetDetail = Z_addDetails.getText().toString();
		// Same city text as county, but trimmed.
		mineInfo.networkArea = mchangeCity.getText().toString().trim();
		if (mineInfo.networkName == null || "".equals(mineInfo.networkName)) {
			showToast("请填写服务网点名称");
		} else if (mineInfo.businessLicense == null
				|| "".equals(mineInfo.businessLicense)) {
			showToast("请填写营业执照编号");
		} else if(!mineInfo.businessLicense.matches("^[A-Za-z0-9]+")){
            showToast("请核对营业执照编号");
		} else if (mineInfo.businessLicenceUuid == null) {
			showToast("请上传营业执照照片");
		} else if (mineInfo.businessLicenceUuid.size()==0) {
			showToast("请上传营业执照照片");
        } else if (mineInfo.county == null || "".equals(mineInfo.county)) {
            showToast("请填写网点城区");
        } else if (mineInfo.street == null || "".equals(mineInfo.street)) {
            showToast("请填写服务网点街道");
        } else if (mineInfo.streetDetail == null || "".equals(mineInfo.streetDetail)) {
            showToast("请填写服务网点地址");
		} else {
			valid = true;
		}
		return valid;
	}
	/** 选择照片 */
	private void showPop2(int options1) {
		// This is the instance onActivityResult later asks for the result.
		choosePhoto = new ChoosePhoto(PersonalZiActivity.this,
				"comewellengineer");
		CenterPopwindow cp = new CenterPopwindow(PersonalZiActivity.this,
				options1, null, null, 0, null);
		cp.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {
			@Override
			public void callback(int falg) {
				switch (falg) {
					case 6:
						choosePhoto
								.doTakePhoto(System.currentTimeMillis() + "");
						break;
					case 7:
						choosePhoto
								.doChoosePhoto(System.currentTimeMillis() + "");
						break;
				}
			}
		});
		cp.ShowPopupWindow(findViewById(R.id.ScrollView111));
	}
	/** 地区选择 */
	private void showPop(int options1) {
		CenterPopwindow pw12 = new CenterPopwindow(PersonalZiActivity.this,
				options1, null, list, 0, null);
		pw12.setOnCenterPopWindowCallbackListener3(new CenterPopwindow.CenterPopWindowCallback3() {
			@Override
			public void callback(int falg1, String item1, String item2,
								 String item3) {
				switch (falg1) {
					case 24:
						// Joins the three picks with hyphens, e.g. "A", "B", "C" gives "A-B-C".
						mchangeCity.setText(item1 + "-" + item2 + "-" + item3);
						break;
				}
			}
		});
		pw12.ShowPopupWindow(findViewById(R.id.ScrollView111));
	}
	/** 是否提交成功 */
	private void showPop3(int options1) {
		CenterPopwindow cp = new CenterPopwindow(PersonalZiActivity.this,
				options1, null, null);
		cp.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
			@Override
			public void callback(int falg, String inputNum) {
				switch (falg) {
					case 0:
						// Flag 0 marks the audit status "1" and finishes the earlier registration
						// pages through their static references, which must not be null, then
						// closes this page.
						SharedPrefHelper.getInstance().setaduitStatus("1");
						PersonalXuanActivity.zhuce3.finish();
						PersonalInfoActivity.zhuce1.finish();
						PersonalSynopsisActivity.zhuce2.finish();
						finish();
						break;
				}
			}
		});
		cp.ShowPopupWindow(findViewById(R.id.ScrollView111));
	}
	/** 上传图片到OSS */
	String LinImg;
	private volatile String latestImg;
	private OSSService ossService;
	private OSSBucket bucket;
	private void uploadimage(String mFilePathInfo) {
		// Key is "android" + BaseTool.getCode() + current millis + ".jpg".
		String headIcon = "android" + BaseTool.getCode()
				+ System.currentTimeMillis() + ".jpg";
		// Recorded before uploading so a later pick supersedes this one in onSuccess.
		latestImg = headIcon;
		ossService = OSSServiceProvider.getService();
		bucket = ossService.getOssBucket("ylok");
		OSSFile ossFile = ossService.getOssFile(bucket, headIcon);
		try {
			// If the file is missing only the stack trace is printed and the upload is still
			// started.
			ossFile.setUploadFilePath(mFilePathInfo, "file/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		ossFile.enableUploadCheckMd5sum();
		ossFile.uploadInBackground(new SaveCallback() {
			@Override
			public void onProgress(String objectKey, int currentSize, int totalSize) {

			}
			@Override
			public void onSuccess(String objectKey) {
				// A newer pick has changed latestImg, so this older success is dropped and cannot
				// overwrite the licence key.
				if (!headIcon.equals(latestImg)) {
					return;
				}
				// Written on the callback thread before the message is sent; case 6 in the handler
				// reads it.
				LinImg = headIcon;
				Message mes = new Message();
				mes.what = 6;
				mes.obj = "success";
				hand.sendMessage(mes);
			}
			@Override
			public void onFailure(String objectKey, OSSException e) {
				Message mes = new Message();
				mes.what = 6;
				mes.obj = "false";
				hand.sendMessage(mes);
			}
		});
	}
	/** 返回数据 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 and 10002 are the request codes whose results are passed to choosePhoto.getResult.
		if (requestCode == 10001
				|| requestCode == 10002) {
			map = choosePhoto.setCallback()
					.getResult(requestCode, resultCode, data);
			// The file path is uploaded only when the result map holds a bitmap; "filePath" must
			// also be present or toString throws.
			if (map != null && map != null && map.get("bitmap") != null) {
				bitmap = (Bitmap) map.get("bitmap");
				card.setImageBitmap(bitmap);
				uploadimage(map.get("filePath").toString());
			}
		}
	}
	Bitmap bitmap;
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case 11:
                    dismissProgressDialog();
                    showPop3(24);
                    break;
				case 6:
					String re = msg.obj.toString();
					if (re.equals("success")) {
						showToast("图片上传成功");
						// A fresh list each time, so it holds only the latest uploaded key.
						mineInfo.businessLicenceUuid = new ArrayList<String>();
						mineInfo.businessLicenceUuid.add(LinImg);
					}else {
						showToast("图片上传失败");
					}
					break;
				case 112:
					dismissProgressDialog();
					// Runs after the licence check reply; an invalid form stops here and nothing
					// is posted.
					if (setdata()) {
						postInfo();
					}
					break;
				// The message object carries the error text to show.
				case -2:
					dismissProgressDialog();
					showToast(msg.obj.toString());
					break;
				// Opens login, clears stored preferences, stops push and quits the application.
				case -9:
					showToast("账号异常退出，请检查您的账号安全");
					startActivity(new Intent().setClass(PersonalZiActivity.this,
							LoginActivity.class));
					SharedPrefHelper.getInstance().clearAllInfo();
					JPushInterface.stopPush(PersonalZiActivity.this);
					softApplication.quit();
					break;
			}
		}
	};
	/** 提交信息 */
	private void postInfo() {
		showProgressDialog("正在提交");
		// Local map hides the field of the same name used for photo results.
		HashMap<String, Object> map = new HashMap<>();
		map.put("personalPhotoPath", mineInfo.personalPhotoPath);
		map.put("name", mineInfo.name);
		map.put("sex", mineInfo.sex);
		map.put("phone", mineInfo.phone);
		map.put("identityNumber", mineInfo.identityNumber);
		map.put("idcardUuid", mineInfo.idcardUuid);
		map.put("serviceType", mineInfo.serviceType);
		map.put("industryExperience", mineInfo.industryExperience);
		map.put("industryResume", mineInfo.industryResume);
		map.put("workCertificateUuid", mineInfo.workCertificateUuid);
		map.put("stagnationPointArea", mineInfo.stagnationPointArea);
        map.put("workStreet", mineInfo.workStreet);
        map.put("workDetail", mineInfo.workDetail);
		map.put("networkArea", mineInfo.networkArea);
        map.put("street", mineInfo.street);
        map.put("streetDetail", mineInfo.streetDetail);
		map.put("qualificationType", mineInfo.qualificationType);
		map.put("enterpriseName", mineInfo.enterpriseName);
		map.put("networkName", mineInfo.networkName);
		map.put("businessLicense", mineInfo.businessLicense);
		map.put("businessLicenceUuid", mineInfo.businessLicenceUuid);
		// Token read fresh for each request.
		mToken = getUserToken().access_token;
		// POSTs to MyAccountBaseInfo; the reply comes back as what 11, whose handler dismisses the
		// progress dialog and shows popup 24.
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
				HttpConstant.MyAccountBaseInfo, hand, map, mToken
				, 11));
	}
	/** 验证营业执照 */
	private void VerfiBusinessLicense() {
        showProgressDialog("正在验证营业执照");
		HashMap<String, Object> maps = new HashMap<>();
		// Sends the trimmed number, whereas setdata stores and validates the untrimmed text.
		maps.put("businessLicense", numEdt.getText().toString().trim());
		mToken = getUserToken().access_token;
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",
                HttpConstant.businessLicense, hand, maps, mToken
				, 112));
	}
}
