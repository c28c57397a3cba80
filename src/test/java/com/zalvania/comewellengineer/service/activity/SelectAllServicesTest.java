/*
 * Opens the settlement's service picker twice for labour items of 空调, pressing select all and then
 * confirm each time. SettleConfirm.listF is a static list, so the picks from both visits collect
 * in it, and the test clears it first.
 */
package com.zalvania.comewellengineer.service.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.mine.activity.SettleConfirm;
import com.zalvania.comewellengineer.service.ServiceTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Picking my services of the order's category while settling: 全选 selects on every visit. */
public class SelectAllServicesTest extends ServiceTestBase {
    private Activity visit() throws Exception {
        Activity a = Robolectric.buildActivity(SelectServiceActivity.class,
                new Intent().putExtra("where", "laborcosts").putExtra("categorys", "空调")).setup().get();
        ListView lv = a.findViewById(R.id.check_data_lv);
        // The picker shows four adapter entries here, and each confirmed visit adds two lines to
        // listF.
        waitFor(() -> lv.getAdapter().getCount() == 4);
        a.findViewById(R.id.select_all).performClick();
        a.findViewById(R.id.confirm).performClick();
        return a;
    }

    @Test
    public void selectAllSelectsOnALaterVisitToo() throws Exception {
        login("13800000001");
        SettleConfirm.listF.clear();
        visit();
        assertEquals(2, SettleConfirm.listF.size());
        visit();
        assertEquals(4, SettleConfirm.listF.size());
        // The first line in listF comes from the first visit and has price 100.0 and quantity 1.
        assertEquals("美的空调柜机 100.0 1", SettleConfirm.listF.get(0).title + " " + SettleConfirm.listF.get(0).price + " " + SettleConfirm.listF.get(0).quantity);
    }
}
