/*
 * Follows an order row's reassign button from the boss's order list into the appoint screen.
 * Confirming with the third listed engineer selected is refused and leaves order Z11 with engineer
 * 1001. Confirming with the second one moves Z11 to engineer 1002 with status 1 and closes the
 * screen.
 */
package com.zalvania.comewellengineer.mine.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.order.OrderTest;
import com.zalvania.comewellengineer.order.activity.MyOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppointEngineerActivityTest extends OrderTest {
    @Test
    public void onlyAnOnlineEngineerCanBePickedAndTheOrderBecomesHis() throws Exception {
        MyOrderActivity orders = myOrders("13800000001");
        View row = row(list(orders), "Z11");
        // For Z11 the row's main button reads as the reassign action, which is what leads to the
        // appoint screen.
        assertEquals("指派给其他人", text(row, R.id.order_btn));
        row.findViewById(R.id.order_btn).performClick();
        final AppointEngineerActivity a = (AppointEngineerActivity) Screens.follow(orders, 3000);
        final ListView lv = (ListView) a.findViewById(R.id.lv_appoint);
        waitFor(() -> lv.getCount() == 3);
        assertEquals("赵强", text(lv.getAdapter().getView(2, null, lv), R.id.mine_name2));
        // Row 2 is an engineer the screen will not accept. Confirming with it selected gives the
        // same toast as picking nobody, and the order's engineerid is unchanged.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        a.findViewById(R.id.frist_right).performClick();
        waitFor(() -> "请选择工程师".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1001", order("Z11").get("engineerid").getAsString());

        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        a.findViewById(R.id.frist_right).performClick();
        waitFor(() -> "指派成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // The server's record of Z11 now names the chosen engineer by both id and name.
        assertEquals("1002", order("Z11").get("engineerid").getAsString());
        assertEquals("李明", order("Z11").get("engineername").getAsString());
        assertEquals("1", order("Z11").get("status").getAsString());
    }
}
