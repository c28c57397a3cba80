/*
 * Covers the list of one's own labour items and parts. It tests filtering by category, brand,
 * search text and subtype or size, deleting checked items, and changing a price on the detail
 * screen. open logs in, builds the screen and keeps both lists in fields. The data gives this
 * login two labour items and one part, and every count below starts from these. The first test
 * instead builds the screen through the order-mode screen and sets the same fields itself.
 */
package com.zalvania.comewellengineer.service.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.main.activity.ModelActivity;
import com.zalvania.comewellengineer.service.ServiceTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My services and prices, filtered; deleting some; a new price on the detail screen. */
public class ServiceManagerActivityTest extends ServiceTestBase {
    private ServiceManagerActivity a;
    private ListView labour, parts;

    private void open() throws Exception {
        login("13800000001");
        a = Robolectric.buildActivity(ServiceManagerActivity.class).setup().get();
        labour = a.findViewById(R.id.laborcosts_lv);
        parts = a.findViewById(R.id.accessories_lv);
        waitFor(() -> labour.getAdapter().getCount() == 2 && parts.getAdapter().getCount() == 1);
    }

    @Test
    public void chargesOfTheOrderModeListMyServicesAndFiltersNarrowThem() throws Exception {
        login("13800000001");
        Activity mode = Robolectric.buildActivity(ModelActivity.class).setup().get();
        mode.findViewById(R.id.Service_charge).performClick();
        a = (ServiceManagerActivity) Screens.follow(mode, 2000);
        labour = a.findViewById(R.id.laborcosts_lv);
        parts = a.findViewById(R.id.accessories_lv);
        waitFor(() -> labour.getAdapter().getCount() == 2 && parts.getAdapter().getCount() == 1);
        // Gives the texts of the first labour row in view order: the detail link, the title,
        // category and brand, subtype, size, the title again, the guide price and the own price.
        assertEquals(Arrays.asList("详情", "空调清洗", "空调-美的", "柜机", "3匹", "空调清洗", "指导价120.0元", "100.0"), rows(labour).get(0));
        assertEquals("共计2项服务", ((TextView) a.findViewById(R.id.laborcosts_num)).getText().toString());
        assertEquals("共计1个配件", ((TextView) a.findViewById(R.id.accessories_num)).getText().toString());
        a.findViewById(R.id.Categroy_RL).performClick();
        waitFor(() -> popup() != null);
        GridView g = row((ListView) popup(), "家用电器").findViewById(R.id.category_gv);
        // Choosing the first category under 家用电器 removes the one part and keeps both labour items.
        g.performItemClick(null, 0, 0);
        waitFor(() -> parts.getAdapter().getCount() == 0);
        assertEquals(2, labour.getAdapter().getCount());
        a.findViewById(R.id.Product_RL).performClick();
        waitFor(() -> popup(R.id.listview) != null);
        ListView brands = popup(R.id.listview).findViewById(R.id.listview);
        // Two brands are offered for the chosen category, and picking 格力 leaves only 空调移机.
        assertEquals(2, brands.getAdapter().getCount());
        pick(brands, "格力");
        waitFor(() -> labour.getAdapter().getCount() == 1);
        assertEquals("空调移机", rows(labour).get(0).get(1));
    }

    @Test
    public void subtypeAndSizeOfCategoryAndBrandNarrowTheListAndNoMatchSaysSo() throws Exception {
        open();
        ((EditText) a.findViewById(R.id.search_et)).setText("空调");
        a.findViewById(R.id.btn_search).performClick();
        // The search text 空调 matches no part, so the parts list empties.
        waitFor(() -> parts.getAdapter().getCount() == 0);
        a.findViewById(R.id.Screening_RL).performClick();
        // Screening refuses with a toast until a category has been chosen.
        assertEquals("请先选择品类", toast());
        a.findViewById(R.id.Categroy_RL).performClick();
        waitFor(() -> popup() != null);
        ((GridView) row((ListView) popup(), "家用电器").findViewById(R.id.category_gv)).performItemClick(null, 0, 0);
        a.findViewById(R.id.Product_RL).performClick();
        waitFor(() -> popup(R.id.listview) != null);
        pick((ListView) popup(R.id.listview).findViewById(R.id.listview), "格力");
        waitFor(() -> labour.getAdapter().getCount() == 1);
        a.findViewById(R.id.Screening_RL).performClick();
        waitFor(() -> popup(R.id.guige_lv) != null);
        View screening = popup(R.id.guige_lv);
        ListView sizes = screening.findViewById(R.id.guige_lv);
        // For 家用电器 and 格力, the screening popup lists one subtype, 挂机, and two sizes, each read as
        // a row with a single text.
        assertEquals(Arrays.asList(Arrays.asList("挂机")), rows((ListView) screening.findViewById(R.id.category_lv)));
        assertEquals(Arrays.asList(Arrays.asList("1.5匹"), Arrays.asList("2匹")), rows(sizes));
        pick(sizes, "1.5匹");
        screening.findViewById(R.id.positive).performClick();
        // 1.5匹 matches no item, so a no-result toast appears and the labour list empties.
        waitFor(() -> "没有符合结果".equals(toast()));
        assertEquals(0, labour.getAdapter().getCount());
    }

    @Test
    public void deletesTheCheckedServices() throws Exception {
        open();
        // The title button enters edit mode, and delete with nothing checked only toasts.
        a.findViewById(R.id.frist_right).performClick();
        a.findViewById(R.id.delete_service).performClick();
        assertEquals("没有任何选中", toast());
        row(labour, "空调清洗").findViewById(R.id.Relative_content).performClick();
        row(parts, "冰箱压缩机").findViewById(R.id.Relative_content).performClick();
        a.findViewById(R.id.delete_service).performClick();
        waitFor(() -> "删除成功".equals(toast()) && parts.getAdapter().getCount() == 0);
        assertEquals(1, labour.getAdapter().getCount());
        // e1 and e2 are the records of the two checked items; afterwards the title button reads 编辑
        // again, so deleting also leaves edit mode.
        assertNull(server.find("engineerGoods", "eggoodsId", "e1"));
        assertNull(server.find("engineerGoods", "eggoodsId", "e2"));
        assertEquals("编辑", ((TextView) a.findViewById(R.id.tv_right)).getText().toString());
    }

    @Test
    public void detailStoresANewPriceAndRefusesAMalformedOne() throws Exception {
        open();
        row(labour, "空调移机").findViewById(R.id.asm_detail).performClick();
        Activity d = Screens.follow(a, 2000);
        assertTrue(Screens.texts(d).containsAll(Arrays.asList("人工费详情", "空调移机", "指导价150.0元", "拆装", "150")));
        EditText price = d.findViewById(R.id.peijian_et);
        // The title button is pressed once before each typed price and once after it, and after
        // the refused 9.5 another press is needed before the next price can be typed and saved.
        d.findViewById(R.id.frist_right).performClick();
        price.setText("9.5");
        d.findViewById(R.id.frist_right).performClick();
        assertEquals("请输入正确的格式", toast());
        d.findViewById(R.id.frist_right).performClick();
        price.setText("95");
        d.findViewById(R.id.frist_right).performClick();
        waitFor(() -> d.isFinishing());
        assertEquals("更改成功", toast());
        // e3 is the record behind 空调移机.
        assertEquals(95.0f, server.find("engineerGoods", "eggoodsId", "e3").get("price").getAsFloat(), 0);
    }
}
