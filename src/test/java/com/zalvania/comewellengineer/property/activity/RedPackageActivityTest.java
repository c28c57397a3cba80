/*
 * Opens the red-packet list from the balance screen, picks a month on the picker and checks the
 * totals, paging by ten and the type filter. Eleven packets of 10 are added to the fixture before
 * anything opens, so the screen's first load already sees them.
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
import com.zalvania.comewellengineer.property.bean.RedpackegeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RedPackageActivityTest extends MoneyTest {
    @Test
    public void redPacketsOfTheChosenMonthAndTypePaged() throws Exception {
        login("13800000002");
        // Days 10 to 20 give eleven packets of 10, adding 110.00; with the fixture's one packet of
        // 50.00 that makes 160.00 over 12 rows.
        for (int i = 10; i < 21; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("engineerId", "1002");
            b.addProperty("bonusId", "1");
            b.addProperty("remark", "订单奖励");
            b.addProperty("image", "bonus/order.png");
            b.addProperty("incomingDate", "2024-05-" + i + " 09:00");
            b.addProperty("incomingAmount", "10");
            server.db.getAsJsonArray("bonusIncomes").add(b);
        }
        final Activity bal = open(MyBalanceActivity.class, new Intent()).get();
        waitFor(() -> text(bal, R.id.mybalance_income).length() > 0);
        bal.findViewById(R.id.ll_packets).performClick();
        final Activity a = next(bal).get();
        final ListView lv = (ListView) a.findViewById(R.id.lv_list);
        // Before a month is picked, the header shows the current month in this pattern.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(a, R.id.tv_dates));
        waitFor(() -> "0.00元".equals(text(a, R.id.tv_moneyall)));
        a.findViewById(R.id.ll_date).performClick();
        pickMonth(2024, 5);
        assertEquals("2024年05月", text(a, R.id.tv_dates));
        // The first page holds ten rows, and the footer loads the other two; a short page turns
        // the footer off.
        waitFor(() -> rows(lv) == 10);
        assertEquals("800.00元", text(a, R.id.tv_money));
        assertEquals("160.00元", text(a, R.id.tv_moneyall));
        more(lv).performClick();
        waitFor(() -> rows(lv) == 12);
        assertNull(more(lv));
        // The tap is retried on each poll until the type popup shows.
        waitFor(() -> {
            a.findViewById(R.id.search_bill).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
        });
        pickRow(2);
        // Row 2 keeps only the fixture's packet: one row, 160.00 − 110.00 = 50.00.
        waitFor(() -> rows(lv) == 1);
        assertEquals("推荐红包", text(a, R.id.tv_all));
        // Position 1 is the first data row behind the list's header.
        assertEquals("推荐工程师奖励", ((RedpackegeInfo) lv.getItemAtPosition(1)).remark);
        assertEquals("50.00元", text(a, R.id.tv_moneyall));
    }
}
