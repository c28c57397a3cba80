/*
 * Lists selectable platform price items, each with a price field that can be edited only while the
 * item is selected. Tapping the select mark flips the item's flag and rebuilds every row, so typed
 * prices are kept in the shared map under goodpriceId and put back into the row on each rebuild.
 * For each selected row the effective price niprice is kept in step: it is the typed value when
 * there is one, otherwise the item's list price.
 */
package com.zalvania.comewellengineer.service.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.service.bean.PlatformInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 页面名称： 服务商-接单评估模块-订单-选择人工费适配器
 *
 * 路径文件：com/zalvania/comewellengineer/service/adapter/CheckServiceAdapter.java<br>
 * 
 * 功能说明：展示列表适配器<br>
 */
public class CheckServiceAdapter extends BaseAdapter {

	private List<PlatformInfo> list;

	private Context context;
	/**
	 * The map is shared with the caller. Keys are the items' goodpriceIds, values are typed
	 * prices formatted "0.0", so input survives the row being rebuilt.
	 */
	HashMap<String, String> map;

	public CheckServiceAdapter(List<PlatformInfo> list, Context context, HashMap<String, String> map) {
		super();
		this.list = list;
		this.context = context;
		this.map = map;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PlatformInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row gets exactly
		// one text watcher and nothing carries over from a recycled view.
		convertView = View.inflate(context, R.layout.item_check_server, null);

		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView category = (TextView) convertView.findViewById(R.id.category);
		TextView Pprice = (TextView) convertView.findViewById(R.id.Pprice);
		final TextView img_select = (TextView) convertView.findViewById(R.id.img_select);
		final TextView price = (TextView) convertView.findViewById(R.id.price);
		TextView description_tv = (TextView) convertView.findViewById(R.id.description_tv);
		title.setText(list.get(position).title);
		category.setText(list.get(position).category + " " + list.get(position).brand + " " + list.get(position).categoryType + " " + list.get(position).size);
		Pprice.setText(list.get(position).price + "");
		price.setHint(list.get(position).price + "");
        
		if (list.get(position).flag == true) {
			img_select.setBackgroundResource(R.drawable.selected);
			price.setEnabled(true);
			price.setText(map.get(list.get(position).goodpriceId));
			if (map.get(list.get(position).goodpriceId)==null||map.get(list.get(position).goodpriceId).equals("")) {
				list.get(position).niprice = list.get(position).price;
			} else {
				
				list.get(position).niprice = Float.valueOf(map.get(list.get(position).goodpriceId));
			}
		} else {
			// An unselected row keeps its map entry and niprice as they were; only its field is
			// locked.
			price.setEnabled(false);
			img_select.setBackgroundResource(R.drawable.select_bg);
		}
			
		
		// Added only after the stored map value has been set above, so that restore does not
		// trigger it. Each edit then updates the map and niprice for this position.
		price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if(price.getText().toString().trim()==null||price.getText().toString().trim().equals("")){
					map.remove(list.get(position).goodpriceId);
					list.get(position).niprice = list.get(position).price;
				}else{

					// Empty text falls back to the list price above, and non-digits only show a toast,
					// keeping the previous map value.
					if(!price.getText().toString().trim().matches("^[0-9]*$")){
						Toast.makeText(context, "请输入正确的格式", Toast.LENGTH_LONG).show();
					}else{

						// Digits are reformatted with one decimal, for example typing "85" stores
						// "85.0" in the map and 85.0 in niprice, while the field itself keeps
						// "85".
						float j=Float.valueOf(price.getText().toString().trim());
						DecimalFormat df = new DecimalFormat("0.0");
						String s = df.format(j);
						map.put(list.get(position).goodpriceId, s);
						list.get(position).niprice = Float.valueOf(s);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		img_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// notifyDataSetChanged rebuilds all rows, and that rebuild is what enables or
				// locks the field and reloads the map value.
				list.get(position).flag = !list.get(position).flag;
				notifyDataSetChanged();
			}
		});

		description_tv.setText(list.get(position).description);
		return convertView;
	}

}
