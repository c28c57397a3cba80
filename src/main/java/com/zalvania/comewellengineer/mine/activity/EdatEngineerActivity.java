/*
 * Shows one engineer's details and lets the user delete that engineer from their team.
 * setContentLayout reads the EngineerListBean from the Intent extra "engineer", and
 * dealLogicAfterInitView fills the name, certification status, job number, phone and photo from
 * it. The delete row passes through isMySelf, then a confirmation popup, then getDeleteEngineer.
 * That method sends a GET whose reply code 13 shows a toast and closes the screen.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.login.bean.UserTokenInfo;
import com.zalvania.comewellengineer.mine.bean.EngineerListBean;
import com.zalvania.comewellengineer.util.NetUtil;
import com.zalvania.comewellengineer.widget.CenterPopwindow;

import java.util.HashMap;

public class EdatEngineerActivity extends BaseActivity
{
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.mine_name2)
	private TextView mine_name;
	@ViewInject(R.id.mine_state2)
	private TextView mineState;
	@ViewInject(R.id.tv_job_number)
	private TextView phoneNumber;
	@ViewInject(R.id.tv_jobnumber)
	private TextView jobnumber;
	@ViewInject(R.id.my_headimg)
	private ImageView my_headimg;
	@ViewInject(R.id.rl_delete)
	private RelativeLayout rl_delete;
	EngineerListBean engineer;
	UserTokenInfo token;
	/**
	 * Access token read once, when the activity object is constructed, and sent with the delete
	 * request.
	 */
	String mToken=getUserToken().access_token;
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
			case -1:
				showToast("网络连接超时");
				break;
			case -2:
				Object object = msg.obj;
				showToast(object.toString());
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(EdatEngineerActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(EdatEngineerActivity.this);
				softApplication.quit();
				break;
			case 13:
				showToast("删除成功！");
				// Views are refilled from the bean just before the screen closes.
				dealLogicAfterInitView();
				finish();
			break;
			}
		};
	};

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_eadtingengineer);
		ViewUtils.inject(this);
		engineer = (EngineerListBean) getIntent().getSerializableExtra("engineer");
	}

	@Override
	public void dealLogicBeforeInitView()
	{
	}

	@Override
	public void initView()
	{
		iv_left.setVisibility(View.VISIBLE);
		frist_left.setOnClickListener(this);
		frist_title.setText("编辑工程师");
		frist_right.setOnClickListener(this);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("取消");
		rl_delete.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView()
	{
		if (engineer != null)
		{
			// A null or empty name falls back to a fixed display name.
			if (engineer.name != null&&!"".equals(engineer.name))
			{
				mine_name.setText(engineer.name);
			}else
			{
				mine_name.setText("店小二");
			}
			// Certification "1" shows verified, "2" rejected, and any other value pending review.
			if (engineer.certification.equals("1"))
			{
				mineState.setText("已认证");
			}else if (engineer.certification.equals("2"))
			{
				mineState.setText("未通过");
			}else
			{
				mineState.setText("审核中");
			}
			jobnumber.setText(engineer.jobNumber);
			phoneNumber.setText(engineer.phone);
			// The photo URL is the fixed base address followed by the bean's personalPhotoPath,
			// loaded through the shared image loader.
			SoftApplication.iLoader2.displayImage("http://photos.example/" + engineer.personalPhotoPath, my_headimg);
		}else
		{
			showToast("您手下没有人马，赶紧招兵买马吧！");
		}	
	}

	@Override
	public void onClickEvent(View view)
	{
		switch (view.getId())
		{
		case R.id.rl_delete:
			if (engineer == null)
			{
				break;
			}
			// isMySelf returns true when the shown engineer is someone else, so the popup opens
			// only for other engineers; for the user's own entry a refusal toast appears instead.
			if (isMySelf())
			{
				showPop(9);
			}else
			{
				showToast("不允许删除自己");
			}
			break;
		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:
			finish();
			break;
		}

	}
	
	private void getDeleteEngineer()
	{
		if (!NetUtil.isNetDeviceAvailable(EdatEngineerActivity.this))
		{
			showToast(getString(R.string.network_is_not_available));
		}
		else
		{
			HashMap<String, String> map = new HashMap<String, String>();
			// The id comes from the bean passed in, which the guard above has checked is not null.
			map.put("engineerId", engineer.engineerId);
			// Reply code 13 is handled by case 13 of the handler.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.delete_engineer, map, mToken, 13));
		}
	}
	
	
	private void showPop(int flag)
	{
		CenterPopwindow pop = new CenterPopwindow(EdatEngineerActivity.this, flag, null, null, 0, null);
		// The popup reports the user's choice back through this callback as a flag.
		pop.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1()
		{
			
			@Override
			public void callback(int flag, String name)
			{
				switch (flag)
				{
				// Flag 14 confirms the delete. Flag 0 cancels and also finishes this screen.
				case 14:// 确定

					getDeleteEngineer();
					break;
				case 0://取消
					finish();
					break;
				}
				
			}
		});
		// The popup is anchored to the view with id ca in this layout.
		pop.ShowPopupWindow(findViewById(R.id.ca));
	}

	// true when the shown engineer is not the logged-in engineer
	private boolean isMySelf()
	{
		// Compares the stored id of the logged-in engineer with the shown one; stored "7" and
		// shown "7" give false, which blocks the delete.
		return !SharedPrefHelper.getInstance().getEngineerId().equals(engineer.engineerId);
	}
	
	

}
