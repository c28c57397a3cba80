/*
 * Covers the scope editor opened from AddAuthActivity's list and checks what lands in the server's
 * abilities list. open logs in, builds the host and waits for its two scope rows. addHotBrand taps
 * the grid's add cell and picks a brand from the hot-brand popup. save taps the save button, then
 * waits for the screen to finish with the success toast. One test goes through the refusals of an
 * empty form before it adds a category and a brand; the other edits an existing category.
 */
package com.zalvania.comewellengineer.authorization.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.service.ServiceTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A new scope entry (category and brands) and an edited one. */
public class AddEditScopeActivityTest extends ServiceTestBase {
    private Activity scope;
    private ListView lv;

    private void open() throws Exception {
        login("13800000001");
        scope = Robolectric.buildActivity(AddAuthActivity.class).setup().get();
        lv = scope.findViewById(R.id.ScopeFragment_listview);
        // Both tests start from the two abilities rows in the data, so the later row lookups rely
        // on this count.
        waitFor(() -> lv.getAdapter().getCount() == 2);
    }

    private void addHotBrand(Activity a, String brand) throws Exception {
        GridView grid = a.findViewById(R.id.AddAuthInfo_GridView);
        // Cell 0 is the add cell, and it opens the brand popup only once a category is set.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> popup(R.id.hot_brand) != null);
        View pop = popup(R.id.hot_brand);
        pick((GridView) pop.findViewById(R.id.hot_brand), brand);
        pop.findViewById(R.id.select_yes).performClick();
    }

    private void save(Activity a) throws Exception {
        a.findViewById(R.id.frist_right).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("保存成功", toast());
    }

    @Test
    public void aNewEntryWithItsCategoryAndBrandsIsStored() throws Exception {
        open();
        scope.findViewById(R.id.ScopeFragment_Add_LL).performClick();
        Activity a = Screens.follow(scope, 2000);
        GridView grid = a.findViewById(R.id.AddAuthInfo_GridView);
        grid.performItemClick(null, 0, 0);
        assertEquals("请先选择品类", toast());
        a.findViewById(R.id.frist_right).performClick();
        assertEquals("请选择品类", toast());
        a.findViewById(R.id.AddAuthInfo_category).performClick();
        waitFor(() -> popup(R.id.ListView_one) != null);
        View pop = popup(R.id.ListView_one);
        // The category popup has two levels: choosing the parent fills ListView_two, and the
        // category itself is picked from that list.
        pick((ListView) pop.findViewById(R.id.ListView_one), "厨卫电器");
        pick((ListView) pop.findViewById(R.id.ListView_two), "热水器");
        a.findViewById(R.id.frist_right).performClick();
        assertEquals("请添加品牌", toast());
        addHotBrand(a, "美的");
        // The grid holds the add cell plus the one brand.
        assertEquals(2, grid.getAdapter().getCount());
        save(a);
        // A new entry is stored with just the picked brand and with isEnable 1.
        assertEquals("[\"美的\"]", server.find("abilities", "enableCategory", "热水器").get("enableBrand").toString());
        assertEquals("1", server.find("abilities", "enableCategory", "热水器").get("isEnable").getAsString());
    }

    @Test
    public void editingAnEntryKeepsItsBrandsAndAddsThePickedOne() throws Exception {
        open();
        ((GridView) row(lv, "冰箱").findViewById(R.id.ItemScopeFragment_GridView)).performItemClick(null, 0, 0);
        Activity a = Screens.follow(scope, 2000);
        GridView grid = a.findViewById(R.id.AddAuthInfo_GridView);
        assertEquals("冰箱", ((TextView) a.findViewById(R.id.AddAuthInfo_category)).getText().toString());
        // The existing entry shows the add cell and its one stored brand.
        assertEquals(2, grid.getAdapter().getCount());
        addHotBrand(a, "美的");
        save(a);
        assertEquals("[\"海尔\",\"美的\"]", server.find("abilities", "enableCategory", "冰箱").get("enableBrand").toString());
        // Editing appends the picked brand after the existing one and keeps the stored isEnable of
        // 0, whereas a new entry gets 1.
        assertEquals("0", server.find("abilities", "enableCategory", "冰箱").get("isEnable").getAsString());
    }
}
