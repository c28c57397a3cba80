/*
 * Drives the screen for making one's own service item through Robolectric. The first test reaches
 * it from the service manager by way of the check screen. It fills in the name, price, category,
 * brand and subtype, saves, and then reads both the stored engineerGoods record and the refreshed
 * manager list. The second test opens the screen directly for parts and presses save after each
 * field it leaves out. Both tests use choose, which opens a picker row and selects an entry from
 * the popup list that row shows.
 */
package com.zalvania.comewellengineer.service.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.service.ServiceTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A custom item of mine. */
public class AddServiceActivityTest extends ServiceTestBase {
    /**
     * Clicks the row, waits for a popup holding R.id.listview to appear and then selects the entry
     * with the given text; the popup only shows up after the click, so it is awaited rather than
     * read at once.
     */
    private void choose(Activity a, int row, String name) throws Exception {
        a.findViewById(row).performClick();
        waitFor(() -> popup(R.id.listview) != null);
        pick((ListView) popup(R.id.listview).findViewById(R.id.listview), name);
    }

    @Test
    public void aCustomItemIsStoredAndListed() throws Exception {
        login("13800000001");
        ActivityController<ServiceManagerActivity> sm = Robolectric.buildActivity(ServiceManagerActivity.class).setup();
        sm.get().findViewById(R.id.add_lab).performClick();
        Activity cs = Screens.follow(sm.get(), 2000);
        cs.findViewById(R.id.frist_right).performClick();
        Activity a = Screens.follow(cs, 2000);
        assertEquals("增加人工费", ((TextView) a.findViewById(R.id.frist_title)).getText().toString());
        ((EditText) a.findViewById(R.id.peijian_tv)).setText("空调打孔");
        ((EditText) a.findViewById(R.id.peijian_price_tv)).setText("60");
        // The guide price mirrors the typed price as a float, so a typed 60 shows as 60.0.
        assertEquals("指导价：60.0元", ((TextView) a.findViewById(R.id.pintai_price)).getText().toString());
        choose(a, R.id.category_RL, "空调");
        choose(a, R.id.product_RL, "格力");
        choose(a, R.id.xifen_RL, "挂机");
        a.findViewById(R.id.save_btn).performClick();
        // Saving closes both the add screen and the check screen it was opened from.
        waitFor(() -> a.isFinishing() && cs.isFinishing());
        assertEquals("添加成功", toast());
        JsonObject g = server.find("engineerGoods", "title", "空调打孔");
        // The four fields are joined into one string for a single assertion; price is read as a
        // float, giving 60.0, and type is 1 for an item made from the labour flow.
        assertEquals("格力 挂机 60.0 1", g.get("brand").getAsString() + " " + g.get("categoryType").getAsString() + " "
                + g.get("price").getAsFloat() + " " + g.get("type").getAsString());
        // Pausing and resuming makes the manager reload its lists; the data gives this login two
        // labour items (see ServiceManagerActivityTest.open), so the new item makes three.
        sm.pause().resume();
        ListView labour = sm.get().findViewById(R.id.laborcosts_lv);
        waitFor(() -> labour.getAdapter().getCount() == 3);
        assertTrue(row(labour, "空调打孔") != null);
    }

    @Test
    public void saveNeedsNameDigitPriceCategoryAndBrand() throws Exception {
        login("13800000001");
        Activity a = Robolectric.buildActivity(AddServiceActivity.class, new Intent().putExtra("where", "accessories")).setup().get();
        a.findViewById(R.id.save_btn).performClick();
        assertEquals("请填写配件名称", toast());
        ((EditText) a.findViewById(R.id.peijian_tv)).setText("电容");
        a.findViewById(R.id.save_btn).performClick();
        assertEquals("请填写费用定价", toast());
        ((EditText) a.findViewById(R.id.peijian_price_tv)).setText("3.5");
        a.findViewById(R.id.save_btn).performClick();
        // A decimal price such as 3.5 is refused, while the whole number 35 passes.
        assertEquals("请填写正确格式定价", toast());
        ((EditText) a.findViewById(R.id.peijian_price_tv)).setText("35");
        a.findViewById(R.id.save_btn).performClick();
        assertEquals("请选择品类", toast());
        choose(a, R.id.category_RL, "热水器");
        a.findViewById(R.id.save_btn).performClick();
        assertEquals("请选择品牌", toast());
        choose(a, R.id.product_RL, "海尔");
        a.findViewById(R.id.save_btn).performClick();
        // No subtype is chosen here, so save needs only a name, a price, a category and a brand.
        waitFor(() -> a.isFinishing());
        // Opened with where=accessories, the item is stored with type 2 rather than the 1 of the
        // labour flow.
        assertEquals("2", server.find("engineerGoods", "title", "电容").get("type").getAsString());
    }
}
