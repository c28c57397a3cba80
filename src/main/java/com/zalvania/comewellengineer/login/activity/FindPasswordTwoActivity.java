/*
 * Second step of password recovery: collects a new password twice, lets the user toggle each field
 * between hidden and visible, validates the pair and posts it with the key, phone and code passed
 * in the Intent. dealLogicBeforeInitView registers the screen in StaticVar.ActivityList and reads
 * those extras before initView wires the click listeners. toResetpwd queues the request on
 * ThreadPoolUtils, and the handler field receives the outcome, dismisses the progress dialog and,
 * on success, keeps the saved pwd in sync and finishes every registered activity.
 */
package com.zalvania.comewellengineer.login.activity;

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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.util.HashMap;

public class FindPasswordTwoActivity extends BaseActivity {
	@ViewInject(R.id.activity_FindPassWord_newimg1)
	private ImageView seepwd2;
	@ViewInject(R.id.activity_FindPassWord_newimg2)
	private ImageView seepwd3;
	@ViewInject(R.id.new_password)
	private EditText new_password;
	@ViewInject(R.id.new_password2)
	private EditText new_password2;

	/**
	 * flag2 and flag3 record whether the first and second fields currently show plain text; both
	 * start hidden.
	 */
	private boolean flag2 = false;
	private boolean flag3 = false;
	/**
	 * key, phone and code come from the Intent and are sent unchanged; password is set only once
	 * validation passes.
	 */
	private String key;
	private String phone;
	private String code;
	private String password;
	@ViewInject(R.id.activity_FindPassword_commit)
	private TextView commit;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_verify_id2);
		ViewUtils.inject(this);
	}
	@Override
	public void dealLogicBeforeInitView() {
		// Registered so the success branch of handler can finish this screen together with every
		// other activity in the list.
		StaticVar.ActivityList.add(this);
		key = getIntent().getStringExtra("key");
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
	}
	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("重置密码");
		seepwd2.setOnClickListener(this);
		seepwd3.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}
	@Override
	public void onClickEvent(View view) {
	  switch (view.getId()) {
	    case R.id.activity_FindPassWord_newimg1:
	          // The VISIBLE_PASSWORD variation shows the text, TYPE_CLASS_TEXT with
	          // VARIATION_PASSWORD masks it again, and the icon swaps to match.
	          if (flag2 == false) {
	    		new_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	    		seepwd2.setBackgroundResource(R.drawable.iconfont_2);
	    		flag2 = true;
	    	} else {
	    		new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	    		seepwd2.setBackgroundResource(R.drawable.iconfont_1);
	    		flag2 = false;
	    	}
	    	// Changing the input type moves the cursor, so it is put back at the end of the text.
	    	Editable etable2 = new_password.getText();
	    	Selection.setSelection(etable2, etable2.length());  
        break;
	   case R.id.activity_FindPassWord_newimg2:
            // Same toggle for the confirmation field, tracked by flag3.
            if (flag3 == false) {
    		new_password2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    		seepwd3.setBackgroundResource(R.drawable.iconfont_2);
    		flag3 = true;
    	} else {
    		new_password2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    		seepwd3.setBackgroundResource(R.drawable.iconfont_1);
    		flag3 = false;
    	}
    	Editable etable3 = new_password2.getText();
    	Selection.setSelection(etable3, etable3.length()); 
          break;
        case R.id.activity_FindPassword_commit:
        	// Checks run in order and only the first failure is shown: empty first field, empty
        	// second field, then each must be 6 to 18 of lowercase letters, digits, @, _ or -,
        	// e.g. abc_12 passes, Abc123 fails on the capital and abc12 on length; last, the two
        	// raw texts must be equal.
        	if (new_password.getText().toString().trim()==null
					|| new_password.getText().toString().trim().equals(""))
	        		Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
			else if (new_password2.getText().toString().trim()==null
					|| new_password2.getText().toString().trim().equals(""))
				Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
			else if (!new_password.getText().toString().trim().matches("^[@a-z0-9_-]{6,18}$")) {
				showToast("新密码格式不正确");
			} 
			else if (!new_password2.getText().toString().trim().matches("^[@a-z0-9_-]{6,18}$")) {
				showToast("确认密码格式不正确");
			}
			else if (!new_password.getText().toString().equals(new_password2.getText().toString()))
	        		Toast.makeText(this, "请确保新密码两次输入一致", Toast.LENGTH_LONG).show();
        	else{
        		// The trimmed confirmation value is what gets sent and, on success, saved as pwd.
        		password=new_password2.getText().toString().trim();
        		toResetpwd();
        	}
        	break;
        	case R.id.frist_left:
		 finish();
		  break;
 }
 }
	private void toResetpwd() {
		// Without a network only a toast is shown, and no request or progress dialog starts.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			showProgressDialog();
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("key", key);
			maps.put("phone",phone);
		    maps.put("code", code);
		    maps.put("password", password);
			// Queued on ThreadPoolUtils with handler as the callback; handler dismisses the dialog
			// opened above whatever message arrives.
			ThreadPoolUtils.
			execute(new JsonRunnable("HTTPPOST", handler, HttpConstant.postPWD, maps, queryToken, 1));
		}
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			// -2 carries a text message in obj, 1 means success and -1 a timeout; any other code
			// only closes the dialog.
			case -2:
				showToast(msg.obj.toString());
				break;
			case 1:
				showToast("找回成功");
				// The stored pwd is updated only when the reset phone is the saved account, so
				// saved credentials for another account stay as they were.
				if (phone.equals(SharedPrefHelper.getInstance().getUserAccount())) SharedPrefHelper.getInstance().putInfo("pwd", password);
				// Finishes every registered activity, this one included since
				// dealLogicBeforeInitView added it; the list itself is not cleared here.
				for (int i = 0; i < StaticVar.ActivityList.size(); i++) {
					StaticVar.ActivityList.get(i).finish();
				}
				break;
			case -1:
				showToast("网络连接超时");
			}
		};
	};
	
	
}
