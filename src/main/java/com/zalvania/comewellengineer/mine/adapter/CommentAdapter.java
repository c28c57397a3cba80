/*
 * Binds CommentBean items to comment rows. Each row shows the review text, service type, order
 * number, the reviewer name (masked when anonymous), the overall rating, the date, an avatar, up
 * to two follow-up replies and up to five photos. Taps are passed back to the caller: the reply
 * icon goes through ReplyCallBack with the order number and name, each photo goes through
 * YesCallBack with the row position and slot, and "see more" opens MoreCommentActivity for that
 * order. Both callbacks are called without a null check, so each must be set before the user taps.
 * imgPathlist and path are shared fields, refilled on every getView, and hold only the row being
 * bound.
 */
package com.zalvania.comewellengineer.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.mine.activity.MoreCommentActivity;
import com.zalvania.comewellengineer.mine.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论适配器
 * 
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the caller's later changes show after the list is refreshed.
	 */
	private List<CommentBean> list;
	private ReplyCallBack ReplyCallBack;
	private YesCallBack YesCallBack;
	/**
	 * The comma-split storagePath of the row bound most recently.
	 */
	String[] path;
	/**
	 * The five photo views in slot order, rebuilt at the start of each getView.
	 */
	List<ImageView> imgPathlist = new ArrayList<ImageView>();
	Bitmap bitmap=null;

	public CommentAdapter(Context context, List<CommentBean> baf) {
		this.context = context;
		this.list = baf;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is simply the position, so ids are not stable across inserts or removals.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_activity_all_comment, null);
			hold.FristComment = (TextView) convertView.findViewById(R.id.tv_describe);// 首条评论
			hold.name = (TextView) convertView.findViewById(R.id.shi_name);// 订单评论人
			hold.date = (TextView) convertView.findViewById(R.id.tv_date);// 评论时间
			hold.img = (ImageView) convertView.findViewById(R.id.my_headimg);// 头像
			hold.content = (LinearLayout) convertView.findViewById(R.id.ll_content);// 评论
			hold.service = (TextView) convertView.findViewById(R.id.tv_service);// 服务类型
			hold.idnumber = (TextView) convertView.findViewById(R.id.tv_idnumber);// 订单编号
			hold.say = (TextView) convertView.findViewById(R.id.kehuSay);// 客户回复
			hold.mesay = (TextView) convertView.findViewById(R.id.woSay);// 我
			hold.integration = (TextView) convertView.findViewById(R.id.mine_integration);// 综合评价
			hold.reply = (ImageView) convertView.findViewById(R.id.ReplyComment);// 回复图标
			hold.seeMore = (TextView) convertView.findViewById(R.id.tv_more);// 查看更多
			hold.MineName = (TextView) convertView.findViewById(R.id.woName);// 我
			hold.replyName = (TextView) convertView.findViewById(R.id.kehuName);// 客户
			//--------------照片-----------------//
			hold.img_photo1=(ImageView)convertView.findViewById(R.id.img_photo1);
			hold.img_photo2=(ImageView)convertView.findViewById(R.id.img_photo2);
			hold.img_photo3=(ImageView)convertView.findViewById(R.id.img_photo3);
			hold.img_photo4=(ImageView)convertView.findViewById(R.id.img_photo4);
			hold.img_photo5=(ImageView)convertView.findViewById(R.id.img_photo5);
			hold.img_photo_LL=(LinearLayout)convertView.findViewById(R.id.img_photo_LL);
			
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		
		// Slot order 1 to 5 makes index i match both path[i] and the photoID sent to YesCallBack.
		imgPathlist.clear();
		imgPathlist.add(hold.img_photo1);
		imgPathlist.add(hold.img_photo2);
		imgPathlist.add(hold.img_photo3);
		imgPathlist.add(hold.img_photo4);
		imgPathlist.add(hold.img_photo5);
		
		if(list.get(position).evaluateInfo != null && !"".equals(list.get(position).evaluateInfo)){
			hold.FristComment.setText(list.get(position).evaluateInfo);// 评论简介
		}else{
			hold.FristComment.setText("");
		}
		if(list.get(position).orderTitle != null && !"".equals(list.get(position).orderTitle)){
			String num = list.get(position).orderTitle;
			// Only the last two characters are compared. A title ending in 维修 is shown as it is,
			// and any other title becomes 保养订单.
			if("维修".equals(num.substring(num.length() - 2, num.length()))){
				hold.service.setText(list.get(position).orderTitle);// 订单类型
			}else{
				hold.service.setText("保养订单");
			}
		}else{
			hold.service.setText("");
		}
		if(list.get(position).ordernum != null && !"".equals(list.get(position).ordernum)){
			hold.idnumber.setText(list.get(position).ordernum);// 订单号
		}else{
			hold.idnumber.setText("");
		}
		// The literal string "null" counts as no name. "0" shows the full name. "1" keeps the
		// first character, so "Lee" becomes "L**".
		if(list.get(position).name != null && !"".equals(list.get(position).name) && !"null".equals(list.get(position).name)){
			if("0".equals(list.get(position).isAnonymous)){
				hold.name.setText(list.get(position).name);
			}else if("1".equals(list.get(position).isAnonymous)){
				hold.name.setText(list.get(position).name.substring(0, 1) + "**");
			}
		}else{
			hold.name.setText("***");
		}
		if(list.get(position).evaluate != null && !"".equals(list.get(position).evaluate)){
			if("1".equals(list.get(position).evaluate)){//0中评 -1差评 1 好评
				hold.integration.setText("综合评价:好评");// 整体感觉
			}else if("0".equals(list.get(position).evaluate)){
				hold.integration.setText("综合评价:中评");// 整体感觉
			}else if("-1".equals(list.get(position).evaluate)){
				hold.integration.setText("综合评价:差评");// 整体感觉
			}
		}else{
			hold.integration.setText("");
		}
		if(list.get(position).evaluateDate != null && !"".equals(list.get(position).evaluateDate)){
			hold.date.setText(list.get(position).evaluateDate);// 日期
		}else{
			hold.date.setText("");
		}
		// With one reply, only the first name and text pair is shown and the second pair is
		// hidden. With two replies, both pairs are shown.
		if(list.get(position).evaluates != null && list.get(position).evaluates.size() != 0){
			hold.content.setVisibility(View.VISIBLE);
			if(list.get(position).evaluates.size() == 1){
				if("0".equals(list.get(position).evaluates.get(0).isAnonymous)){
					hold.MineName.setText(list.get(position).evaluates.get(0).name + "：");
				}else if("1".equals(list.get(position).evaluates.get(0).isAnonymous) && list.get(position).evaluates.get(0).name != null){
					hold.MineName.setText(list.get(position).evaluates.get(0).name.substring(0, 1) + "**：");
				}
				// This check runs after the anonymity branch so that it overrides it. A missing,
				// empty or "null" name always ends up as "***：".
				if("null".equals(list.get(position).evaluates.get(0).name) || list.get(position).evaluates.get(0).name == null || "".equals(list.get(position).evaluates.get(0).name)){
					hold.MineName.setText("***：");
				}
				hold.mesay.setText(list.get(position).evaluates.get(0).evaluateInfo);
				hold.say.setVisibility(View.GONE);
				hold.replyName.setVisibility(View.GONE);
			}
			else if(list.get(position).evaluates.size() == 2){
				if("0".equals(list.get(position).evaluates.get(0).isAnonymous)){
					hold.MineName.setText(list.get(position).evaluates.get(0).name + "：");
				}else if("1".equals(list.get(position).evaluates.get(0).isAnonymous) && list.get(position).evaluates.get(0).name != null){
					hold.MineName.setText(list.get(position).evaluates.get(0).name.substring(0, 1) + "**：");
				}
				hold.mesay.setText(list.get(position).evaluates.get(0).evaluateInfo);
				if("null".equals(list.get(position).evaluates.get(0).name) || list.get(position).evaluates.get(0).name == null || "".equals(list.get(position).evaluates.get(0).name)){
					hold.MineName.setText("***：");
				}
				if("0".equals(list.get(position).evaluates.get(1).isAnonymous)){
					hold.replyName.setText(list.get(position).evaluates.get(1).name + "：");
				}else if("1".equals(list.get(position).evaluates.get(1).isAnonymous) && list.get(position).evaluates.get(1).name != null){
					hold.replyName.setText(list.get(position).evaluates.get(1).name.substring(0, 1) + "**：");
				}
				if("null".equals(list.get(position).evaluates.get(1).name) || list.get(position).evaluates.get(1).name == null || "".equals(list.get(position).evaluates.get(1).name)){
					hold.replyName.setText("***：");
				}
				hold.say.setText(list.get(position).evaluates.get(1).evaluateInfo);
				hold.say.setVisibility(View.VISIBLE);
				hold.replyName.setVisibility(View.VISIBLE);
			}
			
		}else{
			// With no replies the whole reply block is hidden. The name and text views keep old
			// values but cannot be seen.
			hold.content.setVisibility(View.GONE);
		}
		
		// With no avatar the drawable is cleared, so a recycled row does not keep the previous
		// comment's avatar.
		if(list.get(position).userPhoto != null && !"".equals(list.get(position).userPhoto)){
    		SoftApplication.iLoader.displayImage("http://images.example/"+list.get(position).userPhoto,hold.img);
    		hold.FristComment.setText(list.get(position).evaluateInfo);// 评论简介
		}else{
			hold.img.setImageDrawable(null);
		}

		// The listener captures this row's final position. Binding again replaces it, so a
		// recycled view always opens its current order.
		hold.seeMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MoreCommentActivity.class);
				intent.putExtra("ordernum", list.get(position).ordernum);
				context.startActivity(intent);
			}
		});

		hold.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Passes the raw reviewer name, not the masked text shown in the row.
				ReplyCallBack.callBack(list.get(position).ordernum,list.get(position).name);
			}
		});

		// All five slots are hidden first, so a recycled row that had more photos does not keep
		// the extra ones.
		for (int i = 0; i < 5; i++) {
			imgPathlist.get(i).setVisibility(View.GONE);
		}

		
		if (list.get(position).storagePath !=null && !"".equals(list.get(position).storagePath)){
			hold.img_photo_LL.setVisibility(View.VISIBLE);
			// For example, "a.jpg,b.jpg" fills and shows slots 0 and 1 and leaves slots 2 to 4
			// hidden. Slots are looked up by index, so there must be no more than five entries.
			path=list.get(position).storagePath.split(",");
			for (int i = 0; i < path.length; i++) {
				SoftApplication.iLoader2.displayImage("http://images.example/"+path[i], imgPathlist.get(i));
				imgPathlist.get(i).setVisibility(View.VISIBLE);
			}
		}else{
			hold.img_photo_LL.setVisibility(View.GONE);
		}

		
		// Listeners are set on all five slots. The slot index passed here matches the index of the
		// photo path loaded into that slot.
		hold.img_photo1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YesCallBack.callBack(position,0);
			}
		});

		hold.img_photo2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YesCallBack.callBack(position,1);
			}
		});

		hold.img_photo3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YesCallBack.callBack(position,2);
			}
		});

		hold.img_photo4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YesCallBack.callBack(position,3);
			}
		});

		hold.img_photo5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YesCallBack.callBack(position,4);
			}
		});


		return convertView;
	}

	public void setReplyCallBack(ReplyCallBack ReplyCallBack) {
		this.ReplyCallBack = ReplyCallBack;
	}

	public void setYesCallBack(YesCallBack YesCallBack) {
		this.YesCallBack = YesCallBack;
	}

	/**
	 * Receives the order number and the raw reviewer name of the tapped row.
	 */
	public interface ReplyCallBack {
		public void callBack(String orderId,String name);
	}

	/**
	 * Receives the row position and the tapped photo slot, from 0 to 4.
	 */
	public interface YesCallBack {
		public void callBack(int listItemID,int photoID);
	}
	
	public class ViewHolder {
		private TextView FristComment, more, name, date, say, mesay, service, idnumber, seeMore, MineName, replyName,integration;
		LinearLayout content,img_photo_LL;
		private ImageView img;
		private ImageView reply;
		ImageView img_photo1, img_photo2, img_photo3, img_photo4, img_photo5;
	}
	
}
