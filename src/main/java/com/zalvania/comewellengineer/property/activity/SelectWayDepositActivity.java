/*
 * Withdrawal-method screen: it registers itself as the only entry in StaticVar.ActivityList, marks
 * the rl_alipay image and sets flag to 1. initView reads the "number" and "flags" extras from the
 * launching Intent. Pressing bt_tixian opens ExtractActivity and passes it flag, number and flags
 * unchanged.
 */
package com.zalvania.comewellengineer.property.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.widget.StaticVar;

/**
 * 
 * @Description: 选择提现方式
 * 
 */
public class SelectWayDepositActivity extends BaseActivity {
	/**
	 * Chosen withdrawal method passed to ExtractActivity; this screen only sets it to 1.
	 */
	int flag;
	String number;
	String flags;
	@ViewInject(R.id.bt_tixian)
	private Button bt_tixian;
	@ViewInject(R.id.rl_paybao)
	private RelativeLayout paybao;
	@ViewInject(R.id.rl_alipay)
	private ImageView rl_alipay;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_selectwaydeposit);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// After these two lines the shared list holds only this activity.
		StaticVar.ActivityList.clear();
		StaticVar.ActivityList.add(SelectWayDepositActivity.this);
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		bt_tixian.setOnClickListener(this);
		paybao.setOnClickListener(this);
		// The marked image and flag = 1 together make the default choice.
		rl_alipay.setBackgroundResource(R.drawable.address_yes);
		flag = 1;

	}

	@Override
	public void initView() {
		frist_title.setText("提现");
		Intent intent2 = getIntent();
		// getStringExtra returns null when the extra is absent, and that null is forwarded to
		// ExtractActivity as is.
		number = intent2.getStringExtra("number");
		flags = intent2.getStringExtra("flags");

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.bt_tixian:
			Intent intent = new Intent(SelectWayDepositActivity.this,
					ExtractActivity.class);
			intent.putExtra("flag", flag);
			intent.putExtra("number", number);
			intent.putExtra("flags", flags);
			startActivity(intent);
			break;

		}
	}
}
