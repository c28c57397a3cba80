package com.zalvania.comewellengineer.service;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.authorization.activity.AddAuthActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Base of the services and authorisation tests: their data file, the licensed tab and the taps on rows. */
public abstract class ServiceTestBase extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/service.json";
    }

    /** 服务品类 (AddAuthActivity) switched to its 授权品牌 tab, once the list shows rows. */
    protected AddAuthActivity licensed(int rows) throws Exception {
        login("13800000001");
        final AddAuthActivity a = Robolectric.buildActivity(AddAuthActivity.class).setup().get();
        a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.AddAuthActivity_Authorize).performClick();
        waitFor(() -> a.findViewById(R.id.ScopeFragment_listview) != null
                && ((ListView) a.findViewById(R.id.ScopeFragment_listview)).getAdapter().getCount() == rows);
        return a;
    }

    /** Taps the row (cell) whose texts include text. */
    protected void pick(AbsListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = row(lv, i);
            if (texts(v).contains(text)) {
                lv.performItemClick(v, i, lv.getAdapter().getItemId(i));
                return;
            }
        }
        fail("no row " + text + " in " + rows(lv));
    }

    /** The texts of each row of a list or grid. */
    protected List<List<String>> rows(AbsListView lv) {
        List<List<String>> out = new ArrayList<List<String>>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(texts(row(lv, i)));
        return out;
    }
}
