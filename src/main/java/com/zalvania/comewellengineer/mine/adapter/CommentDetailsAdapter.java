/*
 * Binds comment detail beans to list rows, each showing a commenter label with the comment text
 * and the comment date. getView reuses recycled rows through a view holder kept in the row's tag,
 * so the two text views are looked up only once for each inflated row.
 */
package com.zalvania.comewellengineer.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.mine.bean.SonOfCommentDetailsBean;
import com.zalvania.comewellengineer.widget.TextViewPlus;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailsAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, and getCount and getView
	 * read that list, so the caller's changes appear on the next refresh.
	 */
	private List<SonOfCommentDetailsBean> list = new ArrayList<SonOfCommentDetailsBean>();
	
	
	public CommentDetailsAdapter(Context context,List<SonOfCommentDetailsBean> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder hold;
		if (convertView==null) {
			hold =new viewHolder();
			convertView = View.inflate(context,R.layout.item_commentdetails_listview, null);
			hold.charactar1Content = (TextViewPlus) convertView.findViewById(R.id.charactar1_Content);
			hold.charactar1time =(TextView)convertView.findViewById(R.id.charactar1_time);
			convertView.setTag(hold);
		}else{
			hold = (viewHolder)convertView.getTag();
		}
		// A name counts as missing when it is null, empty or the literal string "null", and a
		// missing name shows "***：" before the text. With isAnonymous "1", only the first
		// character is kept, so name "Abc" with text "good" shows "A**：good". With "0", the full
		// name is shown.
		if(list.get(position).name != null && !"".equals(list.get(position).name) && !"null".equals(list.get(position).name)){
			if("1".equals(list.get(position).isAnonymous)){
				hold.charactar1Content.setText(list.get(position).name.substring(0, 1) + "**：" + list.get(position).evaluateInfo);
			}else if("0".equals(list.get(position).isAnonymous)){
				hold.charactar1Content.setText(list.get(position).name + "：" + list.get(position).evaluateInfo);
			}
		}else{
			hold.charactar1Content.setText("***：" +list.get(position).evaluateInfo);
		}
		// An empty or null date clears the time view.
		if(list.get(position).evaluateDate != null && !"".equals(list.get(position).evaluateDate)){
			hold.charactar1time.setText(list.get(position).evaluateDate);
		}else{
			hold.charactar1time.setText("");
		}
		return convertView;
	}
	
	class viewHolder{
		TextViewPlus charactar1Content ;
		TextView charactar1time;
	}

}
