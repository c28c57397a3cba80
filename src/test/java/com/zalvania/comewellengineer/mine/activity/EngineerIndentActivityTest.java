/*
 * Tests the boss's view of his network's orders. It covers each order's state and button labels,
 * paging through a load-more footer, what each button leads to, and a row's distance and category
 * icon. The buttons lead to accepting, the refusal or cancel reason popups, the comments screen
 * and reassigning. board logs in as the boss and waits for the first orders. orders counts only
 * MyOrderInfo items, leaving any other adapter entry out of the figure. order builds the row view
 * for one order number, or returns null when it is not listed. popupSays waits for a reason
 * dialog, checks its two texts and closes it.
 */
package com.zalvania.comewellengineer.mine.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.mine.BossTest;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EngineerIndentActivityTest extends BossTest {
    private ListView board() throws Exception {
        login("13800000001");
        final ListView lv = (ListView) Robolectric.buildActivity(EngineerIndentActivity.class, new Intent()).setup().get().findViewById(R.id.listView);
        // The first page is fetched after setup, so the wait ends once at least one order is in
        // the adapter.
        waitFor(() -> orders(lv) > 0);
        return lv;
    }

    private static int orders(ListView lv) {
        int n = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (lv.getAdapter().getItem(i) instanceof MyOrderInfo) n++;
        return n;
    }

    private static View order(ListView lv, String ordernum) {
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++)
            if (ad.getItem(i) instanceof MyOrderInfo && ordernum.equals(((MyOrderInfo) ad.getItem(i)).ordernum)) return ad.getView(i, null, lv);
        // null means the order is not on the board, which is how an order outside this network is
        // checked.
        return null;
    }

    private void popupSays(String name, String reason) throws Exception {
        // The dialog is found through its tv_refuse view, and the wait covers both its appearing
        // and the reason text being filled in.
        waitFor(() -> popup(R.id.tv_refuse) != null && reason.equals(text(popup(R.id.tv_refuse), R.id.tv_refuse)));
        assertEquals(name, text(popup(R.id.tv_refuse), R.id.tv_engineername));
        // Closing it with positive means the next popupSays waits for a new dialog rather than
        // finding this one.
        popup(R.id.tv_refuse).findViewById(R.id.positive).performClick();
    }

    @Test
    public void pagesTheNetworksOrdersWithTheirBossStates() throws Exception {
        // Eight copies of B03 under the numbers G1 to G8, dated April 1 to 8, push the board past
        // one page.
        for (int i = 1; i <= 8; i++) {
            JsonObject o = server.find("orders", "ordernum", "B03").deepCopy();
            o.addProperty("ordernum", "G" + i);
            o.addProperty("orderDate", "2024-04-0" + i + " 08:00:00");
            server.db.getAsJsonArray("orders").add(o);
        }
        final ListView lv = board();
        // The first page stops at ten orders. With 13 in all, as seen after load-more, three are
        // left for the second page.
        assertEquals(10, orders(lv));
        View b01 = order(lv, "B01"), b02 = order(lv, "B02");
        assertEquals("等待工程师接受订单", text(b01, R.id.tv_state));
        assertEquals("确认接单", text(b01, R.id.order_btn));
        assertEquals("指派给其他人", text(b01, R.id.order_refuse));
        assertEquals("李明", text(b01, R.id.appoint_name));
        assertEquals("2024-06-01 09:00-11:00", text(b01, R.id.order_time));
        assertEquals("等待您重新指派", text(b02, R.id.tv_state));
        assertEquals("查看拒单理由", text(b02, R.id.order_refuse));
        assertEquals("工程师取消了订单", text(order(lv, "B04"), R.id.tv_state));
        assertEquals("查看原因", text(order(lv, "B04"), R.id.order_btn));
        assertEquals("用户取消了该订单", text(order(lv, "B05"), R.id.tv_state));
        // C01 is not in this boss's network, so no row is built for it.
        assertNull(order(lv, "C01"));

        // The last adapter position is the load-more footer, and its first child is the clickable
        // control.
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        ((ViewGroup) footer).getChildAt(0).performClick();
        waitFor(() -> orders(lv) == 13);
        // Once every one of the 13 orders is loaded, the load-more control is hidden.
        assertEquals(View.GONE, ((ViewGroup) footer).getChildAt(0).getVisibility());
    }

    @Test
    public void theButtonsDoWhatTheirLabelsSay() throws Exception {
        final ListView lv = board();
        // Confirming B01 sets status 2 on the server, and the row's state text then changes to the
        // waiting-for-visit state.
        order(lv, "B01").findViewById(R.id.order_btn).performClick();
        waitFor(() -> "确认接单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", server.find("orders", "ordernum", "B01").get("status").getAsString());
        waitFor(() -> "等待工程师上门服务".equals(text(order(lv, "B01"), R.id.tv_state)));

        order(lv, "B02").findViewById(R.id.order_refuse).performClick();
        popupSays("李明", "距离太远");
        order(lv, "B04").findViewById(R.id.order_btn).performClick();
        popupSays("李明", "配件不足");
        order(lv, "B05").findViewById(R.id.order_btn).performClick();
        popupSays("郑红", "临时有事");

        order(lv, "B03").findViewById(R.id.order_btn).performClick();
        // B03's button opens the comments screen with ordernum and where 2 in the intent. Starting
        // that intent twice shows the evaluation the first time and, once the evaluation is
        // removed, the empty layout the second time.
        Intent comments = started((Activity) lv.getContext(), MoreCommentActivity.class);
        assertEquals("B03", comments.getStringExtra("ordernum"));
        assertEquals("2", comments.getStringExtra("where"));
        final Activity comment = Screens.start(comments); // 李明's order: his user's evaluation
        waitFor(() -> "很专业".equals(text(comment, R.id.CommentDetailsActivity_Commented)));
        assertEquals("综合评价：好评", text(comment, R.id.CommmentDetailsActivity_engineerEvaluate));
        server.list("evaluations").remove(server.find("evaluations", "ordernum", "B03")); // the comment comes back empty
        final Activity none = Screens.start(comments);
        waitFor(() -> none.findViewById(R.id.scrollview).getVisibility() == View.GONE);
        assertTrue(none.findViewById(R.id.linear).isShown());

        order(lv, "B02").findViewById(R.id.order_btn).performClick();
        AppointEngineerActivity appoint = (AppointEngineerActivity) Screens.follow((Activity) lv.getContext(), 3000);
        final ListView people = (ListView) appoint.findViewById(R.id.lv_appoint);
        waitFor(() -> people.getCount() == 3);
        // Row 0's view is passed as the convertView, which checks that a reused row is rebound:
        // the name is replaced and the text colour is not left gray.
        View recycled = people.getAdapter().getView(1, people.getAdapter().getView(0, null, people), people);
        assertEquals("李明", text(recycled, R.id.mine_name2));
        assertNotEquals(appoint.getResources().getColor(R.color.gray), ((TextView) recycled.findViewById(R.id.mine_name2)).getCurrentTextColor());
        people.performItemClick(recycled, 1, 1);
        appoint.findViewById(R.id.frist_right).performClick();
        waitFor(() -> "指派成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reassigning B02 puts it back to status 1 on the server.
        assertEquals("1", server.find("orders", "ordernum", "B02").get("status").getAsString());
    }

    @Test
    public void rowsShowTheDistanceInFractionsOfAKmAndTheIconOfTheirCategory() throws Exception {
        // The position is stored before the board is built, so the rows measure their distance
        // from 39.9000, 116.4000.
        SharedPrefHelper.getInstance().setLatitude("39.9000");
        SharedPrefHelper.getInstance().setLongitude("116.4000");
        ListView lv = board();
        View b01 = order(lv, "B01");
        // The distance is shown with four decimals and a km suffix, 0.5566 here for B01.
        assertEquals("0.5566km", text(b01, R.id.order_distance));
        BitmapDrawable icon = (BitmapDrawable) b01.findViewById(R.id.order_img).getBackground();
        // The row's icon follows the order's category; for B01 it is created from the reshuiqi_pre
        // drawable.
        assertEquals(R.drawable.reshuiqi_pre, shadowOf(icon.getBitmap()).getCreatedFromResId());
    }
}
