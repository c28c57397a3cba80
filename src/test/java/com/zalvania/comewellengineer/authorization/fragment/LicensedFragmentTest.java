/*
 * Checks the licensed-brand list inside AddAuthActivity against the accredits data. The test gives
 * 美的 six categories and reads both rows and their audit states. In edit mode it then deletes the
 * sixth category through the confirm popup, and finally deletes every brand by selecting all,
 * checking both the list and the server records each time.
 */
package com.zalvania.comewellengineer.authorization.fragment;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.authorization.activity.AddAuthActivity;
import com.zalvania.comewellengineer.service.ServiceTestBase;

import java.util.Arrays;

import org.junit.Test;

/** My authorised brands with their categories; deleting a category and whole brands. */
public class LicensedFragmentTest extends ServiceTestBase {
    @Test
    public void listsMyAuthorisedBrandsAndDeletesACategoryAndTheBrands() throws Exception {
        // The static flag outlives each test in the same JVM, so it is reset before the fragment
        // reads it.
        LicensedFragment.isallclear2 = false; // as a new process starts
        JsonArray six = new JsonArray();
        for (String c : "空调 冰箱 热水器 洗衣机 油烟机 电视".split(" ")) six.add(c);
        server.find("accredits", "accreditBrand", "美的").add("accreditCategoryList", six);
        AddAuthActivity a = licensed(2);
        ListView lv = a.findViewById(R.id.ScopeFragment_listview);
        // Row 0 is 美的, whose audit has passed; row 1 is 海尔, which is still under audit.
        assertEquals(Arrays.asList("美的", "授权品牌：", "授权品类：", "（审核已通过）", "编辑"), rows(lv).get(0));
        assertTrue(rows(lv).get(1).containsAll(Arrays.asList("海尔", "（正在审核中）")));
        GridView g = row(lv, "美的").findViewById(R.id.ItemScopeFragment_GridView);
        // Outside edit mode, the first grid cell is the add cell.
        assertEquals(Arrays.asList("添加品类"), rows(g).get(0));
        a.findViewById(R.id.ScopeFragment_Edit_LL).performClick();
        View r = row(lv, "美的");
        r.findViewById(R.id.ItemScopeFragment_selectable).performClick();
        g = r.findViewById(R.id.ItemScopeFragment_GridView);
        // With edit mode on and the row selected, the add cell is gone, so index 5 is the sixth
        // category, and every cell carries a delete mark.
        assertEquals(Arrays.asList("电视", "删除"), rows(g).get(5));
        g.getAdapter().getView(5, null, g).findViewById(R.id.shenmegui_img).performClick();
        View pop = popup();
        assertEquals("删除当前品类后，将不会收到平台推送当前品类保内维修订单", texts(pop).get(0));
        pop.findViewById(R.id.positive1).performClick();
        waitFor(() -> "删除成功".equals(toast()) && rows((GridView) row(lv, "美的").findViewById(R.id.ItemScopeFragment_GridView)).size() == 5);
        // The server keeps five of the six categories.
        assertEquals(5, server.find("accredits", "accreditBrand", "美的").getAsJsonArray("accreditCategoryList").size());
        // Select-all followed by delete removes every brand once the popup is confirmed.
        a.findViewById(R.id.ScopeFragment_selectable_RL).performClick();
        a.findViewById(R.id.ScopeFragment_selectable_LL).performClick();
        popup().findViewById(R.id.positive1).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals(0, server.db.getAsJsonArray("accredits").size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data).getVisibility());
    }
}
