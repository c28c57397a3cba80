/*
 * Takes a bank card number for the logged-in user, whose name is filled in from stored
 * preferences, and formats it while typing into groups of four digits separated by spaces. A
 * TextWatcher shares state across its three callbacks. beforeTextChanged records the old length
 * and space count, onTextChanged copies the new text and decides whether to reformat, and
 * afterTextChanged rebuilds the spaced string and moves the cursor. The next button becomes active
 * once the text reaches 19 characters, and it passes the number with spaces removed to
 * BankCardActivity.
 */
package com.zalvania.comewellengineer.property.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.widget.StaticVar;

/**
 * 添加银行卡界面
 */
public class CardNameActivity extends BaseActivity {

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;
	@ViewInject(R.id.next_tv)
	private TextView next_tv;
	@ViewInject(R.id.card_name)
	private TextView card_name;
	@ViewInject(R.id.card_num)
	private EditText card_num;
	@ViewInject(R.id.name_detail)
	private ImageView name_detail;

	/**
	 * Watcher state kept between callbacks: the lengths before and during an edit, the reformat
	 * flag, the cursor position, a working copy of the text, and the space count before the edit.
	 */
	int beforeTextLength = 0;
	int onTextLength = 0;
	boolean isChanged = false;
	private char[] tempChar;
	int location = 0;
	private StringBuffer buffer = new StringBuffer();
	int konggeNumberB = 0;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_cardname);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// This method uses views injected in setContentLayout, so it depends on that running
		// first. The shared activity list is reset to hold only this screen.
		StaticVar.ActivityList.clear();
		StaticVar.ActivityList.add(this);
		frist_left.setOnClickListener(this);
		name_detail.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("我的");
	}

	@Override
	public void initView() {
		card_name.setText(SharedPrefHelper.getInstance().getUserName());

		card_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Reformatting is skipped when the length is unchanged, when there are three or
				// fewer characters, or while isChanged is set. The last case is the re-entry
				// caused by setText in afterTextChanged: the flag is cleared here, so the nested
				// afterTextChanged does nothing.
				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {
					isChanged = false;
					if (onTextLength < 19) {
						next_tv.setBackgroundResource(R.drawable.bg_graycontent);
						next_tv.setOnClickListener(null);
					}
					return;
				}
				isChanged = true;
				// Sixteen digits in four groups make 19 characters, as in "6222 0212 3456 7890".
				// That is the first length that enables the button.
				if (onTextLength >= 19) {
					next_tv.setBackgroundResource(R.drawable.bg_corner_redcontent);
					next_tv.setOnClickListener(CardNameActivity.this);
				} else {
					next_tv.setBackgroundResource(R.drawable.bg_graycontent);
					next_tv.setOnClickListener(null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = card_num.getSelectionEnd();
					int index = 0;
					// All spaces are stripped, then one is inserted at each of positions 4, 9, 14
					// and 19 of the growing buffer. For example, "62220212345" becomes "6222 0212
					// 345".
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						if (index == 4 || index == 9 || index == 14
								|| index == 19) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// The cursor moves right by the number of spaces added beyond those present
					// before the edit. It is then clamped to the bounds of the new text.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// setText re-enters the watcher while isChanged is still true, and the nested
					// onTextChanged uses that to return early.
					card_num.setText(str);
					Editable etable = card_num.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
			}

		});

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
		case R.id.next_tv:
			// The card number is sent without spaces. The name is the label filled from
			// preferences, not something the user typed.
			Intent intent = new Intent(this, BankCardActivity.class)
					.putExtra("name", card_name.getText().toString().trim())
					.putExtra("card",
							card_num.getText().toString().trim().replace(" ", ""));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
