package com.zalvania.comewellengineer.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.AppTest;

/** A boss's screens against the stand-in with his network: boss 1001, engineers 1002 (online) and 1003, independent 1004. */
public abstract class BossTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/boss.json";
    }

    protected JsonObject engineer(String id) {
        return server.find("engineers", "id", id);
    }

    /** The screen the activity asked for last, which must be of class c. */
    protected static Intent started(Activity a, Class<?> c) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return next;
    }
}
