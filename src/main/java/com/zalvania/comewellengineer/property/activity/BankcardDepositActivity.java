/*
 * Lets the user pick one of their saved bank cards and submit a withdrawal for the amount passed
 * in the intent. Three background requests run through ThreadPoolUtils and all report to one
 * Handler by message code: 1 for the supported-bank list, 2 for the user's cards, 3 for the
 * withdrawal result, and negative codes for timeout, server errors and forced logout. The card
 * list is refetched on every resume. The selected card's id, holder name and number sit in fields
 * that ApplyForDeposit reads. Which card is selected is stored as the isclick flag on each
 * MyBankInfo, and the adapter draws that flag.
 */
package com.zalvania.comewellengineer.property.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.property.bean.MyBankInfo;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择提现银行卡界面
 */
public class BankcardDepositActivity extends BaseActivity {

	@ViewInject(R.id.add_bandcard)
	private LinearLayout add_bandcard;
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
	@ViewInject(R.id.banktext)
	private TextView banktext;
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.ti_money)
	private TextView ti_money;

	private MyBankAdapter adapter;
	private List<String> blist = new ArrayList<String>();
	/**
	 * Backing list shared with MyBankAdapter. It is cleared and refilled in place, so the
	 * adapter's reference to it stays valid.
	 */
	private List<MyBankInfo> list = new ArrayList<MyBankInfo>();
	private String amount;
	private String brokerage;
	/**
	 * Id, holder name and number of the selected card. They are set from the first card on each
	 * load and replaced on every item tap.
	 */
	private String accountbankId;
	private String userName;
	private String cardNumber;
	private String flags;
	/**
	 * Prefix for bank logo URLs. getView appends each card's bankLogo path after "path=".
	 */
	private String IMAGEURL = HttpConstant.INTERFACEADDRESS + "file/image?path=";

	/**
	 * Every message dismisses the progress dialog first, including the list responses, whose
	 * requests never showed one.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case -1:
				Toast.makeText(BankcardDepositActivity.this, "连接网络超时",
						Toast.LENGTH_LONG).show();
				break;
			case -2:
				Toast.makeText(BankcardDepositActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			// Account flagged abnormal: opens the login screen, wipes all stored preferences,
			// stops JPush and quits the application.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				Intent mintent = new Intent().setClass(
						BankcardDepositActivity.this, LoginActivity.class);
				startActivity(mintent);
				SharedPrefHelper.getInstance().clearAllInfo();
				// 停止推送
				JPushInterface.stopPush(BankcardDepositActivity.this);
				softApplication.quit();
				break;
			case 1://获取支持的银行卡列表
				// The label is built by prepending each name, so the order comes out reversed:
				// ["A","B","C"] gives "C、B、A". The raw JSON is also passed to saveBank, and
				// initView fills the same label from getBank when that list is non-empty.
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if (info != null && !"".equals(info)) {
					if (info.object != null) {
						blist.clear();
						blist.addAll(info.object);
						saveBank(msg.obj.toString());
						String back = null;
						for (int i = 0; i < blist.size(); i++) {
							if (back == null) {
								back = blist.get(i);
							} else {
								back = blist.get(i) + "、" + back;
							}
						}
						banktext.setText("目前支持：" + back);
					}
				}
				break;
			case 2://获取我的银行卡列表
				bInfo binfo = gson.fromJson(msg.obj.toString(), bInfo.class);
				if (binfo != null && !"".equals(binfo)) {
					if (binfo.object != null) {
						list.clear();
						list.addAll(binfo.object);
						// An empty card list hides the settle button. Otherwise the first card is
						// preselected, and its details become the withdrawal target until another
						// row is tapped.
						if(list.size() == 0){
							ti_money.setVisibility(View.GONE);
						}else{
							list.get(0).isclick = true;
							ti_money.setVisibility(View.VISIBLE);
							accountbankId = list.get(0).accountbankId;
							userName = list.get(0).name;
							cardNumber = list.get(0).cardNum;
						}
						setListViewHeight(listview, 0);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 3:
				showToast("申请成功");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Gson targets for the two list responses. The list under the JSON key "object" holds bank
	 * names in Info and card records in bInfo.
	 */
	class Info {
		List<String> object;
	}

	class bInfo {
		List<MyBankInfo> object;
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_bandcarddeposit);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The supported-bank list is fetched once per creation, unlike the card list, which is
		// fetched on each resume.
		getSupportBank();
	}

	@Override
	protected void onResume() {
		// Refetched on every resume, including the return from the add-card flow that add_bandcard
		// starts.
		getMyBank();
		super.onResume();
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("选择银行卡");
		add_bandcard.setOnClickListener(this);
		ti_money.setOnClickListener(this);
		// Amount, brokerage and withdrawal kind come from the caller. flags decides the feeType
		// sent in ApplyForDeposit.
		amount = getIntent().getStringExtra("cashwithdrawal");
		brokerage = getIntent().getStringExtra("brokerage");
		flags = getIntent().getStringExtra("flags");
		// Replaces blist with the saved list so the label can show before the network reply. The
		// loop builds the same reversed, "、"-joined text as handler case 1.
		blist = getBank();
		if (blist.size() != 0) {
			String back = null;
			for (int i = 0; i < blist.size(); i++) {
				if (back == null) {
					back = blist.get(i);
				} else {
					back = blist.get(i) + "、" + back;
				}
			}
			banktext.setText("目前支持：" + back);
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		// The adapter wraps list itself. Handler case 2 calls notifyDataSetChanged on it, so the
		// adapter must already be created here when the card response is handled.
		adapter = new MyBankAdapter(list);
		listview.setAdapter(adapter);
		setListViewHeight(listview, 0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				accountbankId = list.get(position).accountbankId;
				userName = list.get(position).name;
				cardNumber = list.get(position).cardNum;
				// Single choice: every flag is cleared and only the tapped row is marked. Its id,
				// name and number are copied into the fields used for the request.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).isclick = false;
				}
				list.get(position).isclick = true;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.add_bandcard:
			Intent intent = new Intent().setClass(this, CardNameActivity.class);
			startActivity(intent);
			break;
		case R.id.ti_money: // 申请结算
			ApplyForDeposit();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取支持的银行卡列表
	 */
	public void getSupportBank() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			// Message code 1 routes the response to handler case 1. mToken is passed along as the
			// request token.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",
					handler, HttpConstant.supportbank, null, mToken, 1));
		}
	}

	/**
	 * 获取我的银行卡列表
	 */
	public void getMyBank() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET",
					handler, HttpConstant.mybank, null, mToken, 2));
		}
	}

	/**
	 * 申请结算
	 */
	public void ApplyForDeposit() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			showProgressDialog();
			// userName and cardNumber come from the current selection fields, which are set either
			// by handler case 2 or by an item tap.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userName", userName);// 用户姓名
			map.put("cardNumber", cardNumber);// 卡号
			map.put("amount", amount);// 提现金额
			map.put("brokerage", brokerage);
			// feeType is "1" for "收益提现" and "2" for "红包提现". For any other flags value, including
			// null, it is left out of the map.
			if ("收益提现".equals(flags)) {
				map.put("feeType", "1");//手续费类型(收益提现为1，红包提现为2)
			} else if ("红包提现".equals(flags)) {
				map.put("feeType", "2");//手续费类型(收益提现为1，红包提现为2)
			}
			// Posted with message code 3. On success that handler case only shows a toast.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST",
					handler, HttpConstant.applyfordeposit, map, mToken, 3));
		}
	}

	/**
	 * 银行卡列表
	 */
	public class MyBankAdapter extends BaseAdapter {

		public List<MyBankInfo> slist;

		/**
		 * Stores the caller's list reference rather than a copy, so changes to the activity's list
		 * show after notifyDataSetChanged.
		 */
		public MyBankAdapter(List<MyBankInfo> slist) {
			this.slist = slist;
		}

		@Override
		public int getCount() {
			return slist.size();
		}

		@Override
		public MyBankInfo getItem(int position) {
			return slist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when none is given to reuse. The child views are looked
			// up again on every call.
			if (convertView == null) {
				convertView = View.inflate(BankcardDepositActivity.this,
						R.layout.item_mybankcard, null);
			}
			NetWorkImageView bank_logo = (NetWorkImageView) convertView
					.findViewById(R.id.bank_logo);
			TextView bankname = (TextView) convertView
					.findViewById(R.id.bankname);
			TextView banknumber = (TextView) convertView
					.findViewById(R.id.banknumber);
			TextView selectbankimg = (TextView) convertView
					.findViewById(R.id.selectbank_img);
			if (slist.get(position).isclick) {
				selectbankimg.setBackgroundResource(R.drawable.address_yes);
			} else {
				selectbankimg.setBackgroundResource(R.drawable.address_no);
			}
			bankname.setText(slist.get(position).bankName);
			// Shows only the last four digits, so 6222021234567890 gives "尾号为7890". This relies on
			// cardNum being non-null and at least four characters long.
			int length = slist.get(position).cardNum.length();
			banknumber.setText("尾号为"
					+ slist.get(position).cardNum.substring(length - 4, length));
			SoftApplication.iLoader2
					.displayImage(IMAGEURL + slist.get(position).bankLogo,
							bank_logo);

			return convertView;
		}

	}

}
