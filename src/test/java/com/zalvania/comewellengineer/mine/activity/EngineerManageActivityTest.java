/*
 * Covers the boss's engineer-management list: each row's phone, name and certification label,
 * tapping a row to open the engineer's details, the add button, reloading after a restart, and the
 * permission popup. open completes the controller's setup and waits for the network's three rows,
 * so each test starts from a loaded list. The permission test shows the popup's switches being
 * read from and written to the engineer's functions array, and that cancelling writes nothing.
 */
package com.zalvania.comewellengineer.mine.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.mine.BossTest;
import com.zalvania.comewellengineer.order.activity.EngineerDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class EngineerManageActivityTest extends BossTest {
    private ListView open(ActivityController<EngineerManageActivity> c) throws Exception {
        final ListView lv = (ListView) c.setup().get().findViewById(R.id.lv_engineer);
        // Three rows: the boss's own entry at 0 and two engineers at 1 and 2.
        waitFor(() -> lv.getCount() == 3);
        return lv;
    }

    @Test
    public void listsTheNetworkOpensDetailsAndAddingAndIsFreshOnReturn() throws Exception {
        login("13800000001");
        ActivityController<EngineerManageActivity> c = Robolectric.buildActivity(EngineerManageActivity.class, new Intent());
        final ListView lv = open(c);
        View li = row(lv, 1), zhao = row(lv, 2);
        assertEquals("13800000002", text(li, R.id.tv_telephone));
        assertEquals("李明", text(li, R.id.mine_name));
        assertEquals("已认证", text(li, R.id.mine_branch));
        assertEquals("赵强", text(zhao, R.id.mine_name));
        assertEquals("未认证", text(zhao, R.id.mine_branch));
        lv.performItemClick(li, 1, 1);
        // The details screen gets engineer 1002's id as its id extra.
        assertEquals("1002", started(c.get(), EngineerDetailsActivity.class).getStringExtra("id"));
        c.get().findViewById(R.id.frist_right).performClick();
        started(c.get(), AddEngineerActivity.class);

        // Engineer 1004 is moved into the network directly on the server. Cycling the activity
        // through stop, restart and resume then shows that the list reloads on return, growing to
        // four rows.
        engineer("1004").addProperty("bossId", "1001");
        c.pause().stop().restart().start().resume();
        waitFor(() -> lv.getCount() == 4);
        assertEquals("陈工", text(row(lv, 3), R.id.mine_name));
    }

    @Test
    public void switchedPermissionsAreStoredAndShownNextTimeButNotOnesOwn() throws Exception {
        login("13800000001");
        final ListView lv = open(Robolectric.buildActivity(EngineerManageActivity.class, new Intent()));
        // Row 0 is the boss's own entry; it is refused with a toast and no popup is shown.
        row(lv, 0).findViewById(R.id.ll_power).performClick();
        assertEquals("不允许修改自己的权限", ShadowToast.getTextOfLatestToast());
        assertNull(popup(R.id.iv_on));

        row(lv, 1).findViewById(R.id.ll_power).performClick();
        waitFor(() -> popup(R.id.iv_on) != null);
        View p = popup(R.id.iv_on);
        // Before any change, the off switch shows handle_open and the on switch handle_close.
        assertEquals(R.drawable.handle_open, shadowOf(p.findViewById(R.id.iv_off).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.handle_close, shadowOf(p.findViewById(R.id.iv_on).getBackground()).getCreatedFromResId());
        // Toggling both switches and confirming stores one function, 添加人员, in engineer 1002's
        // functions array.
        p.findViewById(R.id.iv_off).performClick();
        p.findViewById(R.id.iv_on).performClick();
        p.findViewById(R.id.positive).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(JsonParser.parseString("[\"添加人员\"]"), engineer("1002").get("functions"));

        row(lv, 1).findViewById(R.id.ll_power).performClick();
        waitFor(() -> popup(R.id.iv_on) != null);
        p = popup(R.id.iv_on);
        // Reopening the popup shows the saved state, with the two drawables swapped.
        assertEquals(R.drawable.handle_close, shadowOf(p.findViewById(R.id.iv_off).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.handle_open, shadowOf(p.findViewById(R.id.iv_on).getBackground()).getCreatedFromResId());
        p.findViewById(R.id.iv_off).performClick();
        // Toggling and then cancelling leaves functions as it was last saved.
        p.findViewById(R.id.negative).performClick();
        assertEquals(JsonParser.parseString("[\"添加人员\"]"), engineer("1002").get("functions"));
    }
}
