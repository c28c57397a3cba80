/*
 * Lists the provider's service price items in two modes chosen by the static
 * ServiceManagerActivity.bottomshow flag. In edit mode each row shows a select mark and the detail
 * link is disabled; otherwise the mark is hidden and the detail link opens ServiceDetailActivity
 * with the row's item. Rows are recycled through a ViewHolder, so every bound value and listener
 * is set again on each call.
 */
package com.zalvania.comewellengineer.service.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.service.activity.ServiceDetailActivity;
import com.zalvania.comewellengineer.service.activity.ServiceManagerActivity;
import com.zalvania.comewellengineer.service.bean.LaborcostsInfo;

/**
 * 页面名称： 服务商-服务商服务管理列表适配器
 *
 * 路径文件：com/zalvania/comewellengineer/service/adapter/ServiceManagerAdapter.java<br>
 * 
 * 功能说明：展示服务商服务列表<br>
 * 1、默认状态下的展示的列表，可以跳转到详情页面<br>
 * 2、编辑状态下可以多选<br>
 */
public class ServiceManagerAdapter extends MyBaseAdapter<LaborcostsInfo> {

	private Context context;
	public ServiceManagerAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Only a fresh row looks up its child views; a recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_asm_listview, null);
			viewHolder.asm_detail = (TextView) convertView.findViewById(R.id.asm_detail);//设置详情按钮
			viewHolder.asm_price = (TextView) convertView.findViewById(R.id.asm_price);//设置服务价格
			viewHolder.select_img = (ImageView) convertView.findViewById(R.id.select_img);//设置选中按钮
			viewHolder.asm_zhidao = (TextView) convertView.findViewById(R.id.asm_zhidao);//设置指导价格
			viewHolder.asm_category = (TextView) convertView.findViewById(R.id.asm_category);//设置产品类别
			viewHolder.asm_guige = (TextView) convertView.findViewById(R.id.asm_guige);//设置规格
			viewHolder.asm_shouquan = (TextView) convertView.findViewById(R.id.asm_shouquan);//设置授权型号
			viewHolder.asm_xifen = (TextView) convertView.findViewById(R.id.asm_xifen);//设置细分类型
			viewHolder.asm_title = (TextView) convertView.findViewById(R.id.asm_title);//设置标题
			
			viewHolder.Relative_content = (RelativeLayout) convertView.findViewById(R.id.Relative_content);//设置内容栏
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 判断选择框是否展示
		 */
		if(ServiceManagerActivity. bottomshow){
			viewHolder.select_img.setVisibility(View.VISIBLE);
			viewHolder.asm_detail.setEnabled(false);//设置详情框是否能点击。
		}else{
			viewHolder.select_img.setVisibility(View.GONE);
			viewHolder.asm_detail.setEnabled(true);
		}
		// item1 is captured by both listeners below. Because the listeners are set again on each
		// call, a recycled row never acts on an earlier position's item.
		final LaborcostsInfo  item1 = getItemList().get(position);//获得当前数据

		viewHolder.asm_price.setText(item1.price+"");//设置服务价格
		// A null or empty guidePrice falls back to the service price, the same rule the detail
		// page uses for its guide price line.
		if(item1.guidePrice==null||item1.guidePrice.equals("")){
			viewHolder.asm_zhidao.setText("指导价"+item1.price+"元");//指导价格
		}else{
			viewHolder.asm_zhidao.setText("指导价"+item1.guidePrice+"元");//指导价格
		}
		viewHolder.asm_title.setText(item1.title);//设置标题
		viewHolder.asm_category.setText(item1.category+"-"+item1.brand);//设置所属种类
		viewHolder.asm_xifen.setText(item1.categoryType);//设置细分类别
		viewHolder.asm_guige.setText(item1.size);//设置规格
		// The authorised model field shows the item title, the same value as asm_title.
		viewHolder.asm_shouquan.setText(item1.title);//设置授权型号
		if(item1.flag){//设置选择框状态
			viewHolder.select_img.setBackgroundResource(R.drawable.selected);
		}else{
			viewHolder.select_img.setBackgroundResource(R.drawable.select_all);
		}
		// Tapping the content area flips the item's flag in either mode, even while the select
		// mark is hidden. It then rebuilds the rows so the mark picture follows the flag.
		viewHolder.Relative_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(item1.flag==true){
					item1.flag=false;
				}else{
					item1.flag=true;
				}
				notifyDataSetChanged();
			}
		});
		viewHolder.asm_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			// The item is passed under the key "where", which ServiceDetailActivity reads with
			// getSerializableExtra.
			context.startActivity(new Intent().setClass(context, ServiceDetailActivity.class).putExtra("where",item1));
			}
		});

		return convertView;
	}
	/**
	 * 绑定类
	 *
	 */
	public class ViewHolder {
		TextView asm_detail;
		RelativeLayout Relative_content;
		TextView  asm_price,asm_zhidao,asm_title,asm_category,asm_shouquan,asm_xifen,asm_guige; //TextView 服务费 、指导价、标题、产品类别、授权型号、细分类型、规格
		ImageView select_img; //选择框
	}
}
