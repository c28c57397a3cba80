package com.zalvania.comewellengineer.service;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.authorization.activity.AddAuthActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Base of the services and authorisation tests: their data file and the helpers to reach rows and popups. */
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

    private PopupWindow seen;

    /** Waits for the next popup to show and returns its content. */
    protected View popup() throws Exception {
        waitFor(() -> latest() != null && latest() != seen && latest().isShowing());
        seen = latest();
        return seen.getContentView();
    }

    private static PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The row (cell) of a list or grid whose texts include text, as its adapter draws it now; fails without one. */
    protected View row(AbsListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (texts(v).contains(text)) return v;
        }
        fail("no row " + text + " in " + rows(lv));
        return null;
    }

    /** Taps the row (cell) whose texts include text. */
    protected void pick(AbsListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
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
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(texts(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    /** The texts of the visible text views in v. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
