/*
 * Sends a referral for a phone number, recommending either a customer (recommendType 1) or an
 * engineer (recommendType 2). Submit validates the number, keeps it in mAcc and asks the server
 * whether that account exists. The reply arrives on the handler under case 1, which calls getSms
 * only when the account's role differs from the one being recommended, and getSms posts the
 * referral, whose reply comes back under case 2. The phone icon opens the contact picker, and
 * onActivityResult copies the chosen contact's number into the field. recommendType is read when
 * each reply is handled, so the choice at that moment decides the outcome.
 */
package com.zalvania.comewellengineer.more.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.HashMap;

public class RecommendActivity extends BaseActivity {
	@ViewInject(R.id.activity_Recommend_g1)
	private RelativeLayout mrl1;
	@ViewInject(R.id.activity_Recommend_g2)
	private RelativeLayout mrl2;
	@ViewInject(R.id.activty_Recommend_img1)
	private ImageView img1;
	@ViewInject(R.id.activty_Recommend_img2)
	private ImageView img2;
	@ViewInject(R.id.activity_Recommend_tv1)
	private TextView mtv1;
	@ViewInject(R.id.activity_Recommend_tv2)
	private TextView mtv2;
	@ViewInject(R.id.activity_Recommend_commit)
	private Button mbtn;
	@ViewInject(R.id.phone)
	private ImageView phone;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.activity_Recommend_edt1)
	private EditText edt1;
	int recommendType = 1;// 1:推荐 用户 2：推荐工程师
	String username,usernumber ;
	String mAcc;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_recommend);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mrl1.setOnClickListener(this);
		mrl2.setOnClickListener(this);
		mbtn.setOnClickListener(this);
		mtv1.setTextColor(Color.RED);
		img1.setVisibility(View.VISIBLE);
		edt1.setHint("输入顾客手机号");
		phone.setOnClickListener(this);
	}

	@Override
	public void initView() {
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("推荐有奖");
		frist_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.phone:
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// Request code 0 is not checked in onActivityResult, which treats any OK result as a
			// contact pick.
			startActivityForResult(intent, 0);
			break;

		case R.id.activity_Recommend_g1:
			hideStyle();
			mtv1.setTextColor(Color.RED);
			img1.setVisibility(View.VISIBLE);
			edt1.setHint("输入顾客手机号");
			recommendType = 1;
			break;
		case R.id.activity_Recommend_g2:
			hideStyle();
			mtv2.setTextColor(Color.RED);
			img2.setVisibility(View.VISIBLE);
			edt1.setHint("输入工程师手机号");
			recommendType = 2;
			break;
		case R.id.activity_Recommend_commit:
			// The trimmed text is validated with BaseTool.isMobileNO. Only a passing number is
			// stored in mAcc and checked; otherwise a toast asks for a correct number.
			if (BaseTool.isMobileNO(edt1.getText().toString().trim())) {
				mAcc = edt1.getText().toString().trim();
				UserIsExist(mAcc);
			} else {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();

			}

			break;
		case R.id.frist_left:
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns a non-OK code and leaves the field untouched.
		if (resultCode == RESULT_OK) {
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData();
			Cursor cursor = this.managedQuery(contactData, null, null,null, null);
			cursor.moveToFirst();
			username = cursor.getString(
					cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			// The contact's _ID links the picked row in Contacts to its rows in the phone data
			// table queried next.
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));

			// 选中联系人后获得特定联系人信息
			Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
							+ " = ?", new String[] { contactId }, null);
			// Each number of the contact overwrites the field, so a contact with several numbers
			// leaves the last one returned in the field.
			while (phone.moveToNext()) {
				usernumber = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				edt1.setText(usernumber);

			}
			phone.close();
			return;
		}
	}

	/**
	 * Clears both options so the caller can highlight just one; without it both could look
	 * selected.
	 */
	private void hideStyle() {
		 mtv1.setTextColor(Color.BLACK);
		 img1.setVisibility(View.GONE);
		 mtv2.setTextColor(Color.BLACK);
		 img2.setVisibility(View.GONE);
	}
	/**
	 * 先判断是否存在
	 */

	private void UserIsExist(String t1) {
		if (!NetUtil.isNetDeviceAvailable(RecommendActivity.this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("phone", t1);
			// The final argument 1 matches the handler's case 1, which reads the existence reply;
			// getSms uses 2 the same way.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.userisexist, maps, mToken, 1));
		}
	}
	/*
	 * 判断存在之后去发送短信接口
	 */
	private void getSms() {
		HashMap<String, String> maps = new HashMap<String, String>();
		// The number that was checked on submit is sent, not whatever the field holds when the
		// existence answer arrives.
		maps.put("recommendNum", mAcc);
		if (recommendType == 1) {
			maps.put("recommendType", "1");
		} else {
			maps.put("recommendType", "2");
		}
		maps.put("appType", "2");
		ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand,
				HttpConstant.recommend, maps, mToken, 2));
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views and show toasts.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			gson = new Gson();
			switch (msg.what) {
			// -9 logs the account out: the login screen is opened, stored info is cleared, push is
			// stopped and the application quits.
			case -9:
				RecommendActivity.this.showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(RecommendActivity.this,LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(RecommendActivity.this);
				softApplication.quit();
				break;
			case 1:
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if (!(info == null || info.object == null)) {
					// Recommending a customer proceeds only when the account is an engineer (工程师),
					// while an existing user (用户) gets a toast. Recommending an engineer is the
					// reverse. Any other role value does nothing.
					if (recommendType == 1) {
						if (info.object.equals("工程师")) {
							getSms();
						} else if (info.object
								.equals("用户")) {
							showToast("该账号已经是一来用户");
						}
					} else {
						if (info.object.equals("工程师")) {
							showToast("该账号已经是一来工程师");
						} else if (info.object
								.equals("用户")) {
							getSms();
						}
					}

				}
				break;
			case 2:
				Info minfo = gson.fromJson(msg.obj.toString(), Info.class);
				if (!(minfo == null || minfo.object == null)) {
					// "3" means already recommended and "2" means failure; any other non-null
					// value is reported as success, while a null reply shows nothing.
					if("3".equals(minfo.object)){
						RecommendActivity.this.showToast("该顾客已被推荐");						
					}else if("2".equals(minfo.object)){
						RecommendActivity.this.showToast("推荐失败");						
					}else{						
						RecommendActivity.this.showToast("推荐成功");
					}
				}
				
				break;
			case -2:
				// An error reply whose text is 账号信息有误 (account information wrong) is taken as the
				// account not existing, so the referral is sent anyway. Any other error text is
				// shown as is.
				if(msg.obj.toString().equals("账号信息有误")){
					getSms();
				}else{					
				Toast.makeText(RecommendActivity.this, msg.obj.toString(), 1)
						.show();
				}
				break;
			case -1:
				Toast.makeText(RecommendActivity.this, "连接网络超时", 1).show();
				break;
			}
		};
	};
	/**
	 * Gson fills only the object field of each reply; both the existence reply and the referral
	 * reply are read through it.
	 */
	class Info {
		String object;
	}
}
