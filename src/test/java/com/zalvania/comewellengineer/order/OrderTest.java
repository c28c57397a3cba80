package com.zalvania.comewellengineer.order;

import static com.zalvania.comewellengineer.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.order.activity.MyOrderActivity;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;

import org.robolectric.Robolectric;

/** Order screens as the engineer reaches them: my orders (logged in), an order's state in its row, its detail. */
public abstract class OrderTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/orders.json";
    }

    protected MyOrderActivity myOrders(String phone) throws Exception {
        login(phone);
        final MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup().get();
        waitFor(() -> list(a).getCount() > 2 || a.findViewById(R.id.rl_null).getVisibility() == View.VISIBLE && list(a).getVisibility() == View.GONE);
        return a;
    }

    protected static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    /** Waits until the order's row shows the state text. */
    protected void waitState(final Activity a, final String ordernum, final String state) throws Exception {
        waitFor(() -> row(list(a), ordernum) != null && state.equals(text(row(list(a), ordernum), R.id.tv_state)));
    }

    protected JsonObject order(String ordernum) {
        return server.find("orders", "ordernum", ordernum);
    }

    /** Taps the order's row in my orders and returns the detail screen it opens. */
    protected Activity detail(String phone, String ordernum) throws Exception {
        MyOrderActivity a = myOrders(phone);
        ListView lv = list(a);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) instanceof MyOrderInfo && ordernum.equals(((MyOrderInfo) lv.getAdapter().getItem(i)).ordernum))
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return Screens.follow(a, 5000);
    }
}
