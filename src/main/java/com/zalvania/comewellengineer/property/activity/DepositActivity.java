/*
 * Shows a withdrawal form that lets the user pick which balance to draw from (the flags text:
 * earnings or red packet) and a payout channel (the flag number), and updates the fee and net
 * amount on every keystroke. The text watcher writes brokerage and cashwithdrawal, using "0.00" to
 * mean no valid amount. The submit handler reads those two strings, checks the typed amount again
 * against the same caps, and then passes flags, cashwithdrawal and brokerage to the next screen.
 * The two balances come from intent extras and are read once, before the listeners are attached.
 */
package com.zalvania.comewellengineer.property.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.main.activity.WebViewActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

// 提现
public class DepositActivity extends BaseActivity {

	@ViewInject(R.id.tv_jiae)
	private TextView tv_jiae;// 实际到账金额
	@ViewInject(R.id.rl_alipayno)
	private ImageView rl_alipayno;// 收益提现
	@ViewInject(R.id.rl_alipay)
	private ImageView rl_alipay;// 红包提现
	@ViewInject(R.id.rl_dao)
	private RelativeLayout rl_dao;// 到账金额
	@ViewInject(R.id.iv_card)
	private ImageView iv_card;
	@ViewInject(R.id.rl_ti)
	private RelativeLayout rl_ti;
	@ViewInject(R.id.rl_shou)
	private RelativeLayout rl_shou;
	@ViewInject(R.id.tv_jia)
	private TextView tv_jia;// 提现手续费
	@ViewInject(R.id.iv_weixino)
	private ImageView iv_weixino;// 微信图标
	@ViewInject(R.id.rl_bankcard)
	private RelativeLayout rl_bankcard;// 银行卡
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;
	@ViewInject(R.id.rl_weixin)
	private RelativeLayout rl_weixin;// 微信
	@ViewInject(R.id.rl_zhifubao)
	private RelativeLayout rl_zhifubao;// 支付宝
	@ViewInject(R.id.iv_bankcard)
	private ImageView iv_bankcard;// 银行卡
	@ViewInject(R.id.iv_zhi)
	private ImageView iv_zhi;// 支付宝
	@ViewInject(R.id.iv_xin)
	private ImageView iv_xin;// 微信
	@ViewInject(R.id.tv_jine)
	private EditText tv_jine;// 提现金额
	@ViewInject(R.id.tv_yuan)
	private TextView tv_yuan;
	@ViewInject(R.id.tv_yuan2)
	private TextView tv_yuan2;
	@ViewInject(R.id.iv_zhifubao)
	private ImageView iv_zhifubao;// 支付宝
	private String bailTracePre;// 提现标记
	// 头部
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	String flags="收益提现";
	/**
	 * Payout channel: 1, 2 or 3 as set by the three channel rows. It starts at 1, so submitting
	 * without picking a channel goes to ExtractActivity.
	 */
	int flag = 1;
	// 收益余额与红包余额
	private String ordermoney;
	private String orderbonus;
	/**
	 * Balances rounded to two decimals. They stay 0.0 when the ordermoney extra is missing, so any
	 * amount of 1 or more then exceeds the cap.
	 */
	private double ORDERmoney;
	private double ORDERbonus;
	private double GUIGEBISOXHEN = 0.005;
	/**
	 * Fee and net amount as formatted strings. They are shared between the text watcher and
	 * submit, and "0.00" means the last input did not produce a valid calculation.
	 */
	private String brokerage="0.00";
	private String cashwithdrawal="0.00";
	/**
	 * Locale.US forces '.' as the decimal separator, so the formatted strings can be parsed back
	 * with Double.valueOf.
	 */
	private DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_despodit2);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		bailTracePre = getIntent().getStringExtra("bailTracePre");
		// "0" and "2" both preselect earnings, and "1" selects red packet. Any other value keeps
		// the default flags text without highlighting either icon.
		if ("0".equals(bailTracePre)) {
			rl_alipayno.setBackgroundResource(R.drawable.address_yes);
			flags="收益提现";
			rl_shou.setVisibility(View.VISIBLE);
		} else if ("1".equals(bailTracePre)) {
			rl_shou.setVisibility(View.GONE);
			rl_alipay.setBackgroundResource(R.drawable.address_yes);
			flags="红包提现";
		} else if ("2".equals(bailTracePre)) {
			rl_alipayno.setBackgroundResource(R.drawable.address_yes);
			flags="收益提现";
			rl_shou.setVisibility(View.VISIBLE);
		}

		ordermoney = getIntent().getStringExtra("ordermoney");// 收益余额
		orderbonus = getIntent().getStringExtra("orderbonus");// 红包余额
		if (ordermoney != null && !"null".equals(ordermoney)) {// 判断是否为空！
			// Formatting and then parsing rounds the balance to cents, so "123.456" becomes
			// 123.46, which the caps are compared with.
			ORDERmoney = Double.valueOf(df.format(Double.valueOf(ordermoney)));
			ORDERbonus = Double.valueOf(df.format(Double.valueOf(orderbonus)));

			tv_yuan.setText(df.format(Double.valueOf(orderbonus)) + "元");
			tv_yuan2.setText(df.format(Double.valueOf(ordermoney)) + "元");
		}

		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_right.setOnClickListener(this);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("提现规则");

	}

	@Override
	public void initView() {
		frist_title.setText("提现选择");
		rl_ti.setOnClickListener(this);// 红包
		rl_shou.setOnClickListener(this);// 收益
		rl_alipay.setOnClickListener(this);// 红包
		rl_alipayno.setOnClickListener(this);// 收益
		tv_jiae.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);// 微信
		rl_zhifubao.setOnClickListener(this);// 支付宝
		
		rl_bankcard.setOnClickListener(this);// 银行卡
		bt_submit.setOnClickListener(this);

		rl_dao.setOnClickListener(this);

		// 输入金额时计算手续费（0.5%，最低1元，最高25元）和实际到账金额
		tv_jine.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// An empty field hides the net-amount row and resets both strings to "0.00", so a
				// later submit is refused.
				if (tv_jine.getText().toString().trim() == null
						|| "".equals(tv_jine.getText().toString().trim())) {
					rl_dao.setVisibility(View.GONE);
					brokerage="0.00";
					cashwithdrawal="0.00";
				tv_jia.setText(brokerage+"元");
			} else {
				 // Only plain digits pass, so "12.5" or "-3" only shows a format toast and leaves
				 // the previous fee and net values untouched.
				 if(tv_jine.getText().toString().trim().matches("^[0-9]*$")){
					 
					 rl_dao.setVisibility(View.VISIBLE);
					 double zong =Double.valueOf(tv_jine.getText().toString().trim());
					 
					 // An amount below 1 only hides the row and shows a toast. The
					 // balance-specific checks below still run.
					 if(Double.valueOf(tv_jine.getText().toString().trim())<1){ 

						 showToast("提现金额需大于一元");
						 rl_dao.setVisibility(View.GONE);

					 }else{
						 rl_dao.setVisibility(View.VISIBLE);

					 }
					 
					 if("红包提现".equals(flags)){

						 // Red-packet amounts must be whole hundreds. For example, 250 % 100 = 50,
						 // so the row is hidden and both strings fall back to "0.00".
						 if(zong%100 !=0) {
							 rl_dao.setVisibility(View.GONE);
							 tv_jia.setText("0.00元");
							 tv_jiae.setText("0.00元");
								cashwithdrawal="0.00";
								brokerage="0.00";
						 }else if(zong > 100000 || zong > ORDERbonus){

							 showToast("提现金额超过上限");
							 rl_dao.setVisibility(View.GONE);
							 tv_jia.setText("0.00元");
								tv_jiae.setText("0.00元");
								cashwithdrawal="0.00";
								brokerage="0.00";
						 }else{
						
							// Example: 300 × 0.005 = 1.5, so the fee is 1.50 and the net is
							// 298.50. For 100 the rate gives 0.5, which is raised to 1.00, leaving
							// 99.00. For 10000 the rate gives 50, which is capped at 25.00,
							// leaving 9975.00.
							double feiyong=Double.valueOf(tv_jine.getText().toString().trim())*GUIGEBISOXHEN;
							String f=df.format(feiyong);
							String z=df.format(zong);
							if(feiyong<1){
								brokerage="1.00";
							}else if(feiyong>25){
								brokerage="25.00";
							}else{
								brokerage=f;
							}
							tv_jia.setText(brokerage+"元");
							// The net amount is the rounded amount minus the fee string actually
							// shown, so the two displayed figures always add up to the amount.
							cashwithdrawal=df.format(Double.valueOf(z)-Double.valueOf(brokerage));
							
							tv_jiae.setText(cashwithdrawal+"元");
						 }
					 }else if("收益提现".equals(flags)){
							// Earnings withdrawals have no multiple-of-100 rule. They are capped
							// at 100000 and at the earnings balance.
							if(zong > 100000 || zong > ORDERmoney){
								showToast("提现金额超过上限");
								rl_dao.setVisibility(View.GONE);
								tv_jia.setText("0.00元");
					 		 
								tv_jiae.setText("0.00元");
								cashwithdrawal="0.00";
								brokerage="0.00";
								
							}else{
								
								// Same fee rule as the red-packet branch, with the result clamped
								// to the range 1.00 to 25.00.
								double feiyong=Double.valueOf(tv_jine.getText().toString().trim())*GUIGEBISOXHEN;
								String f=df.format(feiyong);
								String z=df.format(zong);            
								if(feiyong<1){
									brokerage="1.00";
								}else if(feiyong>25){
									brokerage="25.00";
								}else{
									brokerage=f;
								}
								tv_jia.setText(brokerage+"元");
								cashwithdrawal=df.format(Double.valueOf(z)-Double.valueOf(brokerage));
								
								tv_jiae.setText(cashwithdrawal+"元");
								}
						 
					 }
					 
				 }else{
					 showToast("请输入正确的格式");
					 
					 
				 }
					
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		
		}
	});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		// The balance and channel cases only change selection state and icons. Only bt_submit can
		// start a withdrawal.
		switch (view.getId()) {
		case R.id.rl_ti:// 红包
		case R.id.rl_alipay:
			// Switching to red packet clears the field and resets the fee state, so a figure
			// computed under the other balance's rules cannot be submitted.
			rl_alipay.setBackgroundResource(R.drawable.address_yes);
			rl_alipayno.setBackgroundResource(R.drawable.address_no);	
		 flags="红包提现";
		
		 tv_jine.setHint("请输入整百的数额");
		 // Clearing the text fires the watcher's empty branch before the explicit resets that
		 // follow.
		 tv_jine.setText("");
		 rl_dao.setVisibility(View.GONE);
		 brokerage="0.00";
			cashwithdrawal="0.00";
		 tv_jia.setText("0.00元");
			break;
		//支付宝	 
		case R.id.rl_zhifubao: 
			// Exactly one channel icon is highlighted at a time, and flag records which one.
			iv_zhifubao.setBackgroundResource(R.drawable.address_yes);
			iv_weixino.setBackgroundResource(R.drawable.address_no);
			iv_bankcard.setBackgroundResource(R.drawable.address_no);
			 flag=1;
			break;
		//微信
		case R.id.rl_weixin:
			iv_zhifubao.setBackgroundResource(R.drawable.address_no);
			iv_weixino.setBackgroundResource(R.drawable.address_yes);
			iv_bankcard.setBackgroundResource(R.drawable.address_no);
			flag =2;
			break;
		//银行卡	
		case R.id.rl_bankcard:
			iv_zhifubao.setBackgroundResource(R.drawable.address_no);
			iv_weixino.setBackgroundResource(R.drawable.address_no);
			iv_bankcard.setBackgroundResource(R.drawable.address_yes);
			 flag=3;
			 break;
		case R.id.rl_shou://收益
		case R.id.rl_alipayno:
			 
			 // This mirrors the red-packet case with the earnings hint. It resets the same state
			 // so the user has to type the amount again.
			 rl_alipay.setBackgroundResource(R.drawable.address_no);
				rl_alipayno.setBackgroundResource(R.drawable.address_yes);
				 flags="收益提现";
				 tv_jine.setHint("请输入本次提现金额");
				 tv_jine.setText("");
				 rl_dao.setVisibility(View.GONE);
				 brokerage="0.00";
					cashwithdrawal="0.00";
					tv_jia.setText("0.00元");
				break;

		case R.id.bt_submit:// 提交

			// Submit repeats the watcher's checks in the same order: empty, digits only, at least
			// 1.
			if(tv_jine.getText().toString().trim()==null ||"".equals(tv_jine.getText().toString().trim())){
			
			showToast("提现金额不能为空");
		}else{
			if(!tv_jine.getText().toString().trim().matches("^[0-9]*$")){
				
							showToast("请您填写正确的提现金额");
						  
					
		  }else{
						
			if(Double.valueOf(tv_jine.getText().toString().trim())<1){
			
			  
			  showToast("提现金额需大于一元");
			}else{
		
			
			// A computed fee is never below 1.00, so a brokerage of "0.00" shows that the last
			// edit failed a check in the watcher.
			if(cashwithdrawal.equals("0.00") || brokerage.equals("0.00")){
				showToast("请您填写正确的提现金额");
			}else{
				
		 
			 if("收益提现".equals(flags)){
				 
				 // The cap is checked again from the current text rather than trusting the
				 // watcher's state.
				 if(Double.valueOf(tv_jine.getText().toString().trim())>100000 || Double.valueOf(tv_jine.getText().toString().trim())>ORDERmoney){
					 showToast("提现金额超过上限");
					}else{
						// Channel 1 opens ExtractActivity and channel 3 opens
						// BankcardDepositActivity. Both receive the balance type plus the net and
						// fee strings as extras.
						if(flag==1){//跳支付宝
							startActivity(new Intent(this,ExtractActivity.class).putExtra("flags", flags).putExtra("cashwithdrawal", cashwithdrawal).putExtra("brokerage", brokerage));	
						}else if(flag==3){//银行卡 
							startActivity(new Intent(this,BankcardDepositActivity.class).putExtra("flags", flags).putExtra("cashwithdrawal", cashwithdrawal).putExtra("brokerage", brokerage));	
						}
						
				 }
			 }else if("红包提现".equals(flags)){
				 if(Double.valueOf(tv_jine.getText().toString().trim())> 100000 || Double.valueOf(tv_jine.getText().toString().trim()) > ORDERbonus){
						showToast("提现金额超过上限");
				 	}else{
				 		// This repeats the whole-hundred rule, giving a specific toast instead of
				 		// the generic one.
				 		if(Double.valueOf(tv_jine.getText().toString().trim())%100 ==0 ){
				 			
				 		if(flag==1){//跳支付宝
				 		startActivity(new Intent(this,ExtractActivity.class).putExtra("flags", flags).putExtra("cashwithdrawal", cashwithdrawal).putExtra("brokerage", brokerage));
				 		}else if(flag==3){//银行卡
				 		startActivity(new Intent(this,BankcardDepositActivity.class).putExtra("flags", flags).putExtra("cashwithdrawal", cashwithdrawal).putExtra("brokerage", brokerage));	
						}
						
				 		}else{
				 			showToast("红包提现金额需为整百");
				 	}
				 	}
			 }else{
				 if(flag==1){//跳支付宝
				 		startActivity(new Intent(this,ExtractActivity.class).putExtra("flags", flags).putExtra("cashwithdrawal", cashwithdrawal).putExtra("brokerage", brokerage));
}else if(flag==3){//银行卡 
			 		startActivity(new Intent(this,BankcardDepositActivity.class).putExtra("flags", flags).putExtra("cashwithdrawal", cashwithdrawal).putExtra("brokerage", brokerage));	
						}}
			
			}
			}
				}	 
		}
			break;
		// The header's left button closes this screen.
		case R.id.frist_left:// 返回
			finish();
			break;
		case R.id.frist_right:// 提现规则

			// The header's right button opens the withdrawal rules page, picked by where="tixian".
			startActivity(new Intent().setClass(this, WebViewActivity.class).putExtra("where", "tixian"));

			break;
		}
	}

}
