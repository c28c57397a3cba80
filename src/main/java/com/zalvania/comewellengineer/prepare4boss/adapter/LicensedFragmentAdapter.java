/*
 * Lists authorization categories, each row holding a title and a GridView of child items built
 * with AccreditFragmentGridViewAdapter. A category with Show false shows at most its first six
 * children and no toggle; with Show true a toggle switches between six and all children, tracked
 * by isShow. A toggle click reports the new state to the GetCallback set through Calback and flips
 * isShow; the row is redrawn only when getView runs again. setListViewHeight sizes each grid for
 * three columns.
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
import com.zalvania.comewellengineer.prepare4boss.bean.AddAuthChildBean;
import com.zalvania.comewellengineer.prepare4boss.bean.AddAuthParentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权内容列表
 */
public class LicensedFragmentAdapter extends BaseAdapter {

	private Context context;
	private List<AddAuthParentBean> list;
	/**
	 * Overwritten by every getView, so at click time it holds the grid adapter of the most
	 * recently built row.
	 */
	private AccreditFragmentGridViewAdapter adapter;
	private List<AddAuthChildBean> list2;
	/**
	 * Set through Calback; the toggle click calls it, so it must be registered before any click.
	 */
	private GetCallback callback;
	
	public LicensedFragmentAdapter(Context context,
			List<AddAuthParentBean> list) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AddAuthParentBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused: each call inflates a fresh row and builds a new grid.
		View view = View.inflate(context, R.layout.item_parent_licensed_fragment, null);
		list2 = new ArrayList<AddAuthChildBean>();
		GridView mgv = (GridView) view.findViewById(R.id.ItemScopeFragment_GridView);
		TextView type = (TextView) view.findViewById(R.id.pp);
		LinearLayout more = (LinearLayout) view.findViewById(R.id.indicator);
		ImageView moreimg = (ImageView)view.findViewById(R.id.ItemScopeFragment_IvMore);
		TextView morezi= (TextView) view.findViewById(R.id.tv_more);
		// Without the toggle, 4 children show all 4 and 9 show the first 6.
		if(!list.get(position).Show){
			more.setVisibility(View.GONE);
			if(list.get(position).value.size()<=6){
				list2.addAll(list.get(position).value);
			}
			else{
				for (int i = 0; i < 6; i++) {
					list2.add(list.get(position).value.get(i));
				}
			}
			
		}
		
		else{
			list2 = new ArrayList<AddAuthChildBean>();
			if(!list.get(position).isShow){
				// Collapsed takes the first six without a size check, so a category with Show true
				// needs at least six children.
				for (int i = 0; i < 6; i++) {
					list2.add(list.get(position).value.get(i));
				}
				morezi.setText("查看更多");
				moreimg.setBackgroundResource(R.drawable.zhankai2);
			}
			else{
				// Expanded uses the bean's own list, not a copy.
				list2 = list.get(position).value;
				morezi.setText("收起");
				moreimg.setBackgroundResource(R.drawable.shouqi2);
			}
			more.setVisibility(View.VISIBLE);
		}
		adapter = new AccreditFragmentGridViewAdapter(context,list2);
		mgv.setAdapter(adapter);
		// Must follow setAdapter, since the height is measured through the grid's adapter.
		setListViewHeight(mgv);
		type.setText(list.get(position).name);
		//控制ListView显示更多或收起的控件
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback gets the state being switched to while isShow still holds the old
				// one: from collapsed it gets true, then isShow becomes true.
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
		// Row count is the item count divided by 3, rounded up: 7 items give 3 rows. Items 0 to
		// rows-1 are measured, their heights summed, and 20 px added.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int h = 0;
			int a;
			if(listAdapter.getCount()%3==0){
				a = listAdapter.getCount()/3;
			}
			else{
				a = (listAdapter.getCount()/3)+1;
			}
			for (int i = 0; i < a; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
				listItem.measure(0, 0);
				h += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = h + 20;
			listView.setLayoutParams(params);
		}
	}

public void Calback(GetCallback callback){
	this.callback = callback;
}

}
