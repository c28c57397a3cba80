/*
 * Tests the bill list. openMay() adds twelve bills of 10.00 for one month to the fixture, opens
 * the list, picks that month on the picker and waits for the first page of ten. The tests then
 * check paging through the footer, and that the type and engineer drop-downs reload from page one
 * with new totals.
 */
package com.zalvania.comewellengineer.property.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.property.bean.CheckRunningInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CheckActivityTest extends MoneyTest {
    /**
     * Screen and list set by openMay() for the tests to use.
     */
    Activity a;
    ListView lv;

    /** The boss's bills of May 2024: the file's three and twelve more, 10 a page. */
    void openMay() throws Exception {
        login("13800000001");
        // Days 10 to 21 give twelve bills of 10.00, adding 120.00; the fixture's own bills for
        // that month make up the other 250.00 of the 370.00 checked below.
        for (int i = 10; i < 22; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("engineerId", "1001");
            b.addProperty("date", "2024-05-" + i + " 08:00");
            b.addProperty("type", "收款");
            b.addProperty("tt", "维修收款");
            b.addProperty("status", "已完成");
            b.addProperty("amount", "10.00");
            server.db.getAsJsonArray("bills").add(b);
        }
        a = open(CheckActivity.class, new Intent().putExtra("bailTracePre", "2")).get();
        lv = (ListView) a.findViewById(R.id.lv_message);
        // The total shows 0.00元 before any month is picked; waiting for it lets the first load
        // finish before the picker opens.
        waitFor(() -> "0.00元".equals(text(a, R.id.tv_money)));
        a.findViewById(R.id.frist_right).performClick();
        pickMonth(2024, 5);
        waitFor(() -> rows(lv) == 10);
    }

    @Test
    public void billsOfTheMonthTenAPageUntilAShortPage() throws Exception {
        openMay();
        assertEquals("370.00元", text(a, R.id.tv_money));
        // Position 1 is the first data row behind the list's header, and the test expects the bill
        // of the 21st there.
        assertEquals("2024-05-21 08:00", ((CheckRunningInfo) lv.getItemAtPosition(1)).date);
        // Fifteen bills in all: the second page brings five, and a page shorter than ten turns the
        // footer off, so more() returns null.
        more(lv).performClick();
        waitFor(() -> rows(lv) == 15);
        assertNull(more(lv));
    }

    @Test
    public void typeAndEngineerFiltersStartAgainAtPageOne() throws Exception {
        openMay();
        more(lv).performClick();
        waitFor(() -> rows(lv) == 15);
        a.findViewById(R.id.search_bill).performClick();
        // Row 3 of the type drop-down leaves one bill totalling -50.00; row 1 below brings back a
        // first page of ten with 420.00.
        pickRow(3);
        waitFor(() -> rows(lv) == 1);
        assertEquals("-50.00元", text(a, R.id.tv_money));
        a.findViewById(R.id.search_bill).performClick();
        pickRow(1);
        waitFor(() -> rows(lv) == 10 && "420.00元".equals(text(a, R.id.tv_money)));
        a.findViewById(R.id.searchengineer_RL).performClick();
        // The engineer list is a popup window; waiting until it shows keeps the next lines from
        // reading an earlier popup.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("李明", ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getItemAtPosition(2));
        pickRow(2);
        // Picking row 2 puts that engineer's name in tv_phone and narrows the list to one bill of
        // 100.00.
        waitFor(() -> "李明".equals(text(a, R.id.tv_phone)) && rows(lv) == 1);
        assertEquals("100.00元", text(a, R.id.tv_money));
    }
}
