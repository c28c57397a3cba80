/*
 * Uses the same tile layouts as ScopeFragmentGridViewAdapter, but over plain strings. The '第一条'
 * entry becomes the add tile, labelled according to type, and each other string becomes a tile
 * with a delete view. Tapping that delete view reports the string's index to dCallback.
 */
package com.zalvania.comewellengineer.authorization.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;

import java.util.List;

public class licFragmentGridViewAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;
    private String type;
    public licFragmentGridViewAdapter(Context context, List<String> list,String type) {
        this.context = context;
        this.list = list;
        this.type = type;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if ("第一条".equals(list.get(position))){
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
            // There is no select flag here, so the delete view keeps whatever visibility
            // item_listview_gridview gives it.
            final TextView deleteimg = (TextView) view.findViewById(R.id.shenmegui_img);
            brand.setText(list.get(position));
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
     * Must be set through SetdCalback before a delete view is tapped; the index it receives counts
     * the add tile if one comes first.
     */
    dCallback dCallback;
    public interface dCallback{
        void callback(int position);
    }
    public void SetdCalback(dCallback dCallback){
        this.dCallback = dCallback;
    }
}
