/*
 * Shows the review status of a join application and lets the user correct the outlet address. On
 * start it requests the account info (reply 11). The handler maps the audit state "0" to "3" to a
 * `type` string and a set of visible views, and stores the state in preferences. The address can
 * be edited two ways. `reEdit` toggles between opening the editor and submitting (reply 123654),
 * which then refetches the account info. The title-bar `tv_right` toggles with `flag` and saves
 * through `EditAddr` (reply 13). The host must be an `AccountActivity` implementing
 * `YLtoGroupListener`. It receives "unpass" from a tap on `offGroup` in the rejected state and
 * "offgroup" after the 12 reply.
 */
package com.zalvania.comewellengineer.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseFragment;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.activity.AccountActivity;
import com.zalvania.comewellengineer.mine.bean.AccountManagerBaseInfoBean;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.HashMap;

/**
 * 加入易来 Inflate layout
 * 
 */
public class FragmentJoinYLAudit extends BaseFragment {
	/**
	 * Assigned in onAttach; receives "unpass" from the offGroup tap and "offgroup" from the 12
	 * reply.
	 */
	YLtoGroupListener mListener;
	@ViewInject(R.id.Join_select) private TextView jigou;
	@ViewInject(R.id.Join_Input) private TextView name;	
	@ViewInject(R.id.addr) private TextView addr;
	@ViewInject(R.id.status_tv) private TextView status;
	@ViewInject(R.id.tv_sstatus) private TextView reason;
	@ViewInject(R.id.textView2) private TextView unPassReason;
	@ViewInject(R.id.addr2)private EditText addr2;
	@ViewInject(R.id.offGroup) private TextView offGroup;
	@ViewInject(R.id.iv_status) private ImageView iv_status;
	@ViewInject(R.id.reEdit) private TextView reEdit;
	@ViewInject(R.id.rl_reason) private RelativeLayout reasonGroup;
	@ViewInject(R.id.rl_reason)private RelativeLayout account;
	/**
	 * Button in the activity's title bar, looked up in initView; starts hidden and is re-hidden in
	 * the passed state.
	 */
	private TextView tv_right;
	/**
	 * True while tv_right's editor is open, false while the plain address shows; flipped on every
	 * tv_right tap.
	 */
	boolean flag=false;
	/**
	 * Set from the audit state in reply 11 to "unCommit", "auditing", "pass" or "unpass"; null
	 * before the first reply and read only by the offGroup tap.
	 */
	String type;
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_join_yl_audit, null);
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		ViewUtils.inject(this,container);
		// Looked up through the activity because the view lives outside this fragment's container.
		tv_right=(TextView) getActivity().findViewById(R.id.tv_right);
		tv_right.setText("编辑");
		tv_right.setOnClickListener(this);
		tv_right.setVisibility(View.GONE);
		offGroup.setOnClickListener(this);
		reEdit.setOnClickListener(this);
		getAccountInfo();
	}

	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {
		case R.id.reEdit:
			// The button's label is its state: when it reads "提交" the tap submits, otherwise it
			// copies addr into the editor, swaps visibility and relabels itself so the next tap
			// submits.
			if ("提交".equals(reEdit.getText().toString().trim())) {
				ReEditInfoAndSave();
			}else {
				addr2.setText(addr.getText().toString().trim());
				addr.setVisibility(View.GONE);
				addr2.setVisibility(View.VISIBLE);
				offGroup.setVisibility(View.GONE);
				reEdit.setText("提交");
			}
			break;
		case R.id.offGroup:
			// Only the rejected state passes the tap to the host; in other states the tap does
			// nothing.
			if ("unpass".equals(type)) {
				mListener.onYLtoGroupListener("unpass");
			}
			break;
		case R.id.tv_right:
			if (flag){
				// An empty editor on save sends nothing and stays open, but flag is still flipped
				// below, so the next tap re-copies addr into the editor.
				if (addr2.getText()!=null&&!"".equals(addr2.getText().toString())) {
					tv_right.setText("编辑");
					addr.setText(addr2.getText().toString());
					addr2.setVisibility(View.GONE);
					addr.setVisibility(View.VISIBLE);
					EditAddr();
				}
			}else {
				tv_right.setText("保存");
				addr2.setText(addr.getText().toString());
				addr.setVisibility(View.GONE);
				addr2.setVisibility(View.VISIBLE);
			}
			flag=flag?false:true;
			break;
		default:
			break;
		}
	}
	private void ReEditInfoAndSave() {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map=new HashMap<String, String>();
			// A blank trimmed address only shows a toast; otherwise the request is posted with
			// code 123654.
			if (!"".equals(addr2.getText().toString().trim())&& addr2.getText().toString().trim()!=null) {
				map.put("streetDetail",addr2.getText().toString().trim());
				ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand, HttpConstant.ReEditInfoAndSave, map,((AccountActivity)getActivity()).mToken,123654));
			}else {
				showToast("请填写网点地址");
			}
		}
	}
	private void EditAddr() {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map=new HashMap<String, String>();
				// No emptiness check here because the tv_right branch checks before calling; the
				// reply arrives as 13.
				map.put("streetDetail",addr2.getText().toString().trim());
				ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", hand, HttpConstant.EditWebSite, map,((AccountActivity)getActivity()).mToken,13));
			
		}
	}
	private void getAccountInfo() {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("streetDetail","");
			// Called at start and again after a successful re-edit (123654) so the status views
			// follow the server.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand, HttpConstant.LoginEndPerFectInfo, map,((AccountActivity)getActivity()).mToken,11));
		}
	}
	private void OffGroup11() {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			HashMap<String, String> map=new HashMap<String, String>();
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", hand, HttpConstant.ExitAuth, map,((AccountActivity)getActivity()).mToken,12));
		}
	}
	private Gson gson;
	Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			gson=new Gson();
			switch (msg.what) {
			case 11:
				// The reply wraps the account bean under "object", e.g.
				// {"object":{"networkAudtitState":"2",...}}.
				AccountInfo mInfo=gson.fromJson(msg.obj.toString(), AccountInfo.class);
				// A null or empty name leaves the field's previous text.
				if (mInfo.object.enterpriseName!=null&& !"".equals( mInfo.object.enterpriseName)) {
					jigou.setText(mInfo.object.enterpriseName.toString());
				}
				if (mInfo.object.networkName!=null&&!"".equals(mInfo.object.networkName)) {
					name.setText(mInfo.object.networkName.toString());
				}
				// State "0" records the type only and changes no views.
				if ("0".equals(mInfo.object.networkAudtitState)) {
					type="unCommit";
				}else if("1".equals(mInfo.object.networkAudtitState)){//审核中
						type="auditing";
						status.setText("审核中");
						reEdit.setVisibility(View.GONE);
						offGroup.setVisibility(View.GONE);
						reason.setVisibility(View.VISIBLE);
						reason.setText("您的信息正在审核，请耐心等待");
						account.setVisibility(View.GONE);
						iv_status.setBackgroundResource(R.drawable.accountmag_looking);
				}else if("2".equals(mInfo.object.networkAudtitState)){//已通过
					type="pass";
					status.setText("已通过");
					reEdit.setVisibility(View.GONE);
					reason.setVisibility(View.GONE);
					account.setVisibility(View.GONE);
					iv_status.setBackgroundResource(R.drawable.accountmag_pass);
					// Person type "4" is what FragmentJoinYL stores after submitting; with it the
					// offGroup view and the edit button stay hidden.
					if ("4".equals(SharedPrefHelper.getInstance().getPersonType())) {
						offGroup.setBackgroundResource(R.drawable.bg_graycontent);
						if (mInfo.object.currentEngineerIdentity!=null&&!"".equals(mInfo.object.currentEngineerIdentity)&& "4".equals(SharedPrefHelper.getInstance().getPersonType())) {
							tv_right.setText("编辑");
							tv_right.setVisibility(View.GONE);
						}
						offGroup.setVisibility(View.GONE);
					}
				}else if ("3".equals(mInfo.object.networkAudtitState)) {
					status.setText("审核未通过");
					reason.setVisibility(View.GONE);
					reasonGroup.setVisibility(View.VISIBLE);
					unPassReason.setText(mInfo.object.auditReason);
					reEdit.setVisibility(View.VISIBLE);
					account.setVisibility(View.VISIBLE);
					iv_status.setBackgroundResource(R.drawable.accountmag_stop);
					offGroup.setVisibility(View.VISIBLE);
					offGroup.setBackgroundResource(R.drawable.bg_red_content_stroke);
					offGroup.setText("选择自己上传资质");
					type="unpass";
				}
				// Written for every reply, including unrecognized states, replacing the "1" stored
				// after submission.
				SharedPrefHelper.getInstance().setNetWorkAduitStatus(mInfo.object.networkAudtitState);
				// A null streetDetail keeps the address's previous text.
				if (mInfo.object.streetDetail!=null) {
					addr.setText(mInfo.object.streetDetail);
				}
				break;
			case 12:
				// Reply to the ExitAuth request; the host is told with "offgroup".
				showToast("脱离机构...");
				mListener.onYLtoGroupListener("offgroup");
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(getActivity());
				((AccountActivity)FragmentJoinYLAudit.this.getActivity()).softApplication.quit();
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			// Reply to EditAddr; addr was already updated before the request, so only the keyboard
			// and the label are reset.
			case 13:
				showToast("修改成功");
				closeSoftKeyBoard();
				tv_right.setText("编辑");
				break;
			// Copies the editor into addr, then refetches the account info so the status views
			// match the server.
			case 123654:
				dismissProgressDialog();
				showToast("修改成功");
				addr.setText(addr2.getText().toString().trim());
				addr2.setVisibility(View.GONE);
				addr.setVisibility(View.VISIBLE);
				getAccountInfo();
				break;
			default:
				break;
			}
			
		};
	};
	/**
	 * 关闭软键盘
	 */
	private void closeSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the editor's window token, so it hides the keyboard opened for the address field.
		imm.hideSoftInputFromWindow(addr2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time when the host does not implement YLtoGroupListener.
			mListener = (YLtoGroupListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IndexListener");
		}
	}
	/***********fragment与Activity通信common interface******************/
	class AccountInfo{
		/**
		 * The account bean read under the JSON key "object"; supplies the names, audit state,
		 * reason and street.
		 */
		AccountManagerBaseInfoBean object;
	}
    /**
     * Implemented by the host activity, which receives the actions "unpass" and "offgroup".
     */
    public interface YLtoGroupListener {
        public void onYLtoGroupListener(String action);
    }
}
