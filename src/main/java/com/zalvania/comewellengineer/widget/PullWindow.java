/*
 * Shows a drop-down list in a PopupWindow under an anchor view. The flag passed to show picks both
 * the data and the row layout. Flags 1 and 2 render strings from list with two layouts. Flag 3
 * renders each CategoryInfo from list2 as a title over a grid of its sub-item strings. A row click
 * reaches OnMyItemClickListener with the position and list and then dismisses unless isOpen is
 * set; a grid-cell click reaches CenterPopWindowCallback with the cell's string and dismisses.
 * Lists and listeners must be set before show, and every popup reuses one ListView and one
 * adapter.
 */
package com.zalvania.comewellengineer.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.service.bean.CategoryInfo;

import java.util.List;

/**
 * The type parameter is used only by setList, whose list is cast unchecked to strings.
 */
public class PullWindow<currentInfo> implements AdapterView.OnItemClickListener {
	public PopupWindow pw;
	private final Activity context;
	private final ListView lv;
	private List<String> list;
	private List<CategoryInfo> list2;
	private OnMyItemClickListener listener;
	/**
	 * A value of 3 selects list2 and the category layout; any other value selects list.
	 */
	private int flag;
	/**
	 * When true, the next row click clears the flag instead of dismissing, so the popup stays open
	 * once.
	 */
	@SuppressWarnings("hiding")
	
	private boolean isOpen;

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	@SuppressLint("NewApi")
	public PullWindow(Activity context) {
		this.context = context;
		if (context == null) {
			Log.i("context", "context is null");
		}
	
		lv = new ListView(context); 
		lv.setVerticalScrollBarEnabled(true);
		/**
		 * 分割线既要显示,又不能占什么位置 在大分辨率下,可以这么设定
		 */
		lv.setDividerHeight(0);
		// lp is the activity window's own attributes object: show dims through it, and the dismiss
		// listener sets alpha back to 1.
		lp = context.getWindow().getAttributes();
		mAdapter = new MyAdapter();
		lv.setOnItemClickListener(this);
	}

	@SuppressLint("NewApi")
	public void show(View v, int width, int flag) {
		this.flag = flag;
		// With no data for the chosen flag, nothing is shown and any open popup is left as it is.
		if (flag == 3) {
			if (list2 == null || list2.isEmpty()) {
				return;
			}
		} else {
			if (list == null || list.isEmpty()) {
				return;
			}
		}
		// Dismissing the old popup runs its listener, which resets alpha before this call dims the
		// window again.
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}

		pw = new PopupWindow(lv, width, ViewGroup.LayoutParams.WRAP_CONTENT);

		lv.setAdapter(mAdapter);
		pw.setBackgroundDrawable(context.getResources().getDrawable(
				android.R.color.black));

		pw.setOutsideTouchable(true);
		pw.setFocusable(true);

		pw.showAsDropDown(v, 0, 5); // 在v的下方5个像素处显示
		// 当pw消失时,将背景设置为原来的背景
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1;
				context.getWindow().setAttributes(lp);
			}
		});
		// 在显示pw时, 将背景调暗
		lp.alpha = 0.5f;
		context.getWindow().setAttributes(lp);
	}

	@SuppressLint("NewApi")
	public void show(View v, int width, int height, int flag) {
		this.flag = flag;
		if (flag == 3 ? (list2 == null || list2.isEmpty()) : (list == null || list.isEmpty())) {
			return;
		}
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}

		pw = new PopupWindow(lv, width, ViewGroup.LayoutParams.WRAP_CONTENT);

		lv.setAdapter(mAdapter);
		pw.setBackgroundDrawable(context.getResources().getDrawable(
				android.R.color.black));

		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.setHeight(height);
		pw.showAsDropDown(v, 0, 5); // 在v的下方5个像素处显示

	}

	CenterPopWindowCallback callback;
	private MyGVAdapter Adapter;

	public OnMyItemClickListener getListener() {
		return listener;
	}

	public void setListener(OnMyItemClickListener listener) {
		this.listener = listener;
	}

	public List<String> getList() {
		return list;
	}

	/**
	 * The elements must really be strings; the cast is not checked, so other types fail only when
	 * rows are bound.
	 */
	public void setList(List<currentInfo> list) {
		this.list = (List<String>) list;
	}

	public List<CategoryInfo> getList2() {
		return list2;
	}

	public void setList2(List<CategoryInfo> list) {
		this.list2 = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Nothing happens without a listener, and it always receives list, even when flag is 3.
		if (listener != null) {
			listener.onItemClick(position, list);
			if (isOpen) {
				isOpen = false;
			} else {
				pw.dismiss();
			}

		}
	}
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {

			return flag == 3 ? list2.size() : list.size();
		}

		@Override
		public Object getItem(int position) {
			return flag == 3 ? list2.get(position) : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (flag == 1) {
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.pw_item, null);
				}
				TextView tv = (TextView) convertView.findViewById(R.id.tv);
				tv.setText(list.get(position));
			} else if (flag == 2) {
				if (convertView == null) {
					convertView = View
							.inflate(context, R.layout.pw_item2, null);
				}
				final TextView tv = (TextView) convertView
						.findViewById(R.id.tv);
				tv.setText(list.get(position));
			}else if (flag == 3) {
				if (convertView == null) {
					convertView = View
							.inflate(context, R.layout.pw_item3, null);
				}
				final TextView tv = (TextView) convertView
						.findViewById(R.id.category_name);
				final GridView gv = (GridView) convertView
						.findViewById(R.id.category_gv);
				tv.setText(list2.get(position).categorytype);
				// Each bind builds a fresh grid adapter; the field keeps only the last one.
				Adapter=new MyGVAdapter(list2.get(position).categorys);
				gv.setAdapter(Adapter);
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long itemId) {
						// callback must be set before a cell is clicked.
						callback.callback(list2.get(position).categorys.get(index));
						pw.dismiss();
					}
				});
				setListViewHeight(gv);
			}
			return convertView;
		}
	}

	public class MyGVAdapter extends BaseAdapter {
		private List<String> slist;

		public MyGVAdapter(List<String> slist) {
			this.slist = slist;
		}

		@Override
		public int getCount() {

			return slist.size();
		}

		@Override
		public Object getItem(int position) {
			return slist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pw_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText(slist.get(position));

			return convertView;
		}
	}

	/*
	 * 动态设置GridView的高度，设置为正好显示item
	 */
	@SuppressLint("NewApi")
	public void setListViewHeight(GridView listView) {
		int totalHeight = 0;
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			// Rows are counted at four items each, rounding up. For 10 items that gives 3 rows, so
			// the heights of items 0 to 2 are summed as the row heights.
			int adapCount = listAdapter.getCount();
			// 按每行4项计算行数
			adapCount = (adapCount % 4) == 0 ? (adapCount / 4)
					: (adapCount / 4 + 1);
			for (int i = 0; i < adapCount; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			listView.setLayoutParams(params);

		}
	}

	public void setOnCenterPopWindowCallbackListener(
			CenterPopWindowCallback c) {
		this.callback = c;
	}

	public interface CenterPopWindowCallback {
		public void callback(String currentinfo);
	}

	public interface OnMyItemClickListener {
		public void onItemClick(int position, List<String> list);
	}

	WindowManager.LayoutParams lp;
	/**
	 * Both show methods share this adapter, and it reads flag at bind time.
	 */
	private final MyAdapter mAdapter;
	
}
