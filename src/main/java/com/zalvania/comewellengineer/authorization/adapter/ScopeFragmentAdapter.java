/*
 * Builds one list row per scope bean, each holding an enable switch, a category label and a nested
 * grid of brand tiles drawn by ScopeFragmentGridViewAdapter. The static ScopeFragment.select sets
 * the mode: 1 is selection mode, with a row-level select toggle and delete marks. Any other value
 * puts an add tile first in the grid, and tapping that tile opens AddEditScopeActivity. The row
 * flags Show, isShow and isclear decide how many brands the grid gets and whether they are marked.
 * Switch, expand and delete taps go to three callbacks, which must be registered before a row is
 * touched. setListViewHeight sizes each nested grid, counting three tiles per row, so the whole
 * grid fits inside the row.
 */
package com.zalvania.comewellengineer.authorization.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.authorization.activity.AddEditScopeActivity;
import com.zalvania.comewellengineer.authorization.bean.ScopeItemBean;
import com.zalvania.comewellengineer.authorization.bean.ScopeListViewBean;
import com.zalvania.comewellengineer.authorization.fragment.ScopeFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScopeFragmentAdapter extends BaseAdapter {
    /**
     * Row beans read by getView and changed in place by the click handlers (isclear, isShow); the
     * caller's list is kept, not copied.
     */
    private List<ScopeListViewBean> list;
    /**
     * list2 and Scopeitem are shared by every row: each getView call and each select tap replaces
     * them, so they only hold the grid data built most recently.
     */
    private List<ScopeItemBean> list2;
    private Context context;
    ScopeItemBean Scopeitem;
    /**
     * Also replaced by every getView call and select tap, and read by the expand tap, which
     * therefore notifies whichever grid adapter was created last.
     */
    private ScopeFragmentGridViewAdapter adapter;
    public ScopeFragmentAdapter(Context context,List<ScopeListViewBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so the listeners and
        // grid contents are rebuilt from the bean each time.
        final View itemView = View.inflate(context, R.layout.item_scope_fragment, null);
        final GridView mgv = (GridView) itemView.findViewById(R.id.ItemScopeFragment_GridView);
        final ImageView mSwitch = (ImageView) itemView.findViewById(R.id.ItemScopeFragment_switch);
        final RelativeLayout switch_RL = (RelativeLayout) itemView.findViewById(R.id.ItemScopeFragment_switch_RL);
        final ImageView selectable = (ImageView) itemView.findViewById(R.id.ItemScopeFragment_selectable);
        final TextView status = (TextView) itemView.findViewById(R.id.ItemScopeFragment_status);
        final TextView type = (TextView) itemView.findViewById(R.id.ItemScopeFragment_type);
        final LinearLayout more = (LinearLayout) itemView.findViewById(R.id.ItemScopeFramgent_more);
        final ImageView moreimg = (ImageView) itemView.findViewById(R.id.ItemScopeFragment_IvMore);
        final TextView tv_more = (TextView) itemView.findViewById(R.id.tv_more);

        // Seed list2: selection mode starts it empty (the Scopeitem made here is not added), other
        // modes start it with the '第一条' marker, which the grid adapter draws as the add tile at
        // index 0.
        if (ScopeFragment.select ==1){
            selectable.setVisibility(View.VISIBLE);
            list2 = new ArrayList<>();
            Scopeitem = new ScopeItemBean();

            if (list.get(position).isclear){
                Scopeitem.select = true;
            }else {
                Scopeitem.select = false;
            }

        }else {
            if (ScopeFragment.select == 2){
                selectable.setVisibility(View.GONE);

                list2 = new ArrayList<>();
                Scopeitem = new ScopeItemBean();

                Scopeitem.title = "第一条";
                list2.add(Scopeitem);
            }else {
                selectable.setVisibility(View.GONE);

                list2 = new ArrayList<>();
                Scopeitem = new ScopeItemBean();

                Scopeitem.title = "第一条";
                list2.add(Scopeitem);
            }


        }
        // The toggle icon mirrors isclear, which is also what marks the row's tiles (delete views
        // shown) in selection mode.
        if (list.get(position).isclear){
            selectable.setBackgroundResource(R.drawable.selected);
        }else {
            selectable.setBackgroundResource(R.drawable.select_all);
        }
        // Tapping the toggle rebuilds the grid with every shown brand's select flag set to the
        // opposite of isclear, then flips isclear, so the bean ends in the state the grid now
        // shows; the rebuilt list has no add tile. Example: isclear true, Show false, 8 brands
        // gives 5 unmarked tiles and isclear becomes false.
        selectable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list2 = new ArrayList<>();

                if (list.get(position).isclear) {
                    v.setBackgroundResource(R.drawable.select_all);
                    if (!list.get(position).Show) {
                        more.setVisibility(View.GONE);
                        // A row that cannot expand has at most 6 brands and shows them all.
                        if (list.get(position).enableBrand.size() <= 6) {
                            for (int i = 0; i < list.get(position).enableBrand.size(); i++) {
                                Scopeitem = new ScopeItemBean();
                                Scopeitem.title = list.get(position).enableBrand.get(i);
                                Scopeitem.select = false;
                                list2.add(Scopeitem);
                            }
                        } else {
                            for (int i = 0; i < 5; i++) {
                                Scopeitem = new ScopeItemBean();
                                Scopeitem.title = list.get(position).enableBrand.get(i);
                                Scopeitem.select = false;
                                list2.add(Scopeitem);
                            }
                        }
                    } else {
                        // Expandable row: every brand with the collapse label when isShow,
                        // otherwise exactly the first 6, which needs at least 6 brands or get(i)
                        // throws IndexOutOfBoundsException.
                        selectable.setVisibility(View.VISIBLE);

                        list2 = new ArrayList<>();

                        Scopeitem = new ScopeItemBean();
                        if (list.get(position).isShow) {
                            for (int i = 0; i < list.get(position).enableBrand.size(); i++) {
                                Scopeitem = new ScopeItemBean();
                                Scopeitem.title = list.get(position).enableBrand.get(i);
                                Scopeitem.select = false;
                                list2.add(Scopeitem);
                            }
                            moreimg.setBackgroundResource(R.drawable.shouqi2);
                            tv_more.setText("收起");
                        } else {
                            for (int i = 0; i < 6; i++) {
                                Scopeitem = new ScopeItemBean();
                                Scopeitem.title = list.get(position).enableBrand.get(i);
                                Scopeitem.select = false;
                                list2.add(Scopeitem);
                            }
                            moreimg.setBackgroundResource(R.drawable.zhankai2);
                            tv_more.setText("查看更多");
                        }
                        more.setVisibility(View.VISIBLE);

                    }
                } else {
                    // Same slicing as the branch above, but every tile is marked because the row
                    // was unmarked before the tap.
                    v.setBackgroundResource(R.drawable.selected);
                    if (!list.get(position).Show) {
                        more.setVisibility(View.GONE);
                        if (list.get(position).enableBrand.size() <= 6) {
                            for (int i = 0; i < list.get(position).enableBrand.size(); i++) {
                                Scopeitem = new ScopeItemBean();
                                Scopeitem.title = list.get(position).enableBrand.get(i);
                                Scopeitem.select = true;
                                list2.add(Scopeitem);
                            }
                        } else {
                            for (int i = 0; i < 5; i++) {
                                Scopeitem = new ScopeItemBean();
                                Scopeitem.title = list.get(position).enableBrand.get(i);
                                Scopeitem.select = true;
                                list2.add(Scopeitem);
                            }
                        }
                    } else {
                        selectable.setVisibility(View.VISIBLE);

                        list2 = new ArrayList<>();

                        Scopeitem = new ScopeItemBean();
                        if (list.get(position).isShow) {
                            for (int i = 0; i < list.get(position).enableBrand.size(); i++) {
                                Scopeitem = new ScopeItemBean();
                                Scopeitem.title = list.get(position).enableBrand.get(i);
                                Scopeitem.select = true;
                                list2.add(Scopeitem);
                            }
                            moreimg.setBackgroundResource(R.drawable.shouqi2);
                            tv_more.setText("收起");
                        } else {
                            for (int i = 0; i < 6; i++) {
                                Scopeitem = new ScopeItemBean();
                                Scopeitem.title = list.get(position).enableBrand.get(i);
                                Scopeitem.select = true;
                                list2.add(Scopeitem);
                            }
                            moreimg.setBackgroundResource(R.drawable.zhankai2);
                            tv_more.setText("查看更多");
                        }
                        more.setVisibility(View.VISIBLE);

                    }
                }
                // Delete taps from the nested grid are relayed with this row's position;
                // itemposition is the index in list2.
                adapter = new ScopeFragmentGridViewAdapter(context, list2, "brand");
                adapter.SetdCalback(new ScopeFragmentGridViewAdapter.dCallback() {
                    @Override
                    public void callback(int itemposition) {
                        DCallback.callback(position, itemposition);
                    }
                });
                mgv.setAdapter(adapter);
                setListViewHeight(mgv);
                // Flipped last so the branches above read the state from before the tap.
                list.get(position).isclear = !list.get(position).isclear;

            }
        });
        // This path appends to the list2 built above: up to 6 brands, after the add tile outside
        // selection mode.
        if (!list.get(position).Show) {
            more.setVisibility(View.GONE);
            // In selection mode the marks follow isclear; 8 brands give the first 5 tiles, 4
            // brands give all 4.
            if (ScopeFragment.select == 1){
                if (list.get(position).enableBrand.size() <= 6) {
                    for (int i = 0; i < list.get(position).enableBrand.size(); i++) {
                        Scopeitem = new ScopeItemBean();
                        Scopeitem.title = list.get(position).enableBrand.get(i);
                        if (list.get(position).isclear){
                            Scopeitem.select = true;
                        }else {
                            Scopeitem.select = false;
                        }
                        list2.add(Scopeitem);
                    }
                } else {
                    for (int i = 0; i < 5; i++) {
                        Scopeitem = new ScopeItemBean();
                        Scopeitem.title = list.get(position).enableBrand.get(i);
                        if (list.get(position).isclear){
                            Scopeitem.select = true;
                        }else {
                            Scopeitem.select = false;
                        }
                        list2.add(Scopeitem);
                    }
                }
            }else {
                if (list.get(position).enableBrand.size() <= 6) {
                    for (int i = 0; i < list.get(position).enableBrand.size(); i++) {
                        Scopeitem = new ScopeItemBean();
                        Scopeitem.title = list.get(position).enableBrand.get(i);
                        list2.add(Scopeitem);
                    }
                } else {
                    for (int i = 0; i < 6; i++) {
                        Scopeitem = new ScopeItemBean();
                        Scopeitem.title = list.get(position).enableBrand.get(i);
                        list2.add(Scopeitem);
                    }
                }
            }

        } else {
            // Expandable row: list2 is reset here, dropping the seed built at the top, and
            // reseeded the same way for the current mode.
            if (ScopeFragment.select ==1){
                selectable.setVisibility(View.VISIBLE);

                list2 = new ArrayList<>();

                Scopeitem = new ScopeItemBean();
                if (list.get(position).isclear){
                    Scopeitem.select = true;
                }else {
                    Scopeitem.select = false;
                }
            }else {
                if (ScopeFragment.select == 2){
                    selectable.setVisibility(View.GONE);

                    list2 = new ArrayList<>();

                    Scopeitem = new ScopeItemBean();

                    Scopeitem.title = "第一条";
                    list2.add(Scopeitem);
                }else {
                    selectable.setVisibility(View.GONE);

                    list2 = new ArrayList<>();

                    Scopeitem = new ScopeItemBean();

                    Scopeitem.title = "第一条";
                    list2.add(Scopeitem);
                }


            }

            // Expanded: every brand follows the seed, marked according to isclear in any mode, and
            // the button shows the collapse label.
            if (list.get(position).isShow) {
                for (int i = 0; i < list.get(position).enableBrand.size(); i++) {
                    Scopeitem = new ScopeItemBean();
                    Scopeitem.title = list.get(position).enableBrand.get(i);
                    if (list.get(position).isclear){
                        Scopeitem.select = true;
                    }else {
                        Scopeitem.select = false;
                    }
                    list2.add(Scopeitem);
                }
                moreimg.setBackgroundResource(R.drawable.shouqi2);
                tv_more.setText("收起");
            } else {
                // Collapsed: selection mode takes the first 6 brands and other modes take 5 after
                // the add tile, so both show 6 tiles; fewer brands than that make get(i) throw.
                if (ScopeFragment.select == 1) {
                    for (int i = 0; i < 6; i++) {
                        Scopeitem = new ScopeItemBean();
                        Scopeitem.title = list.get(position).enableBrand.get(i);
                        if (list.get(position).isclear){
                            Scopeitem.select = true;
                        }else {
                            Scopeitem.select = false;
                        }
                        list2.add(Scopeitem);
                    }
                }else {
                    for (int i = 0; i < 5; i++) {
                        Scopeitem = new ScopeItemBean();
                        Scopeitem.title = list.get(position).enableBrand.get(i);
                        list2.add(Scopeitem);
                    }
                }
                moreimg.setBackgroundResource(R.drawable.zhankai2);
                tv_more.setText("查看更多");
            }
            more.setVisibility(View.VISIBLE);

        }
        // Only a tap on index 0 outside selection mode opens the editor, since that is where the
        // add tile sits; the row bean is cast to Serializable for the extra, so its class must
        // implement it.
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {

                if (ScopeFragment.select == 1) {

                } else {
                    if (position2 == 0) {
                        context.startActivity(new Intent().setClass(context, AddEditScopeActivity.class).
                                putExtra("ScopeListViewBean", (Serializable) list.get(position)));
                    }

                }

            }
        });
        // In selection mode a long press shows the pressed tile's delete view directly, without
        // touching the bean's select flag; returning false leaves the event unconsumed.
        mgv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (ScopeFragment.select ==1){
                    view.findViewById(R.id.shenmegui_img).setVisibility(View.VISIBLE);
                }


                return false;
            }
        });
        // itemposition counts the add tile when one leads list2, so outside selection mode it is
        // one more than the brand's index in enableBrand.
        adapter = new ScopeFragmentGridViewAdapter(context, list2, "brand");
        adapter.SetdCalback(new ScopeFragmentGridViewAdapter.dCallback() {
            @Override
            public void callback(int itemposition) {
                DCallback.callback(position, itemposition);
            }
        });

        mgv.setAdapter(adapter);
        // Sized after setAdapter because setListViewHeight measures through the grid's current
        // adapter.
        setListViewHeight(mgv);

        type.setText(list.get(position).enableCategory);
        // Only the string "1" counts as enabled; a null isEnable would throw here.
        if (list.get(position).isEnable.equals("1")){
            status.setText("已启用");
            status.setTextColor(Color.GREEN);
            mSwitch.setBackgroundResource(R.drawable.handle_open);

        }else {
            status.setText("未启用");
            status.setTextColor(context.getResources().getColor(R.color.gray5));
            mSwitch.setBackgroundResource(R.drawable.handle_close);
        }
        // The tap does not change isEnable itself; the OCallback listener handles it and must be
        // registered before the tap.
        switch_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OCallback.callback(position);
            }
        });


        // The listener gets the state to switch to (true to expand) while isShow still holds the
        // old value; notifyDataSetChanged only redraws the existing list2, so the tile count stays
        // the same until getView runs again.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!list.get(position).isShow){
                    callback.callback(position, true);

                }else {
                    callback.callback(position, false);
                }


                adapter.notifyDataSetChanged();
                list.get(position).isShow = !list.get(position).isShow;
            }
        });

        return itemView;
    }

    /**
     * Sets the grid height to one measured tile per row plus 20 px, with rows = ceil(count / 3).
     * Tile i is measured with unspecified specs (0, 0) as the sample for row i, so all tiles are
     * assumed to share one height. Example: 7 tiles give 7 / 3 + 1 = 3 rows and tiles 0 to 2 are
     * measured; an empty grid gets height 20, and a null adapter leaves the height unchanged.
     */
    @SuppressLint("NewApi")
    public void setListViewHeight(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int totalHeight = 0;
            int len;
            if(listAdapter.getCount()%3==0){
                len = listAdapter.getCount()/3;
            }else{
                len = listAdapter.getCount()/3+1;
            }

            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                int count = listAdapter.getCount();
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight+20;
            listView.setLayoutParams(params);
        }
    }

    /**
     * Set through Calback; told which row's more button was tapped and the expanded state
     * requested.
     */
    private GetCallback callback;
    public interface GetCallback{
        void callback(int position,boolean Show);
    }
    public void Calback(GetCallback callback) {
        this.callback = callback;
    }

    /**
     * Set through SetOCalback; receives the row whose enable switch was tapped.
     */
    private OCallback OCallback;
    public interface OCallback{
        void callback(int position);
    }
    public void SetOCalback(OCallback OCallback) {
        this.OCallback = OCallback;
    }

    /**
     * Set through SetDCalback; receives the row position and the nested grid index of a tapped
     * delete view.
     */
    private DCallback DCallback;
    public interface DCallback{
        void callback(int position,int itemposition);
    }
    public void SetDCalback(DCallback DCallback) {
        this.DCallback = DCallback;
    }
}
