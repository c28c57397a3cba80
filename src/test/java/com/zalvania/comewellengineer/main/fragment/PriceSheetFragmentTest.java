/*
 * Exercises the boss's order hall in MainActivity through HomeTest's hall(), rows(), orderRow()
 * and popup(). It covers distance order and paging, pull-to-refresh, grabbing, confirming,
 * refusing with a reason, and viewing an engineer's refusal. Results are checked both in the list
 * rows and in the server's order records via order(). Each action completes asynchronously, so
 * tests wait for the toast and the row's removal before reading stored status.
 */
package com.zalvania.comewellengineer.main.fragment;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.main.HomeTest;
import com.zalvania.comewellengineer.main.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;

public class PriceSheetFragmentTest extends HomeTest {
    /**
     * Builds the adapter's view at a position and returns its first child as text. Position 0 is
     * the pull-to-refresh header and the position after the last order is the load-more footer: 11
     * with ten orders, 13 with twelve.
     */
    private static TextView line(MainActivity a, int position) {
        return (TextView) ((ViewGroup) list(a).getAdapter().getView(position, null, list(a))).getChildAt(0);
    }

    @Test
    public void listsTheOrdersNearMeNearestFirstTenAPage() throws Exception {
        // Six copies of G2 get contacty values 40.00 to 40.05, rising by 0.01 each. That places N0
        // to N5 in order after G2 and pushes N5 onto the second page.
        for (int i = 0; i < 6; i++) {
            JsonObject o = order("G2").deepCopy();
            o.addProperty("ordernum", "N" + i);
            o.addProperty("contacty", String.valueOf(40 + i / 100.0));
            server.db.getAsJsonArray("orders").add(o);
        }
        final MainActivity a = hall();
        // The first page holds exactly ten orders, nearest first.
        assertEquals(Arrays.asList("G1", "D1", "S1", "R1", "G2", "N0", "N1", "N2", "N3", "N4"), rows(a));
        View g1 = orderRow(a, "G1");
        assertEquals("空调维修", text(g1, R.id.myorder_title));
        // The distance is shown in full, without rounding.
        assertEquals("1.11319km", text(g1, R.id.myorder_distance));
        assertEquals("2024-05-02 09:00-11:00", text(g1, R.id.myorder_time));
        assertEquals("保内维修", text(g1, R.id.iv_bao));
        assertEquals("我要抢单", text(g1, R.id.myorder_affirm));
        // A grabbable order has no refuse button. An order assigned to an engineer (S1) shows the
        // engineer's name and offers to reassign.
        assertEquals(View.GONE, g1.findViewById(R.id.myorder_refused).getVisibility());
        View s1 = orderRow(a, "S1");
        assertEquals("李明", text(s1, R.id.appoint_name));
        assertEquals("确认接单", text(s1, R.id.myorder_affirm));
        assertEquals("指派给其他人", text(s1, R.id.myorder_refused));

        // Clicking the footer after ten rows asks for the next page, which brings N5 and A1.
        line(a, 11).performClick();
        waitFor(() -> rows(a).size() == 12);
        assertEquals(Arrays.asList("N5", "A1"), rows(a).subList(10, 12));
        assertEquals("0.0km", text(orderRow(a, "A1"), R.id.myorder_distance));
        // Once fewer than ten orders arrive, the footer at position 13 is hidden, so no more pages
        // are offered.
        assertEquals(View.GONE, line(a, 13).getVisibility());
    }

    @Test
    public void anEmptyHallStopsRefreshingAndShowsNoStaleRows() throws Exception {
        final MainActivity a = hall();
        // Replaces the server's orders with an empty array, so the refresh that follows finds
        // nothing.
        server.db.add("orders", new JsonArray());
        // Down, move and up events 390 pixels apart act as a pull down the list, which switches
        // the header to the refreshing text.
        list(a).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list(a).onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list(a).onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals("正在刷新...", line(a, 0).getText().toString());
        // An empty reply must clear the old rows and put the header back to its idle text.
        waitFor(() -> rows(a).isEmpty() && "下拉刷新".equals(line(a, 0).getText().toString()));
    }

    @Test
    public void grabsAnOrder() throws Exception {
        final MainActivity a = hall();
        orderRow(a, "G1").findViewById(R.id.myorder_affirm).performClick();
        waitFor(() -> "抢单成功".equals(toast()) && !rows(a).contains("G1"));
        // Grabbing assigns the order to the logged-in boss, 1001, and sets status 1.
        assertEquals("1001", order("G1").get("engineerid").getAsString());
        assertEquals("1", order("G1").get("status").getAsString());
    }

    @Test
    public void anOrderSomeoneGrabbedFirstIsRefusedWithTheReason() throws Exception {
        final MainActivity a = hall();
        // Giving G1 to engineer 1002 after the list has loaded makes the grab fail with a
        // state-changed message.
        order("G1").addProperty("engineerid", "1002");
        orderRow(a, "G1").findViewById(R.id.myorder_affirm).performClick();
        waitFor(() -> "订单状态已改变，请刷新后再试".equals(toast()));
    }

    @Test
    public void confirmsMyOrderAndAsBossMyEngineersOrder() throws Exception {
        final MainActivity a = hall();
        // D1 is confirmed by the boss himself and S1 on behalf of engineer 1002. Both reach status
        // 2, and S1 keeps 1002 as its engineer.
        orderRow(a, "D1").findViewById(R.id.myorder_affirm).performClick();
        waitFor(() -> "确认接单成功".equals(toast()) && !rows(a).contains("D1"));
        assertEquals("2", order("D1").get("status").getAsString());
        orderRow(a, "S1").findViewById(R.id.myorder_affirm).performClick();
        waitFor(() -> !rows(a).contains("S1"));
        assertEquals("2", order("S1").get("status").getAsString());
        assertEquals("1002", order("S1").get("engineerid").getAsString());
    }

    @Test
    public void refusesWithAReason() throws Exception {
        final MainActivity a = hall();
        orderRow(a, "A1").findViewById(R.id.myorder_refused).performClick();
        // reason_two is selected before confirming, and the stored reason is its text, 距离太远.
        // Refusing sets status 5.
        popup(R.id.reason_two).findViewById(R.id.reason_two).performClick();
        popup(R.id.reason_two).findViewById(R.id.positive).performClick();
        waitFor(() -> "已拒绝该订单".equals(toast()) && !rows(a).contains("A1"));
        assertEquals("距离太远", order("A1").get("refuseReason").getAsString());
        assertEquals("5", order("A1").get("status").getAsString());
    }

    @Test
    public void aRefusalWithoutAReasonIsNotSent() throws Exception {
        final MainActivity a = hall();
        orderRow(a, "D1").findViewById(R.id.myorder_refused).performClick();
        // Confirming with no reason selected only shows a toast; the order keeps status 1 and gets
        // no refuseReason.
        popup(R.id.reason_four).findViewById(R.id.positive).performClick();
        assertEquals("您没有选择任何理由", toast());
        assertNull(order("D1").get("refuseReason"));
        assertEquals("1", order("D1").get("status").getAsString());
    }

    @Test
    public void showsWhyMyEngineerRefused() throws Exception {
        // The refusal is made from engineer 13800000002's own hall, and the boss's hall is opened
        // afterwards.
        final MainActivity his = home("13800000002"); // 李明 refuses his order S1 in his hall
        his.findViewById(R.id.main_order_pricesheet).performClick();
        waitFor(() -> list(his) != null && rows(his).contains("S1"));
        orderRow(his, "S1").findViewById(R.id.myorder_refused).performClick();
        popup(R.id.reason_three).findViewById(R.id.reason_three).performClick();
        popup(R.id.reason_three).findViewById(R.id.positive).performClick();
        waitFor(() -> "已拒绝该订单".equals(toast()));
        final MainActivity a = hall();
        // In the boss's hall, an order his engineer refused offers to view the reason instead of
        // reassigning.
        assertEquals("查看拒单理由", text(orderRow(a, "S1"), R.id.myorder_refused));
        orderRow(a, "S1").findViewById(R.id.myorder_refused).performClick();
        waitFor(() -> popup(R.id.tv_engineername) != null);
        View p = popup(R.id.tv_engineername);
        assertEquals("李明", text(p, R.id.tv_engineername));
        assertEquals("配件不足", text(p, R.id.tv_refuse));
        // The popup shows the engineer's name, the chosen reason and the stored refuseDate exactly
        // as saved.
        assertEquals(order("S1").get("refuseDate").getAsString(), text(p, R.id.tv_time));
    }
}
