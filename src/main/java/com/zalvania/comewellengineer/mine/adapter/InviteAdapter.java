/*
 * Shows invitation rows with send time, content and an accept state, and forwards agree and refuse
 * taps to the callbacks set through setAgreeCallBack and setRefuseCallBack. The type passed to the
 * constructor decides whether pending invitations show the agree/refuse bar. Rows come from
 * getItemList() of MyBaseAdapter, and holders are reused from the view tag.
 */
package com.zalvania.comewellengineer.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.mine.bean.InviteInfo;
import com.zalvania.comewellengineer.util.DateUtil;

public class InviteAdapter extends MyBaseAdapter<InviteInfo>{


	private Context context;
	AgreeCallBack AgreeCallBack;
	RefuseCallBack RefuseCallBack;
	ViewHolder viewHolder;
	/**
	 * When this is "1", pending rows hide the agree/refuse bar, and any other value shows it.
	 */
	String type;
	public InviteAdapter(Context context,String type){
		super(context);
		this.context = context;
		this.type =type;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,R.layout.item_invite, null);
			viewHolder.agree = (TextView)convertView.findViewById(R.id.tv_agree);
			viewHolder.refuse = (TextView)convertView.findViewById(R.id.tv_refuse);
			viewHolder.sendTime = (TextView)convertView.findViewById(R.id.tv_data);
			viewHolder.content = (TextView)convertView.findViewById(R.id.tv_describe);
			viewHolder.status = (TextView)convertView.findViewById(R.id.tv_status);
			viewHolder.bar = (RelativeLayout)convertView.findViewById(R.id.rl_bar);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder)convertView.getTag();
		}
		final InviteInfo invoite = getItemList().get(position);
		// sendTime must be a string of milliseconds, because Long.valueOf throws
		// NumberFormatException for text that is not a whole number, such as an empty string.
		viewHolder.sendTime.setText(DateUtil.getStringDateFromMilliseconds(Long.valueOf(invoite.sendTime)));
		viewHolder.content.setText(invoite.content);
		// isAccept "0" means pending: the status is hidden and the bar follows type. "1" shows 已同意
		// and any other value shows 已拒绝, and both of these hide the bar, leaving no answer buttons
		// on a decided row.
		if(invoite.isAccept.equals("0")){
			if(type.equals("1")){
				viewHolder.bar.setVisibility(View.GONE);
			}else{
				viewHolder.bar.setVisibility(View.VISIBLE);
			}
			viewHolder.status.setVisibility(View.GONE);
		}else if(invoite.isAccept.equals("1")){
			viewHolder.status.setVisibility(View.VISIBLE);
			viewHolder.status.setText("已同意");
			viewHolder.bar.setVisibility(View.GONE);
		}else{
			viewHolder.status.setVisibility(View.VISIBLE);
			viewHolder.status.setText("已拒绝");
			viewHolder.bar.setVisibility(View.GONE);
		}
		// Both listeners are set again on each bind, so they report this row's position and the
		// isAccept value read at bind time. The matching callback must be set before a tap, since
		// each handler calls it directly.
		viewHolder.refuse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RefuseCallBack.callBack(position,invoite.isAccept);
			}
		});
		viewHolder.agree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AgreeCallBack.callBack2(position,invoite.isAccept);
			}
		});
		return convertView;
	}
	
	
	public void setRefuseCallBack(RefuseCallBack RefuseCallBack){
		this.RefuseCallBack = RefuseCallBack;
	}
	
	public void setAgreeCallBack(AgreeCallBack AgreeCallBack){
		this.AgreeCallBack = AgreeCallBack;
	}
	
	
	public interface AgreeCallBack{
		void callBack2(int position,String isAccept);
	}
	
	public interface RefuseCallBack{
		void callBack(int position,String isAccept);
	}
	
	class ViewHolder{
		TextView sendTime;
		TextView content;
		TextView acceptState;
		TextView addegId;
		TextView agree;
		TextView refuse;
		TextView isAccept;
		TextView status;
		RelativeLayout bar;
	}
	

}
