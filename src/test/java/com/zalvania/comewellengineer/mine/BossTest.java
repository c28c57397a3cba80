package com.zalvania.comewellengineer.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.AppTest;

import java.util.List;

/** A boss's screens against the stand-in with his network: boss 1001, engineers 1002 (online) and 1003, independent 1004. */
public abstract class BossTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/boss.json";
    }

    protected JsonObject engineer(String id) {
        return server.find("engineers", "id", id);
    }

    protected static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /** The topmost popup window holding a view with this id, or null. */
    protected static View popup(int id) {
        List<View> v = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = v.size() - 1; i >= 0; i--)
            if (v.get(i).findViewById(id) != null && v.get(i).isShown()) return v.get(i);
        return null;
    }

    /** The screen the activity asked for last, which must be of class c. */
    protected static Intent started(Activity a, Class<?> c) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return next;
    }
}
