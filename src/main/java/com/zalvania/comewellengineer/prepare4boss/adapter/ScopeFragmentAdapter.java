/*
 * Lists service-scope categories, each row holding a title and a GridView of strings built with
 * ScopeFragmentGridViewAdapter. The Show flag decides whether a category gets the more/collapse
 * toggle, and isShow holds whether it is expanded. A toggle click reports the target state to the
 * GetCallback set through Calback and then flips isShow; nothing here redraws the row, which
 * changes only when getView runs again. setListViewHeight gives each grid a fixed height from its
 * measured items.
 */
package com.zalvania.comewellengineer.prepare4boss.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.prepare4boss.bean.ScopeListViewBean;

import java.util.ArrayList;
import java.util.List;

public class ScopeFragmentAdapter extends BaseAdapter {

	private Context context;
	private List<ScopeListViewBean> list;
	private List<String> list2;
	/**
	 * Replaced on every getView; the click handler reads it when clicked, so it then refers to the
	 * grid of the last row built.
	 */
	private ScopeFragmentGridViewAdapter adapter;
	private GetCallback callback;
	
	public ScopeFragmentAdapter(Context context , List<ScopeListViewBean> list) {
		super();
		this.list = list;
		this.context = context;
	}



	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ScopeListViewBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		// No view recycling: a new row and grid are built on each call.
		View view = View.inflate(context, R.layout.boss_item_scope_fragment, null);
		list2 = new ArrayList<String>();
		GridView mgv = (GridView) view.findViewById(R.id.ItemScopeFragment_GridView);
		TextView type = (TextView) view.findViewById(R.id.ItemScopeFragment_type);
		LinearLayout more = (LinearLayout) view.findViewById(R.id.ItemScopeFramgent_more);
		ImageView moreimg = (ImageView)view.findViewById(R.id.ItemScopeFragment_IvMore);
		TextView morezi= (TextView) view.findViewById(R.id.tv_more);
		if(!list.get(position).Show){//不显示更多和伸缩图片,最多显示前六个
			
			more.setVisibility(View.GONE);
			if(list.get(position).value.size()<=6){
				// For example 4 values show all 4, while 9 show values 0 to 5.
				list2.addAll(list.get(position).value);
			}
			else{
				for (int i = 0; i < 6; i++) {
					list2.add(list.get(position).value.get(i));
				}
			}
			
		}
		
		else{//显示更多和伸缩图片,并按收起状态改变图片和文字
			list2 = new ArrayList<String>();
			if(!list.get(position).isShow){//收起状态,只显示前六个
				// Indexes 0 to 5 are read unchecked, so a category with Show true must have at
				// least six values.
				for (int i = 0; i < 6; i++) {
					list2.add(list.get(position).value.get(i));
				}
				morezi.setText("查看更多");
				moreimg.setBackgroundResource(R.drawable.zhankai2);
			}
			else{//展开状态,全部显示
				// Shares the bean's list rather than copying it.
				list2 = list.get(position).value;
				morezi.setText("收起");
				moreimg.setBackgroundResource(R.drawable.shouqi2);
			}
			more.setVisibility(View.VISIBLE);
		}
		adapter = new ScopeFragmentGridViewAdapter(context,list2);
		mgv.setAdapter(adapter);
		// Placed after setAdapter because the measurement reads the adapter.
		setListViewHeight(mgv);
		type.setText(list.get(position).name);
		
		//控制ListView显示更多或收起的控件
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the state being switched to before isShow is flipped below; a collapsed
				// row sends true.
				if(!list.get(position).isShow){
					callback.callback(position, true);
				}else{
					callback.callback(position, false);
				}
				adapter.notifyDataSetChanged();
				list.get(position).isShow = !list.get(position).isShow;
			}
		});
		
		return view;
	}
	
	public interface GetCallback{
		public abstract void callback(int position,boolean show);
	}
	/**
	 * 设置ListView的高度
	 */
	@SuppressLint("NewApi")
	public void setListViewHeight(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int h = 0;
			int a;
			//gridview显示3列
			if(listAdapter.getCount()%3==0){
				// Rows are the count divided by 3 rounded up, so 8 items give 3 rows; that many
				// leading items are measured unconstrained, their heights summed, and 20 px added.
				a = listAdapter.getCount()/3;
			}
			else{
				a = (listAdapter.getCount()/3)+1;
			}
			for (int i = 0; i < a; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				h += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = h + 20;
			listView.setLayoutParams(params);
		}
	}

/**
 * Registers the listener the toggle click calls; it must be set before any click.
 */
public void Calback(GetCallback callback){
	this.callback = callback;
}

}
