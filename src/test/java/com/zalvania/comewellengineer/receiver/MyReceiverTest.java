/*
 * Tests the push receiver by broadcasting intents shaped like JPush deliveries. Each test checks
 * what the receiver stores through SharedPrefHelper, which sounds it starts and which screen it
 * asks to open. The @Before step logs in and makes every created MediaPlayer report a playable
 * source and get recorded, so playing() can list the ones started. Some tests then open the
 * returned screen to check the popup it builds from the stored values, and that those values are
 * cleared once shown.
 */
package com.zalvania.comewellengineer.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.main.activity.MainActivity;
import com.zalvania.comewellengineer.order.activity.AddAfeterActivity;
import com.zalvania.comewellengineer.order.activity.AfterServiceActivity;
import com.zalvania.comewellengineer.order.activity.EndServiceActivity;
import com.zalvania.comewellengineer.order.activity.MyOrderActivity;
import com.zalvania.comewellengineer.order.activity.OrderDetailActivity;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MyReceiverTest extends AppTest {
    /**
     * New-order push extra, written with unquoted keys and single quotes; tests replace the order
     * number to send a second order.
     */
    static final String ORDER = "{messageType:1,orderTitle:'空调维修',orderNum:'D100',orderType:'1',latitude:'39.9',longitude:'116.4',"
            + "apointEnd:'2016-05-02 12:00:00',address:'北京市朝阳区建国路88号1单元',acceptType:'2',status:'0',appointStart:'2016-05-02 10:00:00'}";
    /**
     * Shadows of every MediaPlayer created during a test, filled by the create listener.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void sounds() {
        // Every source reports a 1000 ms duration and no preparation delay, so players can reach
        // STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        login("13800000001");
    }

    /** Delivers a push as the host does and returns the screen it asks to start, or null. */
    Intent push(String action, String extra, String title, String alert) {
        Intent i = new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 5)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra(JPushInterface.EXTRA_ALERT, alert);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // Idling the main looper runs the receiver before the started activity is read;
        // getNextStartedActivity also removes it, so each call sees only what this push started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The sounds playing (raw resource ids). */
    List<Integer> playing() {
        List<Integer> out = new ArrayList<>();
        // Only players in STARTED state count, listed by their raw resource id.
        for (ShadowMediaPlayer p : players) if (p.getState() == ShadowMediaPlayer.State.STARTED) out.add(p.getSourceResId());
        return out;
    }

    static String pref(String k) {
        return SharedPrefHelper.getInstance().getInfo(k);
    }

    static PopupWindow pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void newOrderWithMainInFrontOpensTheGrabPopup() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops what MainActivity's own setup started, so push() returns only what the push
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent next = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, ORDER, "您有新的可接订单", "您有新的可接订单");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The receiver stores the order's fields and a name marker for the popup.
        assertEquals("D100 空调维修 2 0 推送", pref("orderNum") + " " + pref("orderTitle") + " " + pref("acceptType") + " " + pref("status") + " " + pref("name"));
        assertEquals(Arrays.asList(R.raw.reminder), playing());
        // Window focus makes MainActivity open the grab popup from the stored values.
        Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true);
        assertTrue(pop().isShowing());
        View v = pop().getContentView();
        // Checks the popup's title, the time range cut from both appointment times, the address
        // shortened and masked with asterisks, and the accept-type label.
        assertEquals("空调维修 10:00-12:00 北京市朝阳区建国路88****** 保内维修", ((TextView) v.findViewById(R.id.title)).getText() + " "
                + ((TextView) v.findViewById(R.id.time)).getText() + " " + ((TextView) v.findViewById(R.id.address)).getText() + " "
                + ((TextView) v.findViewById(R.id.iv_bao)).getText());
        // Showing the popup clears the name marker.
        assertNull(pref("name"));
    }

    @Test
    public void soundsFollowTheReminderSettingAndNothingOpensWithoutMain() {
        // With StaticVar.main false, the receiver starts no screen for a received notification.
        StaticVar.main = false;
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{messageType:2}", "订单提醒", "您有一个订单预约即将开始"));
        assertEquals(Arrays.asList(R.raw.reminder2), playing());
        // Turning this phone's reminder setting off silences both sounds, while the second order
        // is still stored.
        SharedPrefHelper.getInstance().putInfo("reminder13800000001", "false");
        players.clear();
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, ORDER.replace("D100", "D101"), "您有新的可接订单", ""));
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{messageType:2}", "您有新的可接订单", ""));
        assertEquals("D101", pref("orderNum"));
        assertTrue(playing().isEmpty());
    }

    @Test
    public void rewardMessageOpensMyOrdersRewardPopup() throws Exception {
        // A custom message carrying num stores it and starts MyOrderActivity, whose popup shows
        // the red box drawable and then clears num.
        Intent next = push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{num:'2'}", null, null);
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", pref("num"));
        Robolectric.buildActivity(MyOrderActivity.class, next).setup().windowFocusChanged(true);
        assertEquals(R.drawable.home_bg_redbox7, shadowOf(pop().getContentView().findViewById(R.id.red_instail).getBackground()).getCreatedFromResId());
        assertNull(pref("num"));
    }

    @Test
    public void openedNotificationsOpenTheScreenForTheOrder() throws Exception {
        Intent next = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{messageType:2,orderNum:'D200',orderType:'1',acceptType:'2',status:'3'}", null, "");
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // Started from the receiver's context, the intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The started OrderDetailActivity reads its order from the intent.
        MyOrderInfo o = ((OrderDetailActivity) Screens.start(next)).orderInfo;
        assertEquals("D200 1 2 3", o.ordernum + " " + o.ordertype + " " + o.acceptType + " " + o.status);
        // After-sale statuses 6, 7 and 8 each open their own screen and 5 opens none, yet every
        // status and order number is still stored.
        Object[][] afterSale = {{"6", AfterServiceActivity.class}, {"7", AddAfeterActivity.class}, {"8", EndServiceActivity.class}, {"5", null}};
        for (Object[] c : afterSale) {
            next = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{messageType:4,orderNum:'D30" + c[0] + "',status:'" + c[0] + "'}", null, "");
            assertEquals(c[1] == null ? null : ((Class<?>) c[1]).getName(), next == null ? null : next.getComponent().getClassName());
            assertEquals("D30" + c[0] + " " + c[0], pref("orderNum") + " " + pref("status"));
        }
        // Opening a new-order notification goes to MainActivity and stores the name marker again.
        assertEquals(MainActivity.class.getName(), push(JPushInterface.ACTION_NOTIFICATION_OPENED, ORDER, null, "").getComponent().getClassName());
        assertEquals("推送", pref("name"));
    }
}
