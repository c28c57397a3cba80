/*
 * Tests the screen that lists platform items for copying into one's own services. check selects a
 * row and may type a price into it, and confirm stores the checked rows as engineerGoods records,
 * which mine finds again by goodpriceId. open keeps the activity and its list in fields, so each
 * test must call it before check, and again after a pause and resume to pick up the reloaded list.
 */
package com.zalvania.comewellengineer.service.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.service.ServiceTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Platform items checked with my price are added. */
public class CheckServiceActivityTest extends ServiceTestBase {
    private CheckServiceActivity a;
    private ListView lv;

    /**
     * The adapter count is the item rows plus two further entries, and the third test clicks the
     * last of these to load more; waiting for rows + 2 therefore means the first page has loaded.
     */
    private void open(CheckServiceActivity c, int rows) throws Exception {
        a = c;
        lv = a.findViewById(R.id.check_data_lv);
        waitFor(() -> lv.getAdapter().getCount() == rows + 2);
    }

    private void check(String title, String price) {
        row(lv, title).findViewById(R.id.img_select).performClick();
        // The main looper is idled so the selection click takes effect, and the row is looked up
        // again before typing rather than reusing the view that was just clicked.
        shadowOf(Looper.getMainLooper()).idle();
        if (price != null) ((EditText) row(lv, title).findViewById(R.id.price)).setText(price);
    }

    private JsonObject mine(String goodpriceId) {
        return server.find("engineerGoods", "goodpriceId", goodpriceId);
    }

    @Test
    public void addsTheCheckedPlatformItemsWithMyPrices() throws Exception {
        login("13800000001");
        ServiceManagerActivity sm = Robolectric.buildActivity(ServiceManagerActivity.class).setup().get();
        sm.findViewById(R.id.add_lab).performClick();
        open((CheckServiceActivity) Screens.follow(sm, 2000), 2);
        assertEquals("选择人工费", ((TextView) a.findViewById(R.id.frist_title)).getText().toString());
        a.findViewById(R.id.confirm).performClick();
        // Confirming with nothing checked only toasts that no change was made.
        assertEquals("您没有任何更改操作", toast());
        check("空调加氟", "88");
        check("热水器清洗", null);
        a.findViewById(R.id.confirm).performClick();
        // Added items leave the list, so only the two extra entries remain and the empty view
        // shows.
        waitFor(() -> "添加成功".equals(toast()) && lv.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.check_nodata_ll).getVisibility());
        assertEquals(88.0f, mine("p1").get("price").getAsFloat(), 0);
        // The typed 88 becomes the price while the guide price of 80.0 is kept; p4, checked with
        // no typed price, is stored at 90.0.
        assertEquals("80.0", mine("p1").get("guidePrice").getAsString());
        assertEquals(90.0f, mine("p4").get("price").getAsFloat(), 0);
    }

    @Test
    public void aTypedPriceStaysWithItsItemAfterANewFilter() throws Exception {
        login("13800000001");
        open(Robolectric.buildActivity(CheckServiceActivity.class, new Intent().putExtra("where", "laborcosts")).setup().get(), 2);
        check("空调加氟", "88");
        a.findViewById(R.id.Categroy_RL).performClick();
        waitFor(() -> popup() != null);
        ((GridView) row((ListView) popup(), "厨卫电器").findViewById(R.id.category_gv)).performItemClick(null, 0, 0);
        // The new category leaves one row, so the count drops to 1 + 2 = 3.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        check("热水器清洗", null);
        a.findViewById(R.id.confirm).performClick();
        waitFor(() -> mine("p4") != null);
        assertEquals(90.0f, mine("p4").get("price").getAsFloat(), 0);
        // The item checked before the filter is not added, and the 88 typed for it does not move
        // onto p4, which keeps 90.0.
        assertNull(mine("p1"));
    }

    @Test
    public void comingBackAfterLoadingMoreShowsEachItemOnceAndAddsItOnce() throws Exception {
        login("13800000001");
        for (int i = 0; i < 12; i++) {
            // deepCopy leaves p1 unchanged when the copy gets its own goodpriceId; the 12 copies
            // plus the two existing items give 14 platform items.
            JsonObject g = server.find("platformGoods", "goodpriceId", "p1").deepCopy();
            g.addProperty("goodpriceId", "q" + i);
            server.db.getAsJsonArray("platformGoods").add(g);
        }
        ActivityController<CheckServiceActivity> c = Robolectric.buildActivity(CheckServiceActivity.class,
                new Intent().putExtra("where", "laborcosts")).setup();
        // The first page shows 10 of the 14 items; loading more brings all 14, so the count
        // becomes 16.
        open(c.get(), 10);
        ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 16);
        // After the pause and resume only the first page of 10 comes back, and select all with
        // confirm must add exactly those 10, none of them twice.
        c.pause().resume();
        open(c.get(), 10);
        int before = server.db.getAsJsonArray("engineerGoods").size();
        a.findViewById(R.id.select_all).performClick();
        a.findViewById(R.id.confirm).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        assertEquals(before + 10, server.db.getAsJsonArray("engineerGoods").size());
    }
}
