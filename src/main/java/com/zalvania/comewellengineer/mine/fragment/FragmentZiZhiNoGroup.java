/*
 * Lets an engineer who is not in a team pick one of two qualification options and submit the
 * choice to the host activity. Tapping a panel clears both highlights, outlines the tapped one and
 * records its type string. The qualification text opens WebViewActivity on a help page, and submit
 * hands the recorded type to the activity through IndexListener. The host must implement
 * IndexListener, which onAttach enforces, and the token is restored from the arguments in
 * onCreate.
 */
package com.zalvania.comewellengineer.mine.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.main.activity.WebViewActivity;

/*
 * 未加入团队的fragment
 */
@SuppressLint("ValidFragment")
public class FragmentZiZhiNoGroup extends BaseFragment {
	private TextView tv_right;
	/**
	 * 0 means no choice and 2 or 3 the panel picked; undoSelectStatus resets it to 0 before each
	 * new pick.
	 */
	private int flag = 0;// 标示资质选择
	@ViewInject(R.id.ZZXItem2)
	private LinearLayout mll2;
	@ViewInject(R.id.ZZXItem3)
	private LinearLayout mll3;
	@ViewInject(R.id.tv_zizhi)
	private TextView gotoWeb;
	@ViewInject(R.id.tv_submit2)
	private TextView commit;
	Gson gson;
	String mToken;
	private String qualificationType;
	/**
	 * Null until a panel is tapped, then "group" or "YL"; submit passes it on unchanged, so
	 * submitting before any pick sends null to the listener.
	 */
	String type; 

	IndexListener mListener;

	public interface IndexListener {
		public void onIndexListener(String type);
	}

	public FragmentZiZhiNoGroup() {
	}

	/**
	 * The token comes in through the constructor and is kept in the arguments, so a fragment the
	 * system re-creates gets it back in onCreate.
	 */
	public FragmentZiZhiNoGroup(String token) {
		super();
		this.mToken = token;
		Bundle args = new Bundle();
		args.putString("token", token);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToken = getArguments().getString("token");
	}

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_no_group, null);
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		ViewUtils.inject(this, container);
		// tv_right is looked up in the host activity's layout, not this fragment's, so these calls
		// hide the activity's title-bar button.
		tv_right = (TextView) getActivity().findViewById(R.id.tv_right);
		tv_right.setText("编辑");
		tv_right.setVisibility(View.GONE);
		gotoWeb.setOnClickListener(this);
		mll2.setOnClickListener(this);
		mll3.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {
		case R.id.ZZXItem2:
			undoSelectStatus();
			mll2.setBackgroundResource(R.drawable.bg_corners_red_stroke);
			flag = 2;
			type = "group";
			break;
		case R.id.ZZXItem3:
			undoSelectStatus();
			mll3.setBackgroundResource(R.drawable.bg_corners_red_stroke);
			flag = 3;  
			type = "YL";
			break;
		case R.id.tv_zizhi:
			Intent intent123456 = new Intent(getActivity(), WebViewActivity.class);
			intent123456.putExtra("where", "zizhixuanze");
			startActivity(intent123456);
			break;
		case R.id.tv_submit2:// 提交
			// When the stored audit status is "1", submit is refused with a toast and the listener
			// is not called.
			if("1".equals(SharedPrefHelper.getInstance().getaduitStatus())){
				showToast("暂不可操作");
				return;
			}
			mListener.onIndexListener(type);
			break;
		}
	}

	// 重置资质选择
	private void undoSelectStatus() {
		flag = 0;
		mll2.setBackgroundResource(R.drawable.bg_corner_black_t);
		mll3.setBackgroundResource(R.drawable.bg_corner_black_t);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host that does not implement IndexListener fails here at attach time instead of
			// later on submit.
			mListener = (IndexListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IndexListener");
		}
	}

}
