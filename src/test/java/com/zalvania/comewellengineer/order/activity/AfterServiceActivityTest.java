/*
 * Covers the after-sale screens of the independent engineer's orders in settle.json: S61 with a
 * new request, S71 in progress and S81 finished. Screens are reached from the order row's button,
 * from an opened push notification handled by MyReceiver, or by a direct intent carrying a
 * MyOrderInfo. Tests check the server's status changes, the 10-day countdown measured against real
 * elapsed time, photos shown in at most three image views, and that the countdown thread stops
 * when its screen is destroyed. countdowns() spots that thread by a stack frame of
 * AfterServiceActivity$ClassCut.
 */
package com.zalvania.comewellengineer.order.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.order.SettleTest;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.receiver.MyReceiver;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

/** A new after-sale request, one in progress with its countdown, a finished one. */
public class AfterServiceActivityTest extends SettleTest {
    @Test
    public void agreeingToARequestSetsItInProgressAndOpensItsScreen() throws Exception {
        // A stale order number is left in preferences, and agreeing on S61 must still show S61
        // afterwards, not S81.
        SharedPrefHelper.getInstance().putInfo("orderNum", "S81"); // left by an earlier push
        final Activity after = open("S61", R.id.order_btn); // 查看售后
        waitFor(() -> "S61".equals(text(after, R.id.order_title)));
        assertEquals("热水器又不加热 修好两天后又坏了", text(after, R.id.tv_reason) + " " + text(after, R.id.tv_more));
        assertEquals(View.VISIBLE, after.findViewById(R.id.img1).getVisibility());
        // SettleTest's click idles the main looper first, so the tap comes after the loaded
        // details are drawn.
        click(after, R.id.tv_agree);
        final Activity doing = Screens.follow(after, 3000);
        assertTrue(doing instanceof AddAfeterActivity && after.isFinishing());
        assertEquals("您同意了用户的售后申请，请尽快联系用户为用户提供售后服务", toast());
        JsonObject a = server.find("aftersales", "aftersaleId", "A61");
        // Agreeing sets the request to status 2 and the order to status 7.
        assertEquals("2", a.get("aftersaleStatus").getAsString());
        assertEquals("7", order("S61").get("status").getAsString());
        // The countdown starts at acceptance, so just after agreeing almost 10 days remain and the
        // day field reads 9.
        waitFor(() -> "S61".equals(text(doing, R.id.order_title)) && "9".equals(text(doing, R.id.time_day)));
        doing.finish();
    }

    @Test
    public void theCountdownRunsAtOneSecondASecondAlsoAfterComingBack() throws Exception {
        login(PHONE);
        // The time is cut to whole seconds because the stored date has second precision; otherwise
        // the parsed date and accepted could differ by up to 999 ms. With 3 of 10 days gone, the
        // day field reads 6.
        final long accepted = System.currentTimeMillis() / 1000 * 1000 - 3 * 86400000L;
        server.find("aftersales", "aftersaleId", "A71").addProperty("acceptDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(accepted)));
        // The extra is the push payload for an in-progress after-sale of S71; the broadcast goes
        // to MyReceiver, which starts the screen from the application, so the intent is taken from
        // the application's shadow after idling.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setClass(app, MyReceiver.class)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"messageType\":4,\"orderNum\":\"S71\",\"status\":\"7\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<AddAfeterActivity> c = Robolectric.buildActivity(AddAfeterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final AddAfeterActivity a = c.get();
        waitFor(() -> "S71".equals(text(a, R.id.order_title)) && "6".equals(text(a, R.id.time_day)));
        // Each resume is a chance to start another ticker; with extra tickers the shown time would
        // fall faster than one second per second and miss the tolerance below.
        c.pause().resume(); // the user calls the customer and comes back, twice
        c.pause().resume();
        final long t0 = System.currentTimeMillis();
        // Four seconds of real time pass so any drift in the countdown has time to show.
        waitFor(() -> System.currentTimeMillis() > t0 + 4000);
        // The four fields are turned into seconds: for example 6 days 23 h 59 min 50 s gives
        // ((6*24+23)*60+59)*60+50 = 604790.
        long shown = ((Long.parseLong(text(a, R.id.time_day)) * 24 + Long.parseLong(text(a, R.id.time_tv))) * 60
                + Long.parseLong(text(a, R.id.time_tv2))) * 60 + Long.parseLong(text(a, R.id.time_tv3));
        // 864000000 ms is 10 days; subtracting the real time since acceptance gives the seconds
        // that should be left, and a 2 s gap is allowed for rounding and polling.
        long left = (864000000L - (System.currentTimeMillis() - accepted)) / 1000;
        assertTrue(shown + " shown, " + left + " left", Math.abs(shown - left) <= 2);
        a.finish();
    }

    @Test
    public void aFinishedAfterSaleShowsItsDetails() throws Exception {
        final Activity end = open("S81", R.id.order_btn); // 查看售后
        assertTrue(end instanceof EndServiceActivity);
        waitFor(() -> "S81".equals(text(end, R.id.order_title)));
        assertEquals("冰柜不制冷 已上门更换温控器", text(end, R.id.tv_reason) + " " + text(end, R.id.tv_reasons));
        assertEquals(View.VISIBLE, end.findViewById(R.id.img2).getVisibility());
        assertEquals(View.GONE, end.findViewById(R.id.img3).getVisibility());
    }

    @Test
    public void fourPhotosShowThreeOnEachAfterSaleScreenAndTheCountdownEndsWithItsScreen() throws Exception {
        // Each of the three requests gets four photos, one more than the image views img1 to img3.
        for (String id : new String[] {"A61", "A71", "A81"})
            server.find("aftersales", "aftersaleId", id).add("photos", new Gson().toJsonTree(new String[] {"a1.jpg", "a2.jpg", "a3.jpg", "a4.jpg"}));
        // startDate is set 23 hours back so the request's countdown starts from a known point; the
        // wait below needs its hours field to read 0.
        server.find("aftersales", "aftersaleId", "A61").addProperty("startDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 23 * 3600000L)));
        MyOrderActivity orders = myOrders(PHONE);
        row(list(orders), "S61").findViewById(R.id.order_btn).performClick(); // 查看售后
        // next builds the started screen with its controller, so the test can later destroy it.
        ActivityController<AfterServiceActivity> c = next(orders, AfterServiceActivity.class);
        final AfterServiceActivity after = c.get();
        waitFor(() -> "S61".equals(text(after, R.id.order_title)) && "0".equals(text(after, R.id.time_tv)));
        assertEquals(View.VISIBLE, after.findViewById(R.id.img3).getVisibility());
        // The screen keeps all four photo names while only the three image views show them.
        assertEquals(4, after.photos.size());
        assertTrue(countdowns() > 0);
        // After the lifecycle reaches destroy, the ticker thread must exit; the wait polls the
        // live threads until none is in ClassCut code.
        c.pause().stop().destroy();
        waitFor(() -> countdowns() == 0); // the ticker ends with the screen
        for (final String n : new String[] {"S71", "S81"}) { // the screens of one in progress and of a finished one
            MyOrderInfo o = new MyOrderInfo();
            o.ordernum = n;
            // The MyOrderInfo carries only the order number; each screen loads the rest itself,
            // which the wait on order_title shows.
            final Activity s = Screens.start(new Intent(app, n.equals("S71") ? AddAfeterActivity.class : EndServiceActivity.class).putExtra("orderinfo", o));
            waitFor(() -> n.equals(text(s, R.id.order_title)));
            assertEquals(View.VISIBLE, s.findViewById(R.id.img3).getVisibility());
            s.finish();
        }
    }

    private static long countdowns() {
        // Counts live threads whose current stack has a frame of a class whose name ends in
        // AfterServiceActivity$ClassCut; a thread that has left that code is not counted.
        return Thread.getAllStackTraces().values().stream().filter(st -> Arrays.stream(st).anyMatch(f -> f.getClassName().endsWith("AfterServiceActivity$ClassCut"))).count();
    }
}
