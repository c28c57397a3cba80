package com.zalvania.comewellengineer.property.activity;

import static com.zalvania.comewellengineer.Screens.popup;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.widget.WheelMain;
import com.zalvania.comewellengineer.widget.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Base of the balance screens' tests: their data file and the user's gestures on popups, pickers and lists. */
public abstract class MoneyTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/money.json";
    }

    static <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup();
    }

    /** The screen a started (Intent) asked for, created and shown. */
    static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    /** Chooses year-month on the month picker (CenterPopwindow flag 7) just opened and confirms. */
    static void pickMonth(int year, int month) {
        View v = popup();
        ((WheelView) v.findViewById(R.id.year)).setCurrentItem(year - WheelMain.getSTART_YEAR());
        ((WheelView) v.findViewById(R.id.month)).setCurrentItem(month - 1);
        v.findViewById(R.id.positive).performClick();
    }

    /** Taps row pos of the drop-down list (PullWindow) just shown. */
    static void pickRow(int pos) {
        ListView lv = (ListView) popup();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    static int rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The list's "查看更多" footer, or null while load more is off. */
    static View more(ListView lv) {
        View f = ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
        return f.getVisibility() == View.VISIBLE ? f : null;
    }

    JsonObject account(String id) {
        return server.find("accounts", "engineerId", id);
    }
}
