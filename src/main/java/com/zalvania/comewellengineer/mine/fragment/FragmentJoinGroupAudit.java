/*
 * Shows a technician's branch-membership audit state and lets them edit and resubmit the branch
 * name, street address, business license number and license photo. initView binds the views and
 * requests account info. The JSON reply reaches the handler with what 11, which fills the
 * read-only TextViews and maps networkAudtitState "0" to "3" onto the type field and the visible
 * controls. Resubmission runs in a fixed order: a license-number request (reply 112), then
 * ReEditInfoAndSave posts the form (reply 123654), then unReEditUI and a fresh fetch. The license
 * photo is uploaded to an OSS bucket, and its object name is kept in list, which the submit
 * requires to be non-empty.
 */
package com.zalvania.comewellengineer.mine.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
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

/**
 * The lint check against non-default fragment constructors is silenced here; the token is also
 * written into the arguments Bundle so that onCreate can read it back.
 */
@SuppressLint("ValidFragment")
public class FragmentJoinGroupAudit extends BaseFragment {

	/**
	 * 网点名称
	 */
	@ViewInject(R.id.tv_branch)
	private TextView tv_branch;

	/**
	 * 网点名称
	 */
	@ViewInject(R.id.et_branch)
	private EditText et_branch;

	/**
	 * 街道详细地址
	 */
	@ViewInject(R.id.et_BranchAddress)
	private EditText et_BranchAddress;
	/**
	 * 街道详细地址
	 */
	@ViewInject(R.id.tv_BranchAddress)
	private TextView tv_BranchAddress;

	/**
	 * 营业执照
	 */
	@ViewInject(R.id.et_charter)
	private EditText et_charter;
	/**
	 * 营业执照
	 */
	@ViewInject(R.id.tv_charter)
	private TextView tv_charter;

	/**
	 * 营业执照照片
	 */
	@ViewInject(R.id.imageview_CharterPhoto2)
	private ImageView LinImg;

	/**
	 * Icon for the audit state; handler case 11 picks its background drawable.
	 */
	@ViewInject(R.id.iv_status)
	private ImageView iv_status;

	/**
	 * 审核状态
	 */
	@ViewInject(R.id.status_tv)
	private TextView status;
	/**
	 * 重新编辑
	 */
	@ViewInject(R.id.Group_ReEdit)
	private TextView reEdit;
	/**
	 * 解除绑定
	 */
	@ViewInject(R.id.Group_unlink)
	private TextView offGroup;

	/**
	 * 审核说明
	 */
	@ViewInject(R.id.tv_sstatus)
	private TextView reason;

	/**
	 * reasonGroup and rl_reason are bound to the same view id, so visibility set through either
	 * field changes that one layout.
	 */
	@ViewInject(R.id.rl_reason)
	private RelativeLayout reasonGroup;

	@ViewInject(R.id.rl_reason)
	private RelativeLayout rl_reason;
	/**
	 * 审核说明 不通过原因
	 */
	@ViewInject(R.id.textView2)
	private TextView unPassReason;
	/**
	 * Lives in the host activity's layout rather than this fragment's, so initView looks it up
	 * through getActivity().
	 */
	private TextView tv_right;

	public FragmentJoinGroupAudit() {
	}

	/**
	 * Keeps the token both in the field and in the arguments; onCreate then overwrites the field
	 * from the arguments.
	 */
	public FragmentJoinGroupAudit(String mToken) {
		this.mToken = mToken;
		Bundle args = new Bundle();
		args.putString("token", mToken);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on arguments containing "token", as set by the one-argument constructor.
		mToken = getArguments().getString("token");
	}

	OSSService ossService;
	Bitmap bitmap;
	ChoosePhoto choosePhoto;
	/**
	 * Both values are flags passed to CenterPopwindow and returned by its callback; TAKE_PICTURE
	 * is also reused as the handler code for upload results.
	 */
	private static final int TAKE_PICTURE = 6;
	private static final int CHOOSE_PICTURE = 7;

	String filePath;

	private HashMap<String, Object> map;
	private OSSBucket bucket;
	/**
	 * 图片字段
	 */
	public boolean LinImgEdit = false;
	/**
	 * Audit state label set in handler case 11: "unCommit", "auditing", "pass" or "unpass"; the
	 * unlink button acts only on "unpass".
	 */
	private String type;
	/**
	 * Holds at most one OSS object name for the license photo: it is cleared before every add and
	 * emptied when an upload fails.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Toggles the tv_right click between its two branches; since it starts false, the first click
	 * takes the save branch and sets it true.
	 */
	private boolean flag = false;
	String mToken;

	String aduitStatus;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_aptitudeinfo, null);
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		// Injection must run before any @ViewInject field is used, including the listener calls
		// below.
		ViewUtils.inject(this, container);

		// The activity's right-hand button is hidden and its listener cleared while this fragment
		// is shown.
		tv_right = (TextView) getActivity().findViewById(R.id.tv_right);
		tv_right.setText("编辑");
		tv_right.setVisibility(View.GONE);
		Log.e("tag", "右上角隐藏");
		tv_right.setOnClickListener(null);
		reEdit.setOnClickListener(this);
		offGroup.setOnClickListener(this);
		// The account fetch drives the whole initial UI through handler case 11.
		getAccountInfo();
	}

	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {
		// LinImgEdit true means a photo already exists, so a tap shows it (popup flag 26 with
		// list); otherwise a tap opens the take-or-choose popup.
		case R.id.imageview_CharterPhoto2:
			if (LinImgEdit) {
				showPop(26, 0, list);
			} else {
				showPop2(TAKE_PICTURE);// 打开拍照
			}
			break;
		case R.id.Group_ReEdit:
			// One button serves as both re-edit and submit: ReEditUI relabels it 提交, so the next
			// click starts license verification instead.
			if ("提交".equals(reEdit.getText().toString().trim())) {
				// 保存加入网点信息;
				VerfiBusinessLicense();
			} else {
				ReEditUI();
			}
			break;
		case R.id.Group_unlink:
			if ("unpass".equals(type)) {
				// 选择加入功夫家电
				mListener.onGrooupToYLListener("unpass");
			}
			break;
		case R.id.tv_right:
			// Trace: flag true shows 保存 and opens the address for editing; flag false shows 编辑,
			// copies the edited text back and saves it to the server.
			if (flag) {
				tv_right.setText("保存");
				Editable();
			} else {
				tv_right.setText("编辑");
				UnEditable();
				UpdateStreetDetails();
			}
			flag = !flag;
			break;
		}
	}

	/**
	 * Only the street address becomes editable here, and the photo tap shows the existing image.
	 */
	public void Editable() {
		LinImg.setOnClickListener(this);
		LinImgEdit = true;
		et_BranchAddress.setText((tv_BranchAddress.getText().toString().trim()));
		et_BranchAddress.setVisibility(View.VISIBLE);
		tv_BranchAddress.setVisibility(View.GONE);
	}

	/**
	 * Copies the edited address into the TextView first, because UpdateStreetDetails reads from
	 * the TextView.
	 */
	public void UnEditable() {
		LinImg.setOnClickListener(this);
		LinImgEdit = true;
		tv_BranchAddress.setText((et_BranchAddress.getText().toString().trim()));
		tv_BranchAddress.setVisibility(View.VISIBLE);
		et_BranchAddress.setVisibility(View.GONE);
	}

	/**
	 * Sets LinImgEdit to false, so tapping the photo opens capture to replace it; copies every
	 * shown value into its EditText and hides the unlink button.
	 */
	public void ReEditUI() {
		LinImg.setOnClickListener(this);
		LinImgEdit = false;
		et_BranchAddress.setText((tv_BranchAddress.getText().toString().trim()));
		et_BranchAddress.setVisibility(View.VISIBLE);
		tv_BranchAddress.setVisibility(View.GONE);

		et_branch.setText(tv_branch.getText().toString());
		et_branch.setVisibility(View.VISIBLE);
		tv_branch.setVisibility(View.GONE);

		et_charter.setText(tv_charter.getText().toString().trim());
		et_charter.setVisibility(View.VISIBLE);
		tv_charter.setVisibility(View.GONE);

		offGroup.setVisibility(View.GONE);
		reEdit.setText("提交");
	}

	/**
	 * Gson target whose "object" member maps onto the account bean.
	 */
	class AccountInfo {
		AccountManagerBaseInfoBean object;
	}

	/**
	 * 展示已有图片的提示框
	 */
	private void showPop(int flag, int position, List<String> paths) {

		// 自定义提示框
		CenterPopwindow pop = new CenterPopwindow(getActivity(), flag, position, paths);
		// The popup is anchored to a scroll view in the host activity's layout.
		pop.ShowPopupWindow3(getActivity().findViewById(R.id.scrollview123456));

	}

	/**
	 * 展示拍照或选择图片的提示框
	 */
	private void showPop2(int flag) {

		// A fresh ChoosePhoto is created on each call; onActivityResult uses it, so this must run
		// before any photo result arrives.
		choosePhoto = new ChoosePhoto(getActivity(), "comewellengineer");

		CenterPopwindow pop = new CenterPopwindow(getActivity(), flag, null, null, 0, null);
		pop.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {

			@Override
			public void callback(int flag) {
				switch (flag) {
				case TAKE_PICTURE:
					// The current millisecond time serves as the capture file name.
					choosePhoto.doTakePhoto(System.currentTimeMillis() + "");
					break;
				case CHOOSE_PICTURE:
					choosePhoto.doChoosePhoto(System.currentTimeMillis() + "");
					break;
				}
			}
		});
		pop.ShowPopupWindow(getActivity().findViewById(R.id.scrollview123456));

	}

	/**
	 * 上传图片到oss
	 * 
	 * @param filePath
	 */
	private void uploadimage(final String filePath) {
		// The object name is "android" plus BaseTool.getCode() plus the millisecond time plus
		// ".jpg", unique per millisecond for a given code.
		final String picName = "android" + BaseTool.getCode() + System.currentTimeMillis() + ".jpg";

		ossService = OSSServiceProvider.getService();
		bucket = ossService.getOssBucket("ylok");
		OSSFile ossfile = ossService.getOssFile(bucket, picName);
		try {
			ossfile.setUploadFilePath(filePath, "file/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// MD5 checking makes the SDK verify the uploaded content.
		ossfile.enableUploadCheckMd5sum();
		ossfile.uploadInBackground(new SaveCallback() {

			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {

			}

			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				// Results are posted to the handler rather than touching views or toasts here.
				Message mes = new Message();
				mes.what = TAKE_PICTURE;
				mes.obj = "false";
				handler.sendMessage(mes);
			}

			@Override
			public void onSuccess(String objectKey) {
				// Replaces any earlier name, so only the newest uploaded photo is submitted.
				if (list.size() > 0) {
					list.clear();
				}
				list.add(picName);
				Message mes = new Message();
				mes.what = TAKE_PICTURE;
				mes.obj = "success";
				handler.sendMessage(mes);

			}
		});

	}

	/**
	 * 关闭软键盘
	 */
	@SuppressWarnings("static-access")
	private void closeSoftKeyBoard() {
		InputMethodManager imm =

		(InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);

		// Hides the keyboard using the address field's window token; handler case 19 calls this
		// after the address save.
		imm.hideSoftInputFromWindow(et_BranchAddress.getWindowToken(), imm.HIDE_NOT_ALWAYS);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照或相册选图返回
		if (requestCode == 10001 || requestCode == 10002) {
			// The result map carries "bitmap" and "filePath"; a null map or missing bitmap leaves
			// the photo unchanged.
			map = choosePhoto.setCallback().getResult(requestCode, resultCode, data);
			if (map != null && map.get("bitmap") != null) {
				bitmap = (Bitmap) map.get("bitmap");

				// Only the preview is cropped to a square of size 80; the upload uses the original
				// file path.
				bitmap = BaseTool.getCroppedSquareBitmap(bitmap, 80);
				LinImg.setImageBitmap(bitmap);
				// 图片路径
				final String filePath = map.get("filePath").toString();
				uploadimage(filePath);
			}
		}
	}

	GroupToYLListener mListener;

	public interface GroupToYLListener {
		public void onGrooupToYLListener(String type);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		try {
			// The host activity must implement GroupToYLListener, otherwise attaching throws a
			// ClassCastException.
			mListener = (GroupToYLListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IndexListener");
		}
	}

	/**
	 * Reverses ReEditUI and clears the photo listener until the next fetch with a photo sets it
	 * again.
	 */
	public void unReEditUI() {
		LinImg.setOnClickListener(null);
		tv_BranchAddress.setText((et_BranchAddress.getText().toString().trim()));
		tv_BranchAddress.setVisibility(View.VISIBLE);
		et_BranchAddress.setVisibility(View.GONE);

		tv_branch.setText(et_branch.getText().toString());
		tv_branch.setVisibility(View.VISIBLE);
		et_branch.setVisibility(View.GONE);

		tv_charter.setText(et_charter.getText().toString().trim());
		tv_charter.setVisibility(View.VISIBLE);
		et_charter.setVisibility(View.GONE);
	}

	/**
	 * Every network and upload reply arrives here keyed by what; -1 and -2 close the progress
	 * dialog and show a timeout or the returned text.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				dismissProgressDialog();
				showToast("连接网络超时");
				break;
			case TAKE_PICTURE:
				// A failed upload empties list, so submitting asks for a new photo.
				if ("false".equals(msg.obj)) {
					list.clear();
					showToast("图片上传失败，请重新上传");
				}
				break;
			case -2:
				dismissProgressDialog();
				showToast(msg.obj.toString());
				break;
			case 11:// 获取认证信息
				Gson gson = new Gson();
				AccountInfo mInfo = gson.fromJson(msg.obj.toString(), AccountInfo.class);
				dismissProgressDialog();
				LinImg.setOnClickListener(null);
				tv_right.setText("编辑");
				// Empty or null fields leave the TextView's current text in place.
				if (!"".equals(mInfo.object.networkName) && mInfo.object.networkName != null) {
					tv_branch.setText(mInfo.object.networkName);
				}
				if (!"".equals(mInfo.object.streetDetail) && mInfo.object.streetDetail != null) {
					tv_BranchAddress.setText(mInfo.object.streetDetail);
				}
				if (!"".equals(mInfo.object.businessLicense) && mInfo.object.businessLicense != null) {
					tv_charter.setText(mInfo.object.businessLicense);
				}

				// State "0" only sets type; the other states also set the status text, icon and
				// button visibility.
				if ("0".equals(mInfo.object.networkAudtitState)) {
					// 未提交申请加入网点
					type = "unCommit";
				} else if ("1".equals(mInfo.object.networkAudtitState)) {
					tv_right.setVisibility(View.GONE);
					// 审核中
					type = "auditing";
					status.setText("审核中");
					reEdit.setVisibility(View.GONE);
					offGroup.setVisibility(View.GONE);
					reason.setVisibility(View.VISIBLE);
					reason.setText("您的信息正在审核，请耐心等待");
					rl_reason.setVisibility(View.GONE);
					iv_status.setVisibility(View.VISIBLE);
					iv_status.setBackgroundResource(R.drawable.accountmag_looking);

				} else if ("2".equals(mInfo.object.networkAudtitState)) {

					// 审核通过

					type = "pass";
					status.setText("审核已通过");
					reEdit.setVisibility(View.GONE);
					rl_reason.setVisibility(View.GONE);
					reason.setVisibility(View.GONE);
					iv_status.setVisibility(View.VISIBLE);
					iv_status.setBackgroundResource(R.drawable.accountmag_pass);

					// For person type "2", the unlink button is hidden once the audit has passed.
					if ("2".equals(SharedPrefHelper.getInstance().getPersonType())){
						offGroup.setBackgroundResource(R.drawable.bg_graycontent);
						
						if ("2".equals(SharedPrefHelper.getInstance().getPersonType())){
							tv_right.setText("编辑");
						}
						
						offGroup.setVisibility(View.GONE);
					}

				} else if ("3".equals(mInfo.object.networkAudtitState)) {
					// 审核未通过
					tv_right.setVisibility(View.GONE);
					status.setText("审核未通过");
					reason.setVisibility(View.GONE);
					reasonGroup.setVisibility(View.VISIBLE);
					unPassReason.setText(mInfo.object.auditReason);
					rl_reason.setVisibility(View.VISIBLE);
					iv_status.setVisibility(View.VISIBLE);
					iv_status.setBackgroundResource(R.drawable.accountmag_stop);
					reEdit.setVisibility(View.VISIBLE);
					offGroup.setVisibility(View.VISIBLE);
					offGroup.setBackgroundResource(R.drawable.bg_red_content_stroke);
					offGroup.setText("选择加入功夫家电");
					type = "unpass";
				}
				// Saved to shared preferences so other screens can read the audit state.
				String aduitStatus = mInfo.object.networkAudtitState;
				// 保存网点审核状态
				SharedPrefHelper.getInstance().setNetWorkAduitStatus(aduitStatus);

				// The first uuid becomes the only list entry and is loaded from the image host;
				// setting LinImgEdit to true makes a tap show it instead of capturing.
				if (mInfo.object.businessLicenceUuid != null && mInfo.object.businessLicenceUuid.size() != 0) {
					if (list.size() > 0) {
						list.clear();
					}
					list.add((String) mInfo.object.businessLicenceUuid.get(0));
					ImageLoader.getInstance()
							.displayImage("http://images.example/" + (String) mInfo.object.businessLicenceUuid.get(0), LinImg);
					LinImg.setOnClickListener(FragmentJoinGroupAudit.this);
					LinImgEdit = true;
				}
				break;
			case 12:// 解除网点绑定

				// Tells the host activity with "pass" that the unbinding reply has arrived.
				mListener.onGrooupToYLListener("pass");

				break;
			case 112:
				// 保存加入网点信息;
				dismissProgressDialog();
				// Reply 112 follows the license-number request, and the handler goes straight on
				// to post the form.
				ReEditInfoAndSave();
				break;
			case 123654:
				// 修改成功后重新查询认证信息
				showToast("修改成功");

				// Returns the views to read-only and refetches, so the status reflects the server
				// after resubmission.
				unReEditUI();
				getAccountInfo();

				break;
			case 19:
				closeSoftKeyBoard();
				showToast("修改成功");
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				// Sends the user to login, clears all preferences, stops push delivery and quits
				// the application.
				startActivity(new Intent().setClass(getActivity(), LoginActivity.class));

				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(getActivity());
				((AccountActivity) getActivity()).softApplication.quit();
				break;
			}
		};
	};

	/**
	 * 解绑网点
	 */
	private void OffGroup11() {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			// Posts an empty map with the activity's token; the reply comes back as code 12.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler, HttpConstant.ExitAuth, map, ((AccountActivity) getActivity()).mToken, 12));
		}
	}

	/**
	 * 查询认证信息
	 */
	private void getAccountInfo() {
		// The dialog is shown before the network check, so each path dismisses it.
		showProgressDialog("获取中.....");
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			dismissProgressDialog();
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler, HttpConstant.LoginEndPerFectInfo, map, mToken, 11));
		}
	}

	/**
	 * 修改街道详细地址
	 */
	private void UpdateStreetDetails() {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("streetDetail", tv_BranchAddress.getText().toString().trim());

			// Sends the TextView's address, so UnEditable must copy the edited text first, as the
			// tv_right branch does.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.EditWebSite, map, mToken, 19));

		}
	}

	/**
	 * 验证营业执照
	 */
	private void VerfiBusinessLicense() {
		// A blank license number does nothing at all, with no dialog and no toast.
		if (et_charter.getText().toString().trim() != null && !"".equals(et_charter.getText().toString().trim())) {
			showProgressDialog("正在验证营业执照");

			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("businessLicense", et_charter.getText().toString().trim());
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", HttpConstant.businessLicense, handler, maps, ((AccountActivity) getActivity()).mToken, 112));

		}
	}

	/**
	 * 重新编辑网点信息
	 */
	private void ReEditInfoAndSave() {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();

			// Checks run in order: name, address, license number, then photo; only the first gap
			// is reported by toast.
			if (!"".equals(et_branch.getText().toString().trim()) && et_branch.getText().toString().trim() != null) {
				if (!"".equals(et_BranchAddress.getText().toString().trim()) && et_BranchAddress.getText().toString().trim() != null) {
					if (!"".equals(et_charter.getText().toString().trim()) && et_charter.getText().toString().trim() != null) {
						if (list.size() == 0) {
							showToast("请上传营业执照照片");
						} else {
							map.put("networkName", et_branch.getText().toString().trim());
							map.put("streetDetail", et_BranchAddress.getText().toString().trim());
							map.put("businessLicense", et_charter.getText().toString().trim());
							// The photo's object name list goes under businessLicenceUuid; a
							// success reply arrives as 123654.
							map.put("businessLicenceUuid", list);

							ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", HttpConstant.ReEditInfoAndSave, handler, map, mToken, 123654));
						}
					} else {
						showToast("请填写营业执照编号");
					}
				} else {
					showToast("请填写网点地址");
				}
			} else {
				showToast("请填写网点名称");
			}

		}
	}

}
