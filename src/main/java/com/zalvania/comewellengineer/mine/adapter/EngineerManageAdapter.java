/*
 * Fills engineer list rows with phone, name, certification state and a head image, and wires two
 * row actions. A tap on the edit area opens EdatEngineerActivity with the row's bean as the
 * "engineer" extra. A tap on the power area passes the position to the callback set with
 * setll_powerCallBack, unless the row is the logged-in engineer, in which case a toast is shown
 * instead. Rows come from getItemList() of MyBaseAdapter, and recycled rows reuse the holder kept
 * in the view tag.
 */
package com.zalvania.comewellengineer.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.mine.activity.EdatEngineerActivity;
import com.zalvania.comewellengineer.mine.bean.EngineerListBean;

/**
 * 工程管理适配器
 */
public class EngineerManageAdapter extends MyBaseAdapter<EngineerListBean> {

	/**
	 * Set through setll_powerCallBack. The power click calls it directly, so it must be set before
	 * a power area of another engineer's row is tapped.
	 */
	LlpowerCallBack LlpowerCallBack;
	private Context context; 
	int flag;
	public EngineerManageAdapter(Context context){
		super(context);
		this.context = context;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,R.layout.item_mypersonal, null);
			viewHolder.textView =(TextView)convertView.findViewById(R.id.textView);
			viewHolder.ll_compile = (LinearLayout)convertView.findViewById(R.id.ll_compile);
			viewHolder.ll_power = (LinearLayout)convertView.findViewById(R.id.ll_power);
			viewHolder.phone = (TextView)convertView.findViewById(R.id.tv_telephone);
			viewHolder.branch = (TextView)convertView.findViewById(R.id.mine_branch);
			viewHolder.name = (TextView)convertView.findViewById(R.id.mine_name);
			viewHolder.myhead = (ImageView)convertView.findViewById(R.id.my_headimg);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder)convertView.getTag();
		}
	// Declared final so that the click listeners created below capture this row's bean. The
	// listeners are set again on every bind, so a recycled row acts on its current item.
	final	EngineerListBean engineer = getItemList().get(position);
		viewHolder.phone.setText(engineer.phone);
		viewHolder.name.setText(engineer.name);
		viewHolder.branch.setText(engineer.certification);
		// Only a certification of "1" shows 已认证, and any other value, including null, shows 未认证.
		// Either text replaces the raw value set on the line above.
		if("1"==engineer.certification||"1".equals(engineer.certification)){
			viewHolder.branch.setText("已认证");
		}else{
			viewHolder.branch.setText("未认证");
		}
		// The address is a fixed prefix plus personalPhotoPath, and the application's shared
		// iLoader2 loads it into the head view.
		String url = "http://images.example/"+engineer.personalPhotoPath;
		SoftApplication.iLoader2.displayImage(url,viewHolder.myhead);
		viewHolder.ll_compile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				context.startActivity(new Intent().setClass(context, EdatEngineerActivity.class).putExtra("engineer", engineer));
			}
		});
		viewHolder.ll_power.setTag(position);
		viewHolder.ll_power.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isMySelf returns true when the ids differ, so the callback runs for other
				// engineers and the toast appears for the current one.
				if(isMySelf(engineer.engineerId)){
				LlpowerCallBack.callBacks(position);
				}else{
					Toast.makeText(context, "不允许修改自己的权限", 1).show();
				}
			}
		});
		
		return convertView;
	}
	public void setll_powerCallBack(LlpowerCallBack LlpowerCallBack){
		this.LlpowerCallBack = LlpowerCallBack;
	}
	
	public interface LlpowerCallBack{
		void callBacks(int position);
	}
	class ViewHolder{
		TextView textView;
		TextView phone;
		private TextView name;
		private TextView branch;
		private ImageView myhead;
		private LinearLayout ll_compile;
		private LinearLayout ll_power;
	}
	
	/**
	 * 判断是否不是自己，是自己时返回 false
	 * 
	 * @param userId2
	 * @return
	 */
	private boolean isMySelf(String userId2) {
		// Compares the engineer id stored in SharedPrefHelper with the given id. For example, a
		// stored "42" with a given "42" returns false, and a given "7" returns true.
		String userId1 = SharedPrefHelper.getInstance().getEngineerId();
		if (userId1.equals(userId2)) {
			return false;
		} else {
			return true;
		}
	}
}
