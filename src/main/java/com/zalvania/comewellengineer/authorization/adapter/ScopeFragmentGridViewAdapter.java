/*
 * Renders a list of ScopeItemBean as grid tiles. An item titled with the '第一条' marker becomes the
 * add tile, labelled for brands when type is "brand" and for categories otherwise. Every other
 * item shows its title with a delete view, which is visible only when the item's select flag is
 * set. Tapping the delete view reports the item's index through dCallback, which SetdCalback must
 * register before any tap.
 */
package com.zalvania.comewellengineer.authorization.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.authorization.bean.ScopeItemBean;

import java.util.List;

public class ScopeFragmentGridViewAdapter extends BaseAdapter {

    private List<ScopeItemBean> list;
    private Context context;
    private String type;
    public ScopeFragmentGridViewAdapter(Context context, List<ScopeItemBean> list,String type) {
        this.context = context;
        this.list = list;
        this.type = type;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ScopeItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // The add tile is matched by title, so a real item carrying the marker title is drawn as
        // the add tile too; views are inflated fresh each call, without reusing convertView.
        if ("第一条".equals(list.get(position).title) ){
            view  = View.inflate(context, R.layout.item_listview_gridviewone,null);//加载UI效果图
            RelativeLayout layout = view.findViewById(R.id.Additem_RL);
            TextView Additem_text = view.findViewById(R.id.Additem_text);

            if ("brand".equals(type)){
                Additem_text.setText("添加品牌");
            }else {
                Additem_text.setText("添加品类");
            }

            Additem_text.setTextColor(context.getResources().getColor(R.color.ring_color));
        }else {
            view = View.inflate(context, R.layout.item_listview_gridview,null);//加载UI效果图
            TextView brand = (TextView) view.findViewById(R.id.shenmegui);
            TextView deleteimg = (TextView) view.findViewById(R.id.shenmegui_img);
            brand.setText(list.get(position).title);
            if (list.get(position).select){
                deleteimg.setVisibility(View.VISIBLE);
            }else {
                deleteimg.setVisibility(View.GONE);
            }
            deleteimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dCallback.callback(position);
                }
            });

        }



        return view;
    }
    /**
     * Listener for delete taps; the position it gets is the index in list, with the add tile
     * counted.
     */
    dCallback dCallback;
    public interface dCallback{
        void callback(int position);
    }
    public void SetdCalback(dCallback dCallback){
        this.dCallback = dCallback;
    }
}
