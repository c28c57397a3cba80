/*
 * Collects the card-issuing bank and the reserved mobile number for a card being added, then
 * forwards them to TextingActivity together with the cardholder name and card number received in
 * its own intent. The bank is chosen on SelectBankActivity and read back in onResume from the
 * "selectback" preference. The next button checks three things in order: that a bank is set, that
 * the phone field is not empty, and that the phone format is valid. It stops at the first failure
 * and shows a toast.
 */
package com.zalvania.comewellengineer.property.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.util.BaseTool;
import com.zalvania.comewellengineer.widget.StaticVar;

/**
 * 我的---银行卡
 */
public class BankCardActivity extends BaseActivity {

	/**
	 * Bank name read from the "selectback" preference. Until a value is read it stays null, and
	 * the next step is refused with "请选择发卡银行".
	 */
	private String cardbank;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.next_tv)
	private TextView next_tv;
	@ViewInject(R.id.card_LL)
	private LinearLayout card_LL;
	@ViewInject(R.id.card_name)
	private TextView card_name;
	@ViewInject(R.id.phone_number)
	private EditText phone_number;
	@ViewInject(R.id.card_type)
	private TextView card_type;
	private String phoneNum;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;
	/**
	 * Cardholder name and card number come from the starting intent and are forwarded unchanged to
	 * TextingActivity.
	 */
	private String name;
	private String card;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_backcard);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		StaticVar.ActivityList.add(this);
		name = getIntent().getStringExtra("name");
		card = getIntent().getStringExtra("card");
		phoneNum = phone_number.getText().toString().trim();
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("我的");
		next_tv.setOnClickListener(this);
		card_LL.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	protected void onResume() {
		// Runs on every resume, so a bank chosen on the selection screen appears when the user
		// returns. The preference is removed right after reading, so each stored value is consumed
		// once. A later resume with nothing stored only sets the hint and keeps the current text
		// and cardbank.
		if (!(SharedPrefHelper.getInstance().getInfo("selectback") == null)
				&& !"".equals(SharedPrefHelper.getInstance().getInfo(
						"selectback"))) {
			cardbank = SharedPrefHelper.getInstance().getInfo("selectback");
			card_name.setText(cardbank);
			SharedPrefHelper.getInstance().remove("selectback");
		} else {
			card_name.setHint("请选择发卡银行");
		}
		super.onResume();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.next_tv:
			if (cardbank != null && !"".equals(cardbank)) {
				if (phone_number.getText().toString().trim() != null
						&& !phone_number.getText().toString().trim()
								.equals("")) {
					if (BaseTool.isMobileNO(phone_number.getText().toString()
							.trim())) {
						// The phone number is re-read and trimmed at click time. The card and name
						// passed on are the extras this screen received, for example from
						// CardNameActivity.
						Intent intent = new Intent(this,
								TextingActivity.class)
								.putExtra("phoneNum",
										phone_number.getText().toString()
												.trim())
								.putExtra("card", card).putExtra("name", name)
								.putExtra("cardbank", cardbank);
						startActivity(intent);
					} else {
						showToast("手机号码格式不正确");
					}
				} else {
					showToast("请填写预留手机号码");
				}
			} else {
				showToast("请选择发卡银行");
			}
			break;
		case R.id.card_LL:// 选择开卡银行类型
			// Opens the bank picker. Its choice comes back through the preference read in
			// onResume, not through an activity result.
			Intent intent = new Intent(this, SelectBankActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
