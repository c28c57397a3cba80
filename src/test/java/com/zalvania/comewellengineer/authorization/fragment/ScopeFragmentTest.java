/*
 * Exercises the repair-scope list in AddAuthActivity, reached once from the order-mode screen and
 * once built directly. open resets the fragment's static flag, keeps the host and waits for the
 * expected row count. brands reads a category row's brand grid, confirm checks the popup's message
 * and presses its positive button, and scope returns the server's abilities array. The tests
 * switch a category off, delete a brand, delete all categories, and delete the sixth of six
 * brands.
 */
package com.zalvania.comewellengineer.authorization.fragment;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.authorization.activity.AddAuthActivity;
import com.zalvania.comewellengineer.main.activity.ModelActivity;
import com.zalvania.comewellengineer.service.ServiceTestBase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My repair scope, its switch, deleting categories and one brand. */
public class ScopeFragmentTest extends ServiceTestBase {
    private Activity a;
    private ListView lv;

    private void open(Activity host, int rows) throws Exception {
        // The flag is static and survives earlier tests in the same JVM, so it is cleared before
        // the list loads.
        ScopeFragment.isallclear = false; // as a new process starts
        a = host;
        lv = a.findViewById(R.id.ScopeFragment_listview);
        // Rows arrive from the server asynchronously, so the count is polled rather than read
        // once.
        waitFor(() -> lv.getAdapter().getCount() == rows);
    }

    private List<List<String>> brands(String category) {
        return rows((GridView) row(lv, category).findViewById(R.id.ItemScopeFragment_GridView));
    }

    private void confirm(String message) throws Exception {
        View pop = popup();
        assertTrue(texts(pop).contains(message));
        pop.findViewById(R.id.positive1).performClick();
    }

    private JsonArray scope() {
        return server.db.getAsJsonArray("abilities");
    }

    @Test
    public void serviceCategoriesOfTheOrderModeListMyScopeSwitchAndDeleteIt() throws Exception {
        login("13800000001");
        Activity mode = Robolectric.buildActivity(ModelActivity.class).setup().get();
        mode.findViewById(R.id.Service_tip).performClick();
        open(Screens.follow(mode, 2000), 2);
        assertTrue(Screens.texts(a).contains("服务品类"));
        assertEquals(Arrays.asList(Arrays.asList("已启用", "空调"), Arrays.asList("未启用", "冰箱")), rows(lv));
        // Outside edit mode, the grid starts with the add cell, followed by the brands in stored
        // order.
        assertEquals(Arrays.asList(Arrays.asList("添加品牌"), Arrays.asList("格力"), Arrays.asList("美的")), brands("空调"));
        row(lv, "空调").findViewById(R.id.ItemScopeFragment_switch_RL).performClick();
        // The switch is written through the server, and the row must read as disabled once the
        // success toast is shown.
        waitFor(() -> "更改成功".equals(toast()) && texts(row(lv, "空调")).contains("未启用"));
        assertEquals("0", server.find("abilities", "enableCategory", "空调").get("isEnable").getAsString());
        a.findViewById(R.id.ScopeFragment_Edit_LL).performClick();
        row(lv, "空调").findViewById(R.id.ItemScopeFragment_selectable).performClick();
        GridView g = row(lv, "空调").findViewById(R.id.ItemScopeFragment_GridView);
        // With edit mode on and the row selected, the add cell gives way to brand cells, each with
        // a delete mark.
        assertEquals(Arrays.asList(Arrays.asList("格力", "删除"), Arrays.asList("美的", "删除")), rows(g));
        // Index 1 is 美的, so 格力 is the brand that remains.
        g.getAdapter().getView(1, null, g).findViewById(R.id.shenmegui_img).performClick();
        confirm("删除当前品牌后，将不会收到平台推送当前品牌的维修订单。");
        waitFor(() -> "删除成功".equals(toast()) && brands("空调").size() == 1);
        assertEquals("[\"格力\"]", server.find("abilities", "enableCategory", "空调").get("enableBrand").toString());
        // Select-all followed by delete removes both categories once the popup is confirmed.
        a.findViewById(R.id.ScopeFragment_selectable_RL).performClick();
        a.findViewById(R.id.ScopeFragment_selectable_LL).performClick();
        confirm("删除当前品类后，对应的品牌信息也会相应删除，将不会收到平台推送当前品类的维修订单。");
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals(0, scope().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void allSixBrandsOfARowCanBeMarkedAndTheSixthDeleted() throws Exception {
        login("13800000001");
        JsonArray six = new JsonArray();
        for (String b : "格力 美的 海尔 奥克斯 志高 大金".split(" ")) six.add(b);
        // Replaces 空调's brands with six, so that its grid holds six cells.
        server.find("abilities", "enableCategory", "空调").add("enableBrand", six);
        open(Robolectric.buildActivity(AddAuthActivity.class).setup().get(), 2);
        a.findViewById(R.id.ScopeFragment_Edit_LL).performClick();
        // Select-all marks every row here, so all six brand cells carry delete marks without
        // selecting the row itself.
        a.findViewById(R.id.ScopeFragment_selectable_RL).performClick();
        GridView g = row(lv, "空调").findViewById(R.id.ItemScopeFragment_GridView);
        assertEquals(6, g.getAdapter().getCount());
        // Index 5 is the sixth brand, 大金.
        g.getAdapter().getView(5, null, g).findViewById(R.id.shenmegui_img).performClick();
        confirm("删除当前品牌后，将不会收到平台推送当前品牌的维修订单。");
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(5, server.find("abilities", "enableCategory", "空调").getAsJsonArray("enableBrand").size());
        // Only the one brand goes; both categories stay in the server data.
        assertEquals(2, scope().size());
    }
}
