/*
 * Lets a logged-in user change their password. Each of the three password fields has an eye icon
 * that switches it between hidden and visible text. The submit button runs a fixed chain of
 * checks, and the first one that fails shows a message and stops: old password present and equal
 * to the one saved in SharedPrefHelper, new and confirm present, all three matching the format,
 * new different from old, and new equal to confirm. The request then runs on ThreadPoolUtils and
 * its result comes back through hand, which on code 11 saves the new password locally and closes
 * the screen.
 */
package com.zalvania.comewellengineer.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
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

import java.util.HashMap;

public class ResetPwdActivity extends BaseActivity{
	
	
	/**
	 * Tracks whether the matching field currently shows its text; each click on its eye icon flips
	 * the flag along with the input type and icon.
	 */
	private boolean flag1 = false;
	private boolean flag2 = false;
	private boolean flag3 = false;

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;

    
    @ViewInject(R.id.FindPassword_oldPassWord)
    private EditText edtpwd1;
    @ViewInject(R.id.FindPassword_newPassWord1)
    private EditText edtpwd2;
    @ViewInject(R.id.FindPassword_newPassWord2)
    private EditText edtpwd3;
	@ViewInject(R.id.activity_FindPassWord_oldimg)
	private ImageView seepwd1;
    @ViewInject(R.id.activity_FindPassWord_newimg1)
	private ImageView seepwd2;
    @ViewInject(R.id.activity_FindPassWord_newimg2)
	private ImageView seepwd3;
    @ViewInject(R.id.activity_FindPassword_commit)
    private TextView commit;
    
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_reset_pwd);
		// Must run after setContentView so the @ViewInject fields can find their views; every
		// later method relies on those fields.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		seepwd1.setOnClickListener(this);
		seepwd2.setOnClickListener(this);
		seepwd3.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	public void initView() {
		frist_title.setText("修改密码");
		frist_right.setOnClickListener(this);
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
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
		// When the field is hidden it switches to a visible-password type and icon iconfont_2;
		// otherwise it goes back to a class-text password type and iconfont_1.
		case R.id.activity_FindPassWord_oldimg://眼睛1
			if (!flag1) {
				edtpwd1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				seepwd1.setBackgroundResource(R.drawable.iconfont_2);
				flag1 = true;
			} else {
				edtpwd1.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				seepwd1.setBackgroundResource(R.drawable.iconfont_1);
				flag1 = false;
			}
			// Puts the cursor back at the end of the text after the input type changes, so further
			// typing continues where the user left off.
			Editable etable1 = edtpwd1.getText();
			Selection.setSelection(etable1, etable1.length());
			break;
		case R.id.activity_FindPassWord_newimg1://眼睛2
			if (!flag2) {
				edtpwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
				seepwd2.setBackgroundResource(R.drawable.iconfont_2);
				flag2 = true;
			} else {
				edtpwd2.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				seepwd2.setBackgroundResource(R.drawable.iconfont_1);
				flag2 = false;
			}
			Editable etable2 = edtpwd2.getText();
			Selection.setSelection(etable2, etable2.length());
			break;
		case R.id.activity_FindPassWord_newimg2://眼睛3
			if (!flag3) {
				edtpwd3.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
				seepwd3.setBackgroundResource(R.drawable.iconfont_2);
				flag3 = true;
			} else {
				edtpwd3.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				seepwd3.setBackgroundResource(R.drawable.iconfont_1);
				flag3 = false;
			}
			Editable etable3 = edtpwd3.getText();
			Selection.setSelection(etable3, etable3.length());
			break;
		case R.id.activity_FindPassword_commit:
			if (edtpwd1.getText().toString().trim() == null||edtpwd1.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入旧密码", Toast.LENGTH_LONG).show();
				return;
			}
			// The trimmed old password must equal the one saved locally; the server is never asked
			// when they differ.
			if (!edtpwd1.getText().toString().trim().equals(SharedPrefHelper.getInstance().getUserPwd())) {
				showToast("旧密码不正确");
				return;
			}
			if (edtpwd2.getText().toString().trim() == null||edtpwd2.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
				return;
			}
			if (edtpwd3.getText().toString().trim() == null||edtpwd3.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
				return;
			}
			// Accepts 6 to 18 characters from lowercase letters, digits, @, _ and -; for example
			// "abc12" fails on length and "Abc123" fails on the capital letter.
			if (!edtpwd1.getText().toString().trim().matches("^[@a-z0-9_-]{6,18}$")) {
				showToast("旧密码格式不正确" );
				return;
			}
			if (!edtpwd2.getText().toString().trim().matches("^[@a-z0-9_-]{6,18}$")) {
				showToast("新密码格式不正确" );
				return;
			}
			if (!edtpwd3.getText().toString().trim().matches("^[@a-z0-9_-]{6,18}$")) {
				showToast("确认密码格式不正确" );
				return;
			}
			// Compares the untrimmed text, so "abc123 " and "abc123" count as different here even
			// though both are sent as "abc123".
			if (edtpwd1.getText().toString().equals(edtpwd2.getText().toString())) {
				Toast.makeText(this, "请确保新旧密码不能一致", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// 两次新密码输入对比
			if (!edtpwd2.getText().toString()
					.equals(edtpwd3.getText().toString())) {
				Toast.makeText(this, "请确保新密码两次输入一致", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// Reached only after every check above has passed.
			getMoney();
			break;
		}
	}
	
	Gson gson;
	/**
	 * Created with the no-argument constructor while the activity is being built, so messages from
	 * the worker thread are handled on that thread's looper and can touch the views.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			gson = new Gson();
			switch (msg.what) {
			// Clears saved info, stops push, opens the login screen and quits the app through
			// softApplication.
			case -9://账号异常退出
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(ResetPwdActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(ResetPwdActivity.this);
				softApplication.quit();
				break;
			// msg.obj carries the text to show.
			case -2:
				showToast(msg.obj.toString());
				break;
				
				
			case 11:
				// Keeps the stored account but replaces the stored password, so a later
				// old-password check on this screen compares against the new one.
				SharedPrefHelper.getInstance().saveUserAccount(SharedPrefHelper.getInstance().getUserAccount(), edtpwd2.getText().toString().trim());
				showToast("密码已重置");
				finish();
				break;
			// Any other code, including failures, only shows a retry message.
			default:
				showToast("密码修改失败，请稍后重试");
				break;
			}
		};
	};

	/**
	 * Sends the trimmed old and new passwords as a POST with mToken; the 11 is the code the
	 * handler treats as success.
	 */
	private void getMoney() {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("OldPassword", edtpwd1.getText().toString().trim());
		maps.put("newPassword", edtpwd2.getText().toString().trim());
		ThreadPoolUtils
				.execute(new JsonRunnable("HTTPPOST", hand, HttpConstant.resetPwd,
						maps, mToken, 11));
	}
}
