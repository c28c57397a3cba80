/*
 * Walks a settlement from end to end using SettleTest's helpers. It goes from an order's fee
 * settlement to SettleConfirm, into the service picker and on to the add screen for a new item. It
 * then returns through the picker to SettleConfirm, submits and checks the stored settlement. The
 * ActivityControllers of SettleConfirm and the picker are kept so they can be paused and resumed
 * by hand, which makes each screen reload what changed while it sat behind another. A second test
 * checks the title-bar submit when there is no fee.
 */
package com.zalvania.comewellengineer.service.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.mine.activity.SettleConfirm;
import com.zalvania.comewellengineer.order.SettleTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Picking the engineer's services for a settlement, and making a new one on the way. */
public class SelectServiceActivityTest extends SettleTest {
    /**
     * Unwraps the HeaderViewListAdapter so that counts and positions cover only the service rows,
     * without header or footer views.
     */
    private static ListAdapter items(Activity a) {
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.check_data_lv)).getAdapter()).getWrappedAdapter();
    }

    private PopupWindow window() {
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void pickedServicesAndANewItemBecomeSettlementLinesWhileTheSettlementStaysOpen() throws Exception {
        Activity scs = open("S32", R.id.order_btn); // 费用结算 of an out-of-warranty order
        type(scs, R.id.ServiceCostSettle_bianmaEdt, "KT-32");
        click(scs, R.id.ServiceCostSettle_Commit);
        ActivityController<SettleConfirm> sc = next(scs, SettleConfirm.class);
        SettleConfirm settle = sc.get();
        click(settle, R.id.addNewService);
        ActivityController<SelectServiceActivity> ssc = next(settle, SelectServiceActivity.class);
        // SettleConfirm is paused while the picker is in front and is resumed only after the
        // picker finishes, so its list is read once it comes back.
        sc.pause();
        final SelectServiceActivity ss = ssc.get();
        waitFor(() -> items(ss).getCount() == 1); // my labour items for 空调: not the parts, not another engineer's
        assertEquals("空调清洗", ((com.zalvania.comewellengineer.service.bean.LaborcostsInfo) items(ss).getItem(0)).title);
        click(ss, R.id.frist_right); // 添加
        final Activity add = Screens.follow(ss, 3000);
        // The add screen arrives with the picker's category already filled in.
        assertEquals("空调", text(add, R.id.category_tv));
        type(add, R.id.peijian_tv, "空调加氟");
        type(add, R.id.peijian_price_tv, "45");
        click(add, R.id.product_RL);
        waitFor(() -> window() != null && window().isShowing());
        ListView brands = (ListView) window().getContentView().findViewById(R.id.listview);
        // Two brands are offered for the category, and the first of them is 格力.
        assertEquals(2, brands.getAdapter().getCount());
        brands.performItemClick(null, 0, 0);
        assertEquals("格力", text(add, R.id.product_tv));
        click(add, R.id.save_btn);
        waitFor(() -> add.isFinishing());
        assertEquals("添加成功", toast());
        assertFalse(scs.isFinishing() || settle.isFinishing() || ss.isFinishing());
        // The new item is appended as the fifth engineerGoods record, stored for engineer 1004
        // with type 1.
        JsonObject made = server.db.getAsJsonArray("engineerGoods").get(4).getAsJsonObject();
        assertEquals("1004 1 空调加氟 45.0", made.get("engineerId").getAsString() + " " + made.get("type").getAsString() + " " + made.get("title").getAsString() + " " + made.get("price").getAsString());
        // Pausing and resuming the picker reloads it, and it now shows two rows.
        ssc.pause().resume();
        waitFor(() -> items(ss).getCount() == 2);
        View row = items(ss).getView(1, null, null); // the new item, its guide price as AddServiceActivity showed it
        assertEquals("空调加氟 45.0", text(row, R.id.title) + " " + text(row, R.id.Pprice));
        for (int i = 0; i < 2; i++) items(ss).getView(i, null, null).findViewById(R.id.img_select).performClick();
        click(ss, R.id.confirm);
        assertTrue(ss.isFinishing());
        sc.resume();
        // Both picked items come back as settlement lines once SettleConfirm resumes.
        assertEquals(2, ((ListView) settle.findViewById(R.id.fuwuListView)).getAdapter().getCount());
        assertEquals("125.50元", text(settle, R.id.PersonalMoney));
        assertEquals("105.00元", text(settle, R.id.totalmoey)); // less the 20.50 call-out fee
        click(settle, R.id.tv_submit);
        waitFor(() -> settle.isFinishing() && scs.isFinishing());
        JsonObject x = server.find("settlements", "ordernum", "S32");
        assertEquals(2, x.getAsJsonArray("artificialFee").size());
        // The stored fee line carries its own title, checked here for the first line, and both
        // totals are stored as strings with two decimals.
        assertEquals("格力空调挂机", x.getAsJsonArray("artificialFee").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("125.50 105.00", x.get("totalArtificialFee").getAsString() + " " + x.get("totalFee").getAsString());
    }

    @Test
    public void theTitlesSubmitChecksTheSettlementInsteadOfClosingIt() throws Exception {
        Activity scs = open("S32", R.id.order_btn);
        type(scs, R.id.ServiceCostSettle_bianmaEdt, "KT-32");
        click(scs, R.id.ServiceCostSettle_Commit);
        SettleConfirm settle = next(scs, SettleConfirm.class).get();
        click(settle, R.id.frist_right); // 提交 in the title bar, with no fee yet
        // With no fee yet, the title-bar submit refuses with a toast saying the service fee cannot
        // be 0 and leaves the screen open.
        assertEquals("服务费不能为0", toast());
        assertFalse(settle.isFinishing());
    }
}
