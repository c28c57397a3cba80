/*
 * Collects the first registration step: avatar, name, sex, phone, ID number and two ID card
 * photos. Tapping a photo slot records the slot in select, opens the camera or gallery popup, and
 * onActivityResult shows a cropped preview and uploads the file to OSS. The upload callback posts
 * message 6 with the slot in arg1 and the stored name in obj, and the handler writes that name
 * into keys. On next, setData checks the fields and the keys and fills mineInfo. verifyID then
 * asks the server to check the ID number, and reply 112 opens PersonalSynopsisActivity carrying
 * mineInfo.
 */
package com.zalvania.comewellengineer.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;
import com.zalvania.comewellengineer.widget.ChoosePhoto;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 完善个人信息（基本信息），注册完善资料的第一步
 */
public class PersonalInfoActivity extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.my_headimg)
	private ImageView my_headimg;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.rl_sex)
	private RelativeLayout rl_sex;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_IdNum)
	private EditText et_IdNum;
	@ViewInject(R.id.iv_card_front)
	private ImageView iv_card_front;
	@ViewInject(R.id.iv_card_back)
	private ImageView iv_card_back;
	@ViewInject(R.id.tv_next1)
	private TextView tv_next1;
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static Activity zhuce1;
	private ChoosePhoto choosePhoto;
	/** 1头像 2身份证正面 3身份证背面 */
	private int select = 0;
	/** 已上传的文件名，下标同select */
	private final String[] keys = new String[4];
	/**
	 * Filled by setData and sent as an intent extra on reply 112, so MineInfoBean must be
	 * Serializable or Parcelable.
	 */
	private MineInfoBean mineInfo = new MineInfoBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zhuce1 = this;
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_personal_info);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		frist_title.setText("完善个人信息（基本信息）");
		iv_left.setVisibility(View.VISIBLE);
		frist_left.setOnClickListener(this);
		my_headimg.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		iv_card_front.setOnClickListener(this);
		iv_card_back.setOnClickListener(this);
		tv_next1.setOnClickListener(this);
		// The phone field is prefilled with the stored account name and can still be edited.
		et_phone.setText(SharedPrefHelper.getInstance().getUserAccount());
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.my_headimg:
			// select must be set before the popup opens, because the later result is routed by it.
			// Tapping another slot before a photo returns redirects that photo to the new slot.
			select = 1;
			showPop(6);
			break;
		case R.id.iv_card_front:
			select = 2;
			showPop(6);
			break;
		case R.id.iv_card_back:
			select = 3;
			showPop(6);
			break;
		case R.id.rl_sex:
			// The chosen label goes into tv_sex, and setData rejects the form while that text is
			// empty.
			final String[] sex = { "先生", "女士" };
			new AlertDialog.Builder(this).setItems(sex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_sex.setText(sex[which]);
				}
			}).show();
			break;
		case R.id.tv_next1:
			// The server check only runs once every local check in setData has passed.
			if (setData()) {
				verifyID();
			}
			break;
		default:
			break;
		}
	}

	/** 拍照或相册的弹出框 */
	private void showPop(int flag) {
		// The photo helper is rebuilt on every popup, and onActivityResult uses the instance
		// created here.
		choosePhoto = new ChoosePhoto(this, "comewellengineer");
		CenterPopwindow pop = new CenterPopwindow(this, flag, null, null, -1, null);
		pop.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {
			@Override
			public void callback(int flag) {
				if (flag == 6) {
					// Popup flag 6 takes a photo and flag 7 picks one from the gallery. Both name
					// the file after the current millisecond.
					choosePhoto.doTakePhoto(System.currentTimeMillis() + "");
				} else if (flag == 7) {
					choosePhoto.doChoosePhoto(System.currentTimeMillis() + "");
				}
			}
		});
		pop.ShowPopupWindow(findViewById(R.id.personal_info_root));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 10001 and 10002 are handled; other results are ignored.
		if (requestCode == 10001 || requestCode == 10002) {
			HashMap<String, Object> map = choosePhoto.setCallback().getResult(requestCode, resultCode, data);
			if (map == null || map.get("bitmap") == null) {
				return;
			}
			// Only the on-screen preview is cut to an 80×80 centred square. The file at filePath
			// is uploaded unchanged.
			Bitmap bitmap = BaseTool.getCroppedSquareBitmap((Bitmap) map.get("bitmap"), 80);
			if (select == 1) {
				my_headimg.setImageBitmap(bitmap);
			} else if (select == 2) {
				iv_card_front.setImageBitmap(bitmap);
			} else if (select == 3) {
				iv_card_back.setImageBitmap(bitmap);
			}
			// The slot is passed by value here, so changing select later cannot change where this
			// upload's name is stored.
			uploadimage(map.get("filePath").toString(), select);
		}
	}

	/** 上传图片到OSS，成功后记下该位置的文件名 */
	private void uploadimage(String path, final int slot) {
		// The name is "android", then six random digits, then epoch milliseconds, then ".jpg", so
		// two uploads in the same millisecond still differ by their random digits.
		final String picName = "android" + BaseTool.getCode() + System.currentTimeMillis() + ".jpg";
		OSSService ossService = OSSServiceProvider.getService();
		OSSBucket bucket = ossService.getOssBucket("ylok");
		OSSFile ossFile = ossService.getOssFile(bucket, picName);
		// A missing file is only printed, and the upload is still started afterwards.
		try {
			ossFile.setUploadFilePath(path, "file/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		ossFile.enableUploadCheckMd5sum();
		// Both outcomes are posted to handler as message 6, so keys is only written on the thread
		// that owns the handler.
		ossFile.uploadInBackground(new SaveCallback() {
			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {
			}

			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				// A null obj marks failure. The handler then leaves any name already stored for
				// that slot in place.
				handler.sendMessage(Message.obtain(handler, 6, slot, 0, null));
			}

			@Override
			public void onSuccess(String objectKey) {
				handler.sendMessage(Message.obtain(handler, 6, slot, 0, picName));
			}
		});
	}

	/** 校验并写入mineInfo */
	private boolean setData() {
		// Slot 1 is the avatar, and it stays null until its upload succeeds.
		mineInfo.personalPhotoPath = keys[1];
		mineInfo.name = et_name.getText().toString().trim();
		mineInfo.sex = tv_sex.getText().toString().trim();
		mineInfo.phone = et_phone.getText().toString().trim();
		mineInfo.identityNumber = et_IdNum.getText().toString().trim();
		// The checks run in order, and only the first failing one shows its message before false
		// is returned.
		if (mineInfo.personalPhotoPath == null) {
			showToast("请上传头像");
		} else if ("".equals(mineInfo.name)) {
			showToast("用户名不能为空");
		} else if ("".equals(mineInfo.sex)) {
			showToast("请选择性别");
		} else if ("".equals(mineInfo.phone)) {
			showToast("请输入联系电话");
		} else if (!BaseTool.isMobileNO(mineInfo.phone)) {
			showToast("请输入格式正确的手机号");
		} else if ("".equals(mineInfo.identityNumber)) {
			showToast("请输入身份证号");
		} else if (!mineInfo.identityNumber.matches("(\\d{14}[0-9xX])|(\\d{17}[0-9xX])")) {
			showToast("身份证输入不合法");
		} else if (keys[2] == null || keys[3] == null) {
			showToast("请上传两张身份证照片");
		} else {
			// A new list is built on each success, holding the front key and then the back key.
			mineInfo.idcardUuid = new ArrayList<String>();
			mineInfo.idcardUuid.add(keys[2]);
			mineInfo.idcardUuid.add(keys[3]);
			return true;
		}
		return false;
	}

	private void verifyID() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		}
		// The dialog is closed in cases -1, -2 and 112. Case -9 leaves it open.
		showProgressDialog("正在验证身份证号");
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("identityNumber", mineInfo.identityNumber);
		ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.VerifyID, maps, mToken, 112));
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(PersonalInfoActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(PersonalInfoActivity.this);
				softApplication.quit();
				break;
			case -1:
				dismissProgressDialog();
				showToast("连接网络超时");
				break;
			case -2:
				dismissProgressDialog();
				showToast(msg.obj.toString());
				break;
			case 6:
				if (msg.obj != null) {
					// arg1 is the slot, from 1 to 3. A later successful upload to the same slot
					// overwrites the earlier name.
					keys[msg.arg1] = msg.obj.toString();
					showToast("图片上传成功");
				} else {
					showToast("图片上传失败");
				}
				break;
			case 112:
				dismissProgressDialog();
				// The reply body is not read here; reaching case 112 is enough to move on with the
				// filled mineInfo.
				Intent intent = new Intent(PersonalInfoActivity.this, PersonalSynopsisActivity.class);
				intent.putExtra("mineInfo", mineInfo);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
