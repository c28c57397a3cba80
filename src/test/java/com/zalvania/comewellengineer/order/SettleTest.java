package com.zalvania.comewellengineer.order;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.order.activity.MyOrderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settlement, after-sale and comment screens of the independent engineer 陈工's orders (data/settle.json). */
public abstract class SettleTest extends OrderTest {
    protected static final String PHONE = "13800000004";
    protected final Application app = RuntimeEnvironment.getApplication();

    @Override
    protected String dataFile() {
        return "src/test/resources/data/settle.json";
    }

    /** Taps the order's button (order_btn / order_nobtn) in my orders and returns the screen it opens. */
    protected Activity open(String ordernum, int button) throws Exception {
        MyOrderActivity a = myOrders(PHONE);
        row(list(a), ordernum).findViewById(button).performClick();
        return Screens.follow(a, 3000);
    }

    /** The screen the activity started, with its controller (to leave it and come back). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(i), i != null && c.getName().equals(i.getComponent().getClassName()));
        return Robolectric.buildActivity(c, i).setup();
    }

    /** Taps the view once the screen has drawn what came before (as a user sees it). */
    protected static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }
}
