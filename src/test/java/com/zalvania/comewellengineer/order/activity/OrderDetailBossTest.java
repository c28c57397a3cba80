/*
 * Checks how a network owner, opening OrderDetailActivity with where "2", sees cancelled orders:
 * the main button reads 查看原因 and opens a popup with the engineer's name and the cancel reason.
 * detail() builds the screen directly from a MyOrderInfo that has only the order number, accept
 * type, status and ordertype set. reasonShows() and statusTab() are reused so the same check runs
 * on the detail tab and on the status tab.
 */
package com.zalvania.comewellengineer.order.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.mine.BossTest;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** An order of his network as the boss sees it (where "2"): 查看原因 shows who cancelled it and why. */
public class OrderDetailBossTest extends BossTest {
    private void reasonShows(Activity d, String name, String reason) throws Exception {
        // The label is read from the window's decor view rather than the activity content, and it
        // is waited for because it appears only after the order loads.
        waitFor(() -> "查看原因".equals(text(d.getWindow().getDecorView(), R.id.summer_special_offer_order_payForFixServie)));
        d.findViewById(R.id.summer_special_offer_order_payForFixServie).performClick();
        waitFor(() -> popup(R.id.tv_refuse) != null);
        assertEquals(name, text(popup(R.id.tv_refuse), R.id.tv_engineername));
        assertEquals(reason, text(popup(R.id.tv_refuse), R.id.tv_refuse));
        popup(R.id.tv_refuse).findViewById(R.id.positive).performClick();
        // Confirming the popup only closes it; no other screen may be started.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    private void statusTab(final Activity d) throws Exception {
        d.findViewById(R.id.detail_order_orderstatus).performClick();
        // The tab counts as ready once its history list exists and holds at least one row.
        waitFor(() -> d.findViewById(R.id.listView) != null && ((ListView) d.findViewById(R.id.listView)).getCount() > 0);
    }

    private Activity detail(String ordernum, String acceptType, String status) {
        MyOrderInfo o = new MyOrderInfo();
        o.ordernum = ordernum;
        o.acceptType = acceptType;
        o.status = status;
        // ordertype "2" and the where extra "2" stay fixed; only the number, accept type and
        // status change between orders.
        o.ordertype = "2";
        return Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderInfo", o).putExtra("where", "2")).setup().get();
    }

    @Test
    public void theDetailAndStatusTabShowTheCancelReason() throws Exception {
        login("13800000001");
        Activity d = detail("B04", "2", "10");
        reasonShows(d, "李明", "配件不足");
        statusTab(d);
        reasonShows(d, "李明", "配件不足");

        // B05 is checked from the status tab only, with another accept type and status, and it
        // must show a different engineer and reason.
        d = detail("B05", "3", "11");
        statusTab(d);
        reasonShows(d, "郑红", "临时有事");
    }
}
