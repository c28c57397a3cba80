/*
 * Binds labour cost items to rows that show a title, a price and a quantity counter, and reports
 * each plus or minus tap to a changNum listener along with the type passed at construction. An
 * isAdjust of "3" hides the counter buttons. After each bind, the displayed quantity is written
 * back into the item, so the list holds what the row shows.
 */
package com.zalvania.comewellengineer.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.service.bean.LaborcostsInfo;

import java.util.List;

public class ServiceBalanceAdapter extends BaseAdapter{
	
	private Context context;
	private List<LaborcostsInfo> list;
	/**
	 * Passed unchanged as the index argument of onNumchanged on every counter tap.
	 */
	private String flag;
	private String isAdjust;
	
	/**
	 * 接口回调
	 */
	public interface changNum{
		public void onNumchanged(String input,String index,int position,String state);
	}
	/**
	 * Must be set with setOncahngNum before any counter tap, because both click handlers call it
	 * directly.
	 */
	private changNum mListener;
	
	public void setOncahngNum(changNum mListener){
		this.mListener = mListener;
	}

	public ServiceBalanceAdapter(List<LaborcostsInfo> list , Context context,String type,String isAdjust){
		this.list = list;
		this.isAdjust = isAdjust;
		this.context = context;
		this.flag = type;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final viewHolder hold ;
		if (convertView==null) {
			hold =new viewHolder();
			
			convertView = View.inflate(context,R.layout.settle_item, null);
			hold.feiyongmingxi = (TextView) convertView.findViewById(R.id.item_mingxi);
			hold.itemEditText= (EditText) convertView.findViewById(R.id.item_EDTprice);
			hold.price = (TextView) convertView.findViewById(R.id.item_price);
			hold.num =(TextView) convertView.findViewById(R.id.InputNum);
			// Stores the counter text from the freshly inflated layout, which is then used for
			// items that have no quantity.
			hold.defaultNum = hold.num.getText();
			hold.addNum =(ImageView)convertView.findViewById(R.id.AddNum);
			hold.reduceNum =(ImageView)convertView.findViewById(R.id.ReduceNum);
			convertView.setTag(hold);
		}else{
			hold = (viewHolder)convertView.getTag();
		}
		
		if(list.get(position).title!=null&&!"".equals(list.get(position).title)){
			hold.feiyongmingxi.setText(list.get(position).title);
		}
		
		if(list.get(position).price!=null&&!"".equals(list.get(position).price)){
			hold.price.setText(list.get(position).price + "" );
		}
		
		if(list.get(position).quantity!=null&&!"".equals(list.get(position).quantity)){
			hold.num.setText(list.get(position).quantity);
		} else {
			hold.num.setText(hold.defaultNum);
		}
		
		if ("3".equals(isAdjust)) {
			// INVISIBLE keeps the buttons' space in the layout, so rows line up whether or not
			// they can be adjusted.
			hold.addNum.setVisibility(View.INVISIBLE);
			hold.reduceNum.setVisibility(View.INVISIBLE);
		} else {
			hold.addNum.setVisibility(View.VISIBLE);
			hold.reduceNum.setVisibility(View.VISIBLE);
		}
		
		/**
		 * 增加次数点击事件监听
		 */
		hold.addNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The counter text must be an integer, or parseInt throws NumberFormatException.
                // Plus stops at 100: 99 becomes 100, and 100 stays at 100. The listener is called
                // even when the value did not change.
                int num = Integer.parseInt(hold.num.getText()
                        .toString());
                if (num <= 99) {
                	hold.num.setText(num + 1 + "");
                }
		mListener.onNumchanged(hold.num.getText().toString(), flag, position, "add");
			}
		});
		
		/**
		 * 减少次数点击事件监听
		 */
		hold.reduceNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Minus stops at 0: 1 becomes 0, and 0 stays at 0. The listener is still called
                // with "reduce".
                int num = Integer.parseInt(hold.num.getText()
                        .toString());
                if (num >= 1) {
                	hold.num.setText(num - 1 + "");
                }
		mListener.onNumchanged(hold.num.getText().toString(), flag, position, "reduce");
			}
		});
		// Taps change only the text view, and this line copies the displayed count into the item
		// when the row is bound. An item without a quantity therefore receives the default text.
		list.get(position).quantity = hold.num.getText().toString();
		return convertView;
	}
	
	
	/**
	 * viewholder
	 */
	class viewHolder{
		private TextView feiyongmingxi;
		private EditText itemEditText;
		private TextView price;
		private TextView num ;
		private CharSequence defaultNum;
		private ImageView addNum;
		private ImageView reduceNum;
		
	}


}
