/*
 * Lists the engineer's orders from orders.json and checks the actions on each row. Each test opens
 * my orders for 13800000004 through OrderTest's myOrders, taps a row's main or second button, and
 * then waits for the row's state text and the toast, while the server's order record shows the new
 * status and any reason. The list shows ten orders a page between a header and a footer, newest
 * first, and the footer loads the next page.
 */
package com.zalvania.comewellengineer.order.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.order.OrderTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyOrderActivityTest extends OrderTest {
    @Test
    public void listsMyOrdersNewestFirstTenAPageWithStateAndButtons() throws Exception {
        // Seven copies of G21 renamed C0 to C6, dated at hours 00 to 06 on one day, push the
        // engineer past ten orders so a second page exists.
        for (int i = 0; i < 7; i++) {
            JsonObject o = order("G21").deepCopy();
            o.addProperty("ordernum", "C" + i);
            o.addProperty("orderDate", "2024-04-30 0" + i + ":00:00");
            server.db.getAsJsonArray("orders").add(o);
        }
        // A device location is stored before the list opens, so each row can show its distance.
        SharedPrefHelper.getInstance().setLatitude("39.90");
        SharedPrefHelper.getInstance().setLongitude("116.40");
        MyOrderActivity a = myOrders("13800000004");
        // 12 rows are the header, the first ten orders and the footer.
        assertEquals(12, list(a).getAdapter().getCount());
        // Index 1 is the first order after the header, the newest one, D31.
        View first = list(a).getAdapter().getView(1, null, list(a));
        assertEquals("D31", text(first, R.id.order_title));
        assertEquals("等待您接受订单", text(first, R.id.tv_state));
        assertEquals("确认接单", text(first, R.id.order_btn));
        assertEquals("拒绝接单", text(first, R.id.order_nobtn));
        assertEquals("2024-05-02 14:00-16:00", text(first, R.id.order_time));
        assertEquals("保外维修", text(first, R.id.iv_baob));
        assertEquals("1.11319km", text(first, R.id.order_distance));
        View free = row(list(a), "G20");
        assertEquals("可抢单", text(free, R.id.tv_state));
        assertEquals("我要抢单", text(free, R.id.order_btn));
        assertEquals(View.GONE, free.findViewById(R.id.order_nobtn).getVisibility());

        // Index 11 is the footer; its first child is the load-more text.
        View more = ((ViewGroup) list(a).getAdapter().getView(11, null, list(a))).getChildAt(0);
        assertEquals("查看更多", ((android.widget.TextView) more).getText().toString());
        more.performClick();
        // The second page brings the list to 14 rows; C0, the oldest copy at hour 00, comes last
        // at index 12 just before the footer, and with no page left the load-more view is hidden.
        waitFor(() -> list(a).getAdapter().getCount() == 14);
        assertEquals("C0", text(list(a).getAdapter().getView(12, null, list(a)), R.id.order_title));
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void showsTheEmptyViewWithoutOrders() throws Exception {
        // Adding under an existing name replaces the orders array, so the engineer has no orders
        // at all.
        server.db.add("orders", new JsonArray());
        MyOrderActivity a = myOrders("13800000004");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_null).getVisibility());
        assertEquals(View.GONE, list(a).getVisibility());
    }

    @Test
    public void acceptsAnOrder() throws Exception {
        MyOrderActivity a = myOrders("13800000004");
        row(list(a), "D31").findViewById(R.id.order_btn).performClick();
        waitState(a, "D31", "等待您上门服务");
        assertEquals("确认接单成功", ShadowToast.getTextOfLatestToast());
        // Accepting moves the order from waiting for acceptance to status 2.
        assertEquals("2", order("D31").get("status").getAsString());
    }

    @Test
    public void setsOut() throws Exception {
        MyOrderActivity a = myOrders("13800000004");
        row(list(a), "G22").findViewById(R.id.order_btn).performClick();
        waitState(a, "G22", "您正在赶往服务地点");
        assertEquals("您已出发", ShadowToast.getTextOfLatestToast());
        // Setting out moves G22 from status 2 to 3.
        assertEquals("3", order("G22").get("status").getAsString());
    }

    @Test
    public void remindsTheUserToPay() throws Exception {
        MyOrderActivity a = myOrders("13800000004");
        row(list(a), "G21").findViewById(R.id.order_btn).performClick();
        waitFor(() -> "已通知用户支付".equals(ShadowToast.getTextOfLatestToast()));
        // Reminding adds a status entry at the front of statusInfo, newest first, while the
        // order's status stays 1.
        JsonObject last = order("G21").getAsJsonArray("statusInfo").get(0).getAsJsonObject();
        assertEquals("提醒用户支付", last.get("title").getAsString());
        assertEquals("用户下单", order("G21").getAsJsonArray("statusInfo").get(1).getAsJsonObject().get("title").getAsString());
        assertEquals("1", order("G21").get("status").getAsString());
    }

    @Test
    public void cancelsOnlyWithAReason() throws Exception {
        MyOrderActivity a = myOrders("13800000004");
        row(list(a), "G22").findViewById(R.id.order_nobtn).performClick();
        // Confirming with no reason ticked is refused with a toast, and the status stays 2.
        popup(R.id.positive).findViewById(R.id.positive).performClick();
        assertEquals("您没有选择任何理由", ShadowToast.getTextOfLatestToast());
        assertEquals("2", order("G22").get("status").getAsString());

        row(list(a), "G22").findViewById(R.id.order_nobtn).performClick();
        // reason_one is the option stored as 配件不足; cancelling sets status 10 and records it in
        // cancelReason.
        popup(R.id.positive).findViewById(R.id.reason_one).performClick();
        popup(R.id.positive).findViewById(R.id.positive).performClick();
        waitState(a, "G22", "您取消了订单");
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10", order("G22").get("status").getAsString());
        assertEquals("配件不足", order("G22").get("cancelReason").getAsString());
    }

    @Test
    public void refusesWithTheChosenReason() throws Exception {
        MyOrderActivity a = myOrders("13800000004");
        row(list(a), "D31").findViewById(R.id.order_nobtn).performClick();
        // reason_two is stored as 距离太远 in refuseReason, and refusing sets status 9.
        popup(R.id.positive).findViewById(R.id.reason_two).performClick();
        popup(R.id.positive).findViewById(R.id.positive).performClick();
        waitState(a, "D31", "您已拒绝该订单");
        assertEquals("已拒绝该订单", ShadowToast.getTextOfLatestToast());
        assertEquals("9", order("D31").get("status").getAsString());
        assertEquals("距离太远", order("D31").get("refuseReason").getAsString());
    }

    @Test
    public void grabsAFreeOrder() throws Exception {
        MyOrderActivity a = myOrders("13800000004");
        row(list(a), "G20").findViewById(R.id.order_btn).performClick();
        waitState(a, "G20", "等待用户支付上门费");
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        // Grabbing assigns the free order to the logged-in engineer, whose id is 1004.
        assertEquals("1004", order("G20").get("engineerid").getAsString());
    }

    @Test
    public void anOrderAnotherEngineerGrabbedFirstIsRefusedWithTheReason() throws Exception {
        MyOrderActivity a = myOrders("13800000004");
        View free = row(list(a), "G20");
        // The row was drawn while G20 was free; the server record now belongs to engineer 1002, so
        // the tap on the stale row must be refused with the refresh toast.
        order("G20").addProperty("engineerid", "1002");
        order("G20").addProperty("status", "1");
        free.findViewById(R.id.order_btn).performClick();
        waitFor(() -> "订单状态已改变，请刷新后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
