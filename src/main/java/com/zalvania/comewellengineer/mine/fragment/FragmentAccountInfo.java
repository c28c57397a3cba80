/*
 * Shows the saved login account and opens ResetPwdActivity when the password row is tapped. It
 * also drives an edit toggle through the host activity's tv_right button that swaps the phone
 * label for an EditText. The token travels in the arguments bundle, and onCreate reads it from
 * there.
 */
package com.zalvania.comewellengineer.mine.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.ResetPwdActivity;

/**
 * 账号信息编辑页
 */
@SuppressLint("ValidFragment")
public class FragmentAccountInfo extends BaseFragment {
	@ViewInject(R.id.rl_ModifyPwd)
	private RelativeLayout ModifyPwd;//修改密码
	@ViewInject(R.id.tv_LoginPhone)
	private TextView tv_LoginPhone;//登陆手机号码
	@ViewInject(R.id.et_LoginPhone)
	private EditText et_LoginPhone;//更改后的登陆手机号码
  
	private TextView tv_right;
	/**
	 * False means view mode and true means edit mode; each tv_right tap flips it.
	 */
	private boolean status = false;
	String mToken;
	public FragmentAccountInfo() {
	}

	public FragmentAccountInfo(String mToken) {
		this.mToken=mToken;
		Bundle args = new Bundle();
		args.putString("token", mToken);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to exist, as set by the token constructor or restored by the
		// framework.
		mToken = getArguments().getString("token");
	}

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_accountinfo, null);
		return view;
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		ViewUtils.inject(this,container);
	    // The button belongs to the host activity's layout and starts hidden with the label "编辑".
	    tv_right = (TextView) getActivity().findViewById(R.id.tv_right);
		tv_right.setText("编辑");
		tv_right.setVisibility(View.GONE);
		tv_right.setOnClickListener(this);
		ModifyPwd.setOnClickListener(this);
		tv_LoginPhone.setText(SharedPrefHelper.getInstance().getLoginAccount().toString().trim());
	}

	@Override
	protected void onclickEvent(View view) {
		
		Intent in1;
		switch (view.getId()) {
		case R.id.rl_ModifyPwd://跳转修改密码页面
			in1 = new Intent(getActivity(), ResetPwdActivity.class);
			startActivity(in1);
			break;
		case R.id.tv_right:
			// Entering edit mode copies the label into the EditText. Saving copies the trimmed
			// text back and detaches the password-row listener until edit mode is entered again.
			if (!status) {
				tv_right.setText("保存");
				ModifyPwd.setOnClickListener(this);
				et_LoginPhone.setText(tv_LoginPhone.getText().toString().trim());
				tv_LoginPhone.setVisibility(View.GONE);
				et_LoginPhone.setVisibility(View.VISIBLE);
			} else {
				tv_right.setText("编辑");
				ModifyPwd.setOnClickListener(null);
				tv_LoginPhone.setText(et_LoginPhone.getText().toString().trim());
				tv_LoginPhone.setVisibility(View.VISIBLE);
				et_LoginPhone.setVisibility(View.GONE);
			}
			status = !status;
			break;
		}
	}

}
