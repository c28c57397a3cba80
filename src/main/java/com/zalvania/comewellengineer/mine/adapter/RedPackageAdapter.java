/*
 * Shows red packet income rows with a date, a remark, a signed amount in yuan and an image loaded
 * from the server. Rows come from getItemList() of MyBaseAdapter, and holders are reused from the
 * view tag.
 */
package com.zalvania.comewellengineer.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.application.SoftApplication;
import com.zalvania.comewellengineer.framework.activity.MyBaseAdapter;
import com.zalvania.comewellengineer.property.bean.RedpackegeInfo;
import com.zalvania.comewellengineer.framework.network.HttpConstant;

import java.text.DecimalFormat;

public class RedPackageAdapter extends MyBaseAdapter<RedpackegeInfo> {
    private final Context context;
    /**
     * The pattern "0.00" always prints exactly two decimals, rounding with DecimalFormat's default
     * half-even mode.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public RedPackageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_redpackage, null);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.title = (TextView) convertView.findViewById(R.id.check_title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.bonus_img = (ImageView) convertView.findViewById(R.id.bonus_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RedpackegeInfo red = getItemList().get(position);
        viewHolder.date.setText(red.incomingDate);
        viewHolder.title.setText(red.remark);
        // incomingAmount is parsed as a double, so "12.5" shows as "+12.50元". Text that is not a
        // number throws NumberFormatException.
        viewHolder.price.setText("+" + df.format(Double.valueOf(red.incomingAmount)) + "元");
        // The image URL is HttpConstant.PAGEADDRESS followed by the file/image endpoint, with the
        // item's image path appended as the path query value.
        SoftApplication.iLoader.displayImage(HttpConstant.PAGEADDRESS + "file/image?path=" + red.image,
                viewHolder.bonus_img);
        return convertView;
    }

    class ViewHolder {
        TextView price;
        TextView title;
        TextView date;
        ImageView bonus_img;
    }
}
