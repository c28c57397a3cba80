/*
 * Tests MainActivity, the engineer's home screen, against the data in home.json using HomeTest's
 * helpers. It covers the figures at the top, going on and off duty through tasks_view, and the
 * popups for engineers who may not go on duty. It also covers grabbing an order pushed through
 * JPush, the assigned hall with its accept, assign and refuse buttons, and the update dialog.
 * loaded() and assigned() wait for the back-end replies a test needs before it taps anything. Most
 * checks read both the screen and the server data, which proves each action reached the back end.
 */
package com.zalvania.comewellengineer.main.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.authorization.activity.AddAuthActivity;
import com.zalvania.comewellengineer.contant.Constants;
import com.zalvania.comewellengineer.main.HomeTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends HomeTest {
    private MainActivity loaded(String phone) throws Exception {
        final MainActivity a = home(phone);
        // Both figures come from back-end replies, so non-empty texts mark the screen as loaded.
        waitFor(() -> text(a, R.id.main_rate).length() > 0 && text(a, R.id.main_service_time).length() > 0);
        return a;
    }

    /** Taps the ring of an engineer who may not go on duty and returns the popup it gives. */
    private View ring(String phone, int id) throws Exception {
        // Remembering the previous popup lets the wait tell a new one apart when ring is called
        // several times in one test.
        final PopupWindow before = shadowOf(app).getLatestPopupWindow();
        home(phone).findViewById(R.id.tasks_view).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != before && popup(id) != null);
        // Tapping the ring must leave the engineer's duty status on the back end unset.
        assertNull(engineer(phone).get("egStatus"));
        return popup(id);
    }

    @Test
    public void showsTheFiguresTheBackEndHolds() throws Exception {
        MainActivity a = loaded(BOSS);
        assertEquals("12", text(a, R.id.main_service_num));
        assertEquals("95%", text(a, R.id.main_rate));
        assertEquals("2", text(a, R.id.main_service_time));
        // gg stays hidden while off duty, and no update dialog appears when the version is
        // current.
        assertEquals(View.GONE, a.findViewById(R.id.gg).getVisibility());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d == null || d.findViewById(R.id.positive7) == null);
    }

    @Test
    public void goesOnAndOffDuty() throws Exception {
        MainActivity a = loaded(BOSS);
        a.findViewById(R.id.tasks_view).performClick();
        waitFor(() -> "开启服务".equals(toast()));
        // egStatus becomes 1 on duty and 0 off duty, and gg's visibility follows it.
        assertEquals("1", engineer(BOSS).get("egStatus").getAsString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gg).getVisibility());
        a.findViewById(R.id.tasks_view).performClick();
        waitFor(() -> "关闭服务".equals(toast()));
        assertEquals("0", engineer(BOSS).get("egStatus").getAsString());
        assertEquals(View.GONE, a.findViewById(R.id.gg).getVisibility());
    }

    @Test
    public void engineersWhoMayNotGoOnDutyGetTheirPopup() throws Exception {
        // This engineer is under review, so the popup offers only a negative button with the
        // reason text.
        View review = ring("13800000005", R.id.negative);
        assertNull(review.findViewById(R.id.positive));
        ArrayList<View> why = new ArrayList<View>();
        review.findViewsWithText(why, "您的信息正在审核，无法开启服务", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, why.size());
        assertTrue(text(ring("13800000006", R.id.pop_tips), R.id.pop_tips).startsWith("当前账号由于“照片不清晰”未通过审核"));
        View p = ring("13800000007", R.id.positive); // approved, no enabled category
        assertEquals("服务品类", text(p, R.id.positive));
        p.findViewById(R.id.positive).performClick();
        assertEquals(AddAuthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grabsAPushedOrder() throws Exception {
        MainActivity a = loaded(BOSS);
        // The broadcast carries the JPush action, the app's package as category and the order as
        // JSON extras, as a received notification would, and it makes the home screen start a
        // fresh MainActivity.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"messageType\":1,\"orderTitle\":\"空调维修\",\"orderNum\":\"G1\",\"orderType\":\"1\",\"latitude\":\"39.91\",\"longitude\":\"116.40\","
                        + "\"appointStart\":\"2024-05-02 09:00:00\",\"apointEnd\":\"2024-05-02 11:00:00\",\"address\":\"北京市朝阳区建国路1号\",\"acceptType\":\"2\",\"status\":\"0\"}"));
        MainActivity b = (MainActivity) Screens.follow(a, 5000);
        b.onWindowFocusChanged(true); // the host gives the new screen's window focus
        waitFor(() -> popup(R.id.pop_switch) != null);
        View p = popup(R.id.pop_switch);
        assertEquals("空调维修", text(p, R.id.title));
        assertEquals("保内维修", text(p, R.id.iv_bao));
        assertEquals("2024-05-02 ", text(p, R.id.date));
        assertEquals("09:00-11:00", text(p, R.id.time));
        assertEquals("北京市朝阳区建国路1号******", text(p, R.id.address));
        // The order lies 0.01° of latitude north of the location home() saved. On a sphere of
        // radius 6378137 m that arc is 1113.19 m, which is the 1.11319 km shown.
        assertEquals("1.11319", text(p, R.id.distance));
        waitFor(() -> list(b) != null);
        p.findViewById(R.id.pop_switch).performClick();
        waitFor(() -> "抢单成功".equals(toast()));
        // Grabbing assigns the order to the boss's id on the back end and dismisses the popup.
        assertEquals("1001", order("G1").get("engineerid").getAsString());
        assertNull(popup(R.id.pop_switch));
    }

    /** The 指派大厅 tab of the engineer's home screen, its first page shown (after the top figures, whose reply
     *  puts an on-duty engineer back on the hall). */
    private MainActivity assigned(String phone) throws Exception {
        final MainActivity a = loaded(phone);
        a.findViewById(R.id.main_order_orientsheet).performClick();
        waitFor(() -> list(a) != null && rows(a).size() > 0);
        return a;
    }

    @Test
    public void theAssignedHallListsTheAssignedOrdersAndItsButtonsChangeThem() throws Exception {
        final MainActivity a = assigned(BOSS);
        assertEquals(Arrays.asList("D1", "S1", "R1", "A1"), rows(a));
        // S1 is second in rows(), so after the header its list position is 2.
        list(a).performItemClick(orderRow(a, "S1"), 2, 2);
        final Activity d = Screens.follow(a, 3000);
        waitFor(() -> text(d, R.id.orderdetail_name).length() > 0);
        assertEquals("刘洋", text(d, R.id.orderdetail_name));
        assertEquals("北京市朝阳区建国路5号", text(d, R.id.orderdetail_address));

        // A1's affirm button opens a screen listing two engineers; choosing row 1 and confirming
        // assigns the order to engineer 1002.
        orderRow(a, "A1").findViewById(R.id.myorder_affirm).performClick();
        final Activity p = Screens.follow(a, 3000);
        final ListView lv = (ListView) p.findViewById(R.id.lv_appoint);
        waitFor(() -> lv.getCount() == 2);
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        p.findViewById(R.id.frist_right).performClick();
        waitFor(() -> "指派成功".equals(toast()));
        assertEquals("1002", order("A1").get("engineerid").getAsString());

        // Engineer 1002's own assigned hall now lists A1 next to S1.
        final MainActivity b = assigned("13800000002");
        assertEquals(Arrays.asList("S1", "A1"), rows(b));
        orderRow(b, "A1").findViewById(R.id.myorder_refused).performClick();
        // reason_two is tapped first to pick a reason, then positive sends the refusal, which
        // removes the row and stores that reason's text on the order.
        popup(R.id.reason_two).findViewById(R.id.reason_two).performClick();
        popup(R.id.reason_two).findViewById(R.id.positive).performClick();
        waitFor(() -> "已拒绝该订单".equals(toast()) && !rows(b).contains("A1"));
        assertEquals("距离太远", order("A1").get("refuseReason").getAsString());
        assertNotEquals("1", order("A1").get("status").getAsString());
    }

    @Test
    public void downloadsANewerVersion() throws Exception {
        // Raising the version in the server data makes home() show the update dialog.
        server.db.getAsJsonObject("appVersion").addProperty("versionName", "2");
        server.db.getAsJsonObject("appVersion").addProperty("version", "2.0");
        home(BOSS);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positive7) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本V2.0", text(d.getWindow().getDecorView(), R.id.title2));
        d.findViewById(R.id.positive7).performClick();
        // The download must equal this file byte for byte; the wait checks only the length, so it
        // ends once all bytes are written.
        byte[] apk = Files.readAllBytes(new File("stubs/server/files/app/engineer.apk").toPath());
        final File f = new File(Constants.getFileCacheDirectory(), "一来工程师");
        waitFor(() -> f.length() == apk.length);
        assertArrayEquals(apk, Files.readAllBytes(f.toPath()));
        // The dialog is no longer showing after the download.
        assertFalse(d.isShowing());
    }
}
