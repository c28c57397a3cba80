/*
 * Binds EngineerListAdapterBean items, taken from MyBaseAdapter's getItemList, to rows for
 * choosing an engineer. Each row shows a photo, name, phone and job number, a certification label,
 * grey styling for engineers who are offline, and a selected or unselected mark. Rows are recycled
 * through a ViewHolder kept in the view tag. Each property set in one branch is therefore reset in
 * the other branch, so a reused row never keeps the look of its previous bean.
 */
package com.zalvania.comewellengineer.mine.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.mine.bean.EngineerListAdapterBean;

public class AppointAdapter extends MyBaseAdapter<EngineerListAdapterBean> {
	/**
	 * Kept for inflating rows and for looking up color resources while binding.
	 */
	private final Context context;

	public AppointAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		// A new row is inflated and its views are found once. Recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_appointengineer, null);
			hold.grade = (ImageView) convertView.findViewById(R.id.iv_grade);// 工程师等级
			hold.jobnumber = (TextView) convertView.findViewById(R.id.tv_jobnumber);// 工程师工号
			hold.phone = (TextView) convertView.findViewById(R.id.tv_phone_number);// 工程师电话
			// setFlags replaces every paint flag with the underline flag, so the next line has to
			// turn anti-aliasing back on.
			hold.phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			hold.phone.getPaint().setAntiAlias(true);
			
			hold.tips1 =  (TextView) convertView.findViewById(R.id.job_number);// 工程师工号
			hold.tips2 =  (TextView) parent.findViewById(R.id.tv_phone);// 手机号
			hold.myheadding = (ImageView) convertView.findViewById(R.id.my_headimg2);
			hold.state = (TextView) convertView.findViewById(R.id.mine_state2);// 认证状态
			hold.tu = (ImageView) convertView.findViewById(R.id.iv_tu);
			hold.name = (TextView) convertView.findViewById(R.id.mine_name2);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		EngineerListAdapterBean bean = getItemList().get(position);
		hold.phone.setText(bean.phone);
		hold.name.setText(bean.name);
		hold.jobnumber.setText(bean.jobNumber);
		// equals is called on the field itself, so certification must not be null. For example,
		// "0" falls through to the last branch and shows 审核中.
		if(bean.certification.equals("1")){// 1 已认证，2 未通过，其余审核中
			hold.state.setText("已认证");
		}else if(bean.certification.equals("2")){
			hold.state.setText("未通过");
		}else{
			hold.state.setText("审核中");
		}
		// The stored relative photo path is appended to the image host and loaded by iLoader2.
		SoftApplication.iLoader2.displayImage("http://images.example/"+bean.personalPhotoPath, hold.myheadding);
		
		// Any value other than "1", including null, counts as offline.
		if(!"1".equals(bean.IsOnLine)){// 置灰图标
			hold.name.setTextColor(context.getResources().getColor(R.color.gray));
			hold.phone.setTextColor(context.getResources().getColor(R.color.gray));
			hold.jobnumber.setTextColor(context.getResources().getColor(R.color.gray));
			hold.grade.setBackgroundResource(R.drawable.icon_phone_no);
			hold.state.setBackgroundResource(R.drawable.bg_graycontent);
		}else{// a recycled row drops the grey
			hold.name.setTextColor(context.getResources().getColor(R.color.black));
			hold.phone.setTextColor(context.getResources().getColor(R.color.black));
			hold.jobnumber.setTextColor(context.getResources().getColor(R.color.black));
			// Resource 0 removes the background that the offline branch may have set on this
			// recycled view.
			hold.grade.setBackgroundResource(0);
			hold.state.setBackgroundResource(0);
		}
		
		// IsSelect sets the tick icon, so a row's selection is redrawn from the bean on every
		// bind.
		if(bean.IsSelect){//是否选中
			 hold.tu.setBackgroundResource(R.drawable.address_yes);
		}else{
			 hold.tu.setBackgroundResource(R.drawable.address_no);
		}
		return convertView;
	}

	/**
	 * Caches the row's views after the first inflate.
	 */
	class ViewHolder {
		TextView tips1, name, phone, tips2, jobnumber, state;
		ImageView grade,myheadding,tu;
	}
}
