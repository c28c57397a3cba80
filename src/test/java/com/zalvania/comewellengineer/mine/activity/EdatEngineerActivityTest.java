/*
 * Exercises the delete button of the engineer edit screen, reached from the engineer-management
 * list. The negative answer closes the screen and keeps engineer 1002 under boss 1001. The
 * positive answer removes that engineer from the network. Row 0, the logged-in boss, is refused
 * with a toast. edit builds a fresh management screen each time, so its rows reflect the server's
 * current records.
 */
package com.zalvania.comewellengineer.mine.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.mine.BossTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EdatEngineerActivityTest extends BossTest {
    /** The edit screen of the list's row. */
    private Activity edit(int row) throws Exception {
        final ListView lv = (ListView) Robolectric.buildActivity(EngineerManageActivity.class, new Intent()).setup().get().findViewById(R.id.lv_engineer);
        // More than one row means the list has loaded past the first entry, so the row asked for
        // exists.
        waitFor(() -> lv.getCount() > 1);
        row(lv, row).findViewById(R.id.ll_compile).performClick();
        // The ListView's context is the management activity, which follow is given in order to
        // reach the edit screen it started.
        return Screens.follow((Activity) lv.getContext(), 3000);
    }

    @Test
    public void theConfirmDeletesTheCancelKeepsAndOneselfCannotBeDeleted() throws Exception {
        login("13800000001");
        Activity a = edit(1);
        assertEquals("李明", text(a.getWindow().getDecorView(), R.id.mine_name2));
        a.findViewById(R.id.rl_delete).performClick();
        // Cancelling still finishes the edit screen, but bossId stays as it was.
        popup(R.id.negative).findViewById(R.id.negative).performClick();
        assertTrue(a.isFinishing());
        assertEquals("1001", engineer("1002").get("bossId").getAsString());

        a = edit(1);
        a.findViewById(R.id.rl_delete).performClick();
        popup(R.id.positive).findViewById(R.id.positive).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // Deleting clears bossId to an empty string and sets Type back to 1, as read from the
        // server.
        assertEquals("", engineer("1002").get("bossId").getAsString());
        assertEquals("1", engineer("1002").get("Type").getAsString());

        // Row 0 is the boss's own entry; the refusal toast is there at once, with no request to
        // wait for.
        a = edit(0);
        a.findViewById(R.id.rl_delete).performClick();
        assertEquals("不允许删除自己", ShadowToast.getTextOfLatestToast());
    }
}
