package com.zalvania.comewellengineer.main;

import static com.zalvania.comewellengineer.Screens.row;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.main.activity.MainActivity;
import com.zalvania.comewellengineer.main.adapter.OrderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home screen as an engineer at 39.90 N 116.40 E sees it; BOSS (张建国) has 李明 under him. */
public abstract class HomeTest extends AppTest {
    protected static final String BOSS = "13800000001";
    protected final Application app = RuntimeEnvironment.getApplication();

    @Override
    protected String dataFile() {
        return "src/test/resources/data/home.json";
    }

    protected MainActivity home(String phone) {
        login(phone);
        SharedPrefHelper.getInstance().setLatitude("39.90");
        SharedPrefHelper.getInstance().setLongitude("116.40");
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    /** The boss's home screen on the hall tab, its first page shown. */
    protected MainActivity hall() throws Exception {
        final MainActivity a = home(BOSS);
        a.findViewById(R.id.main_order_pricesheet).performClick();
        waitFor(() -> list(a) != null && rows(a).size() > 0);
        return a;
    }

    protected static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    /** The ordernums of the rows the list shows now (row i of these is at list position i + 1, after the header). */
    protected static List<String> rows(Activity a) {
        List<String> out = new ArrayList<String>();
        OrderAdapter ad = (OrderAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
        for (int i = 0; i < list(a).getCount() - 2; i++) out.add(ad.getItemList().get(i).ordernum);
        return out;
    }

    /** The row of the order ordernum, as the list draws it now. */
    protected static View orderRow(Activity a, String ordernum) {
        return row(list(a), 1 + rows(a).indexOf(ordernum));
    }

    protected JsonObject order(String ordernum) {
        return server.find("orders", "ordernum", ordernum);
    }

    protected JsonObject engineer(String phone) {
        return server.find("engineers", "phone", phone);
    }
}
