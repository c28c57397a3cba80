/*
 * Lets the user pick a card type from the strings returned by getBank() and saves the choice.
 * Tapping a row records its text in back, clears the mark on the previously marked row view and
 * marks the tapped one. The adapter also marks whichever row equals back each time it binds a row.
 * "完成" writes back to SharedPrefHelper under "selectback" and closes the screen; if no row was
 * tapped, back is still null when it is written.
 */
package com.zalvania.comewellengineer.property.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectBankActivity extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.card_bank_lv)
	private ListView card_bank_lv;
	private myadapter adapter;
	private List<String> blist = new ArrayList<String>();
	/**
	 * The row view that currently shows the selected mark, so a later tap can clear it.
	 */
	private View itemview;
	/**
	 * The text of the chosen card type, or null until a row is tapped.
	 */
	private String back ;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_selectbank);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("选择卡类型");
		frist_right.setOnClickListener(this);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("完成");
	}

	@Override
	public void initView() {
		blist = getBank();
		adapter = new myadapter(blist);
		card_bank_lv.setAdapter(adapter);
		// 单个item点击事件
		card_bank_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// back is set before any view changes, so rows bound later by getView show the
				// mark on this entry.
				back = blist.get(arg2);
				// On the first tap there is no earlier mark to clear; tapping the same row again
				// only re-applies the mark.
				if (itemview == null) {
					itemview = arg1;
				} else if (itemview != arg1) {
					TextView view = (TextView) itemview
							.findViewById(R.id.card_btn);
					view.setBackgroundResource(R.drawable.address_no);
					itemview = arg1;
				}
				View view = arg1.findViewById(R.id.card_btn);
				view.setBackgroundResource(R.drawable.address_yes);
			}
		});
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
		case R.id.frist_right:
			// Saves the choice under "selectback" for whichever screen reads that key afterwards.
			SharedPrefHelper.getInstance().putInfo("selectback", back);
			finish();
			break;
		}
	}

	/**
	 * 适配卡类型
	 * 
	 * 
	 */
	public class myadapter extends BaseAdapter {
		private List<String> list;

		public myadapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				arg1 = View.inflate(SelectBankActivity.this,
						R.layout.item_bank, null);
			}
			TextView name = (TextView) arg1.findViewById(R.id.card_text);
			name.setText(list.get(arg0));
			// The card_btn background is set on every bind, so a reused row view shows the mark of
			// the row it now holds.
			TextView view = (TextView) arg1.findViewById(R.id.card_btn);
			view.setBackgroundResource(list.get(arg0).equals(back) ? R.drawable.address_yes
					: R.drawable.address_no);
			return arg1;
		}
	}

}
