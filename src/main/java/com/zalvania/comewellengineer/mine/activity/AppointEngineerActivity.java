/*
 * Lists the logged-in user's subordinate engineers and assigns the order passed in the launching
 * Intent to the one the user picks. initView starts a POST that fetches the list, and the
 * handler's case 11 turns the reply into adapter rows. Tapping an online row marks it as the
 * single selection and records its id. The confirm button then sends the order number and that id
 * in a GET whose reply (case 12) shows a toast and closes the screen.
 */
package com.zalvania.comewellengineer.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.network.JsonRunnable;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.mine.adapter.AppointAdapter;
import com.zalvania.comewellengineer.mine.bean.EngineerListAdapterBean;
import com.zalvania.comewellengineer.mine.bean.EngineerListBean;
import com.zalvania.comewellengineer.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppointEngineerActivity extends BaseActivity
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
	@ViewInject(R.id.lv_appoint)
	private ListView lv_appoint;
	private AppointAdapter appointAdapter;
	/**
	 * Raw beans from the server; adapterList is built from it in the same order, so a row position
	 * indexes both lists.
	 */
	private final List<EngineerListBean> list = new ArrayList<>();
	private final List<EngineerListAdapterBean> adapterList = new ArrayList<>();
	private String ordernum;
	/**
	 * Set only by tapping an online row; it stays null until then, and PointOrder refuses to send
	 * while it is null.
	 */
	private String engineerID;
	
	/**
	 * Gets the results posted by JsonRunnable, keyed by the request code passed to it: 11 for the
	 * list, 12 for the assignment; negative codes are timeout, server message and invalid session.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				Object object = msg.obj;
				showToast(object.toString());
				break;
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				// Invalid session: opens login, wipes stored preferences, stops push delivery and
				// quits the application.
				startActivity(new Intent().setClass(AppointEngineerActivity.this, LoginActivity.class));
				SharedPrefHelper.getInstance().clearAllInfo();
				JPushInterface.stopPush(AppointEngineerActivity.this);
				softApplication.quit();
				break;
			case 11:
				// The reply JSON carries the engineer array under the key "object"; if either is
				// missing the current rows are left untouched.
				Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
				if (mInfo!=null&&mInfo.object!=null)
				{
					// Both lists are cleared before refilling so a repeated load replaces rows
					// instead of appending duplicates.
					list.clear();
					adapterList.clear();
					list.addAll(mInfo.object);
					for (int i = 0; i < list.size(); i++)
					{
						EngineerListAdapterBean engineerInfo = new EngineerListAdapterBean();
						engineerInfo.certification=list.get(i).certification;
						// The server's egStatus becomes IsOnLine, which the click listener tests
						// before allowing a selection.
						engineerInfo.IsOnLine=list.get(i).egStatus;
						engineerInfo.jobNumber=list.get(i).jobNumber;
						engineerInfo.name=list.get(i).name;
						engineerInfo.personalPhotoPath=list.get(i).personalPhotoPath;
						engineerInfo.phone=list.get(i).phone;
						engineerInfo.engineerid=list.get(i).engineerId;
						adapterList.add(engineerInfo);
					}
					appointAdapter.setItemList(adapterList);
					appointAdapter.notifyDataSetChanged();
				}
				break;
			case 12:
				showToast("指派成功");
				finish();
				break;
			}
		};
	};

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_appointengineer);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
	}

	@Override
	public void initView()
	{
		// Order number from the caller, sent with the assign request.
		ordernum=getIntent().getStringExtra("ordernum");
		frist_title.setText("选择工程师");
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setText("确认");
		tv_right.setVisibility(View.VISIBLE);
		appointAdapter=new AppointAdapter(AppointEngineerActivity.this);
		lv_appoint.setAdapter(appointAdapter);
		lv_appoint.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				// offline engineers ("0") cannot be selected
				if (!"0".equals(adapterList.get(position).IsOnLine))
				{
					// All flags are reset first so only one row stays marked; tapping row 2 after
					// row 0 leaves just row 2 selected.
					for (int i = 0; i < adapterList.size(); i++)
					{
						adapterList.get(i).IsSelect=false;
					}
					adapterList.get(position).IsSelect=true;
					engineerID=adapterList.get(position).engineerid;
					appointAdapter.notifyDataSetChanged();
				}				
			}
		});
		// Called last, after the adapter exists, because case 11 writes into appointAdapter.
		getEngineerList();
	}

	@Override
	public void dealLogicAfterInitView()
	{
	}
	
	private void getEngineerList()
	{
		if (!NetUtil.isNetDeviceAvailable(AppointEngineerActivity.this))
		{
			showToast(getString(R.string.network_is_not_available));
		}
		else
		{

			HashMap<String, String> maps = new HashMap<String, String>();
			// Sent with no parameters; the token passed alongside is enough to pick out the
			// subordinates.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPPOST", handler, HttpConstant.getSubordinate, maps, mToken, 11));
		}
	}
	
	private void PointOrder()
	{
		if (engineerID == null)
		{
			showToast("请选择工程师");
			return;
		}
		if (!NetUtil.isNetDeviceAvailable(AppointEngineerActivity.this))
		{
			showToast(getString(R.string.network_is_not_available));
		}
		else
		{

			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("ordernum", ordernum);
			maps.put("engineerid", engineerID);
			// Reply code 12 makes the handler show the success toast and finish.
			ThreadPoolUtils.execute(new JsonRunnable("HTTPGET", handler, HttpConstant.PointOrder, maps, mToken, 12));
		}
	}
	
	@Override
	public void onClickEvent(View view)
	{
		switch (view.getId())
		{
		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:
			PointOrder();
			break;

		default:
			break;
		}
	}
	/**
	 * Gson target for the list reply; only the "object" field is read.
	 */
	class Info
	{
		List<EngineerListBean>object;
	}

}
