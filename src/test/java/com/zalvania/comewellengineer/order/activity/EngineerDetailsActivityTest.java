/*
 * Shows engineer 1002 as his boss, logged in as 13800000001, sees him: the detail card, the
 * ServiceAuthority screen with its scope and licence fragments, the CustomerEvaluation screen with
 * per-kind tabs and paging, and the charge page served by the local test server. details opens the
 * card and waits for his name. shown finds a list in whichever fragment is visible and resumed,
 * and tile reads one cell of the grid inside a list row. The last test checks that the authority
 * lists survive the screen being recreated.
 */
package com.zalvania.comewellengineer.order.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.main.activity.WebViewActivity;
import com.zalvania.comewellengineer.mine.BossTest;
import com.zalvania.comewellengineer.mine.activity.AllCommentsActivity;
import com.zalvania.comewellengineer.prepare4boss.activity.CustomerEvaluation;
import com.zalvania.comewellengineer.prepare4boss.activity.ServiceAuthority;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/** An engineer's details as his boss sees them, and the authority and evaluation screens they open. */
public class EngineerDetailsActivityTest extends BossTest {
    /**
     * Logs in as the boss and opens the card for id 1002; callers may read the card only after the
     * name has loaded.
     */
    private Activity details() throws Exception {
        login("13800000001");
        final Activity a = Robolectric.buildActivity(EngineerDetailsActivity.class, new Intent().putExtra("id", "1002")).setup().get();
        waitFor(() -> "李明".equals(text(a.getWindow().getDecorView(), R.id.mine_name)));
        return a;
    }

    /** The rows of the list in the visible fragment. */
    private static ListView shown(Activity a, int list) {
        // Several pager fragments can hold a list with the same id, so only one that is
        // user-visible, resumed and has a view counts; before the list exists null is returned and
        // the callers' waits keep polling.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f != null && f.getUserVisibleHint() && f.isResumed() && f.getView() != null && f.getView().findViewById(list) != null)
                return (ListView) f.getView().findViewById(list);
        return null;
    }

    private static String tile(ListView lv, int row, int tile, int id) {
        // Each scope or licence row holds a GridView of tiles; the tile is built fresh from the
        // grid's adapter with no recycled view.
        GridView g = (GridView) row(lv, row).findViewById(R.id.ItemScopeFragment_GridView);
        return text(g.getAdapter().getView(tile, null, g), id);
    }

    @Test
    public void showsHisCardAndOpensAuthorityChargesAndEvaluations() throws Exception {
        Activity a = details();
        View v = a.getWindow().getDecorView();
        assertEquals("已认证", text(v, R.id.mine_state));
        assertEquals("工号   E1002", text(v, R.id.mine_integration));
        assertEquals("V3", text(v, R.id.iv_grade));
        assertEquals("12", text(v, R.id.tv_dan));
        assertEquals("75%", text(v, R.id.tv_good));
        assertEquals("300", text(v, R.id.tv_charts));
        assertEquals("08:00-18:00", text(v, R.id.Engineer_ServiceTime));
        assertEquals("十年空调维修", text(v, R.id.tv_money));
        // The bracketed count is the number of his evaluations, 3 in the seed data.
        assertEquals("(3)", text(v, R.id.EngineerDetail_UserAss));

        a.findViewById(R.id.EngineerDetail_accredit).performClick();
        assertEquals("1002", started(a, ServiceAuthority.class).getStringExtra("engineerId"));
        a.findViewById(R.id.EngineerDetail_UserAssGroup).performClick();
        assertEquals("1002", started(a, CustomerEvaluation.class).getStringExtra("engineerid"));
        a.findViewById(R.id.EngineerDetail_ChargeGroup).performClick();
        Activity web = Screens.start(started(a, WebViewActivity.class));
        assertEquals("费用明细", text(web.getWindow().getDecorView(), R.id.frist_title));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page comes from the local test server on a random port; the token is any word
        // characters and ownerId must be the engineer's id.
        assertTrue(url, url.matches("http://127.0.0.1:\\d+/page/common/engineeritemCharge\\?access_token=\\w+&ownerId=1002"));
        try (InputStream in = new URL(url).openStream()) { // his services and prices
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page must list his services with their prices and leave out a service he does
            // not offer.
            assertTrue(page, page.contains("空调清洗 80元") && page.contains("压缩机 450.5元") && !page.contains("冰箱清洗"));
        }
    }

    @Test
    public void hisScopeAndLicencesShowHisEnabledAndApprovedEntries() throws Exception {
        Activity a = details();
        a.findViewById(R.id.EngineerDetail_accredit).performClick();
        final Activity auth = Screens.follow(a, 3000);
        // Only one scope entry is shown for him, so the wait is for exactly one row.
        waitFor(() -> shown(auth, R.id.ScopeFragment_listview) != null && shown(auth, R.id.ScopeFragment_listview).getCount() == 1);
        ListView scope = shown(auth, R.id.ScopeFragment_listview);
        assertEquals("空调", text(row(scope, 0), R.id.ItemScopeFragment_type));
        // Tile index 1 is the second tile of the first row's grid.
        assertEquals("美的", tile(scope, 0, 1, R.id.scope_tile));

        auth.findViewById(R.id.AddAuthActivity_Authorize).performClick();
        waitFor(() -> shown(auth, R.id.LicensedFragment_listview) != null && shown(auth, R.id.LicensedFragment_listview).getCount() == 1);
        ListView licences = shown(auth, R.id.LicensedFragment_listview);
        assertEquals("格力", text(row(licences, 0), R.id.pp));
        assertEquals("热水器", tile(licences, 0, 1, R.id.accredit_category));
        assertEquals("至2025-12-31", tile(licences, 0, 1, R.id.accredit_end));
    }

    @Test
    public void evaluationsPerKindWithTheirCountsAndMoreThanTenByLoadingMore() throws Exception {
        // Ten copies of evaluation B03, each with its own date, bring his total to 13: 11 good, 1
        // medium, 1 bad.
        for (int i = 0; i < 10; i++) {
            JsonObject e = server.find("evaluations", "ordernum", "B03").deepCopy();
            e.addProperty("evaluateDate", "2024-04-0" + i + " 10:00");
            server.db.getAsJsonArray("evaluations").add(e);
        }
        // list_name is static and could hold entries from an earlier test; it is cleared here, and
        // the assertion below shows the evaluation screen fills its own static list instead.
        AllCommentsActivity.list_name.clear();
        Activity a = details();
        a.findViewById(R.id.EngineerDetail_UserAssGroup).performClick();
        final Activity c = Screens.follow(a, 3000);
        waitFor(() -> Screens.texts(c).containsAll(Arrays.asList("全部(13)", "好评(11)", "中评(1)", "差评(1)")));
        // The first page shows ten of the 13 evaluations, plus a header and a footer row, hence
        // 12.
        waitFor(() -> shown(c, R.id.Fragent_all_comments_listView) != null && shown(c, R.id.Fragent_all_comments_listView).getCount() == 12);
        ListView all = shown(c, R.id.Fragent_all_comments_listView);
        assertEquals("很专业", text(row(all, 1), R.id.tv_describe));
        View footer = row(all, all.getAdapter().getCount() - 1);
        ((ViewGroup) footer).getChildAt(0).performClick();
        waitFor(() -> all.getCount() == 15);
        assertEquals("差评(1)", CustomerEvaluation.list_name.get(3).title);
        assertTrue(AllCommentsActivity.list_name.isEmpty());

        ((ViewGroup) ((ViewGroup) c.findViewById(R.id.activity_all_comment_tabview)).getChildAt(0)).getChildAt(3).performClick();
        // The bad tab has its own fragment and list, so the wait needs a different ListView from
        // all; one evaluation plus header and footer gives 3 rows.
        waitFor(() -> shown(c, R.id.Fragent_all_comments_listView) != all && shown(c, R.id.Fragent_all_comments_listView).getCount() == 3);
        View bad = row(shown(c, R.id.Fragent_all_comments_listView), 1);
        assertEquals("综合评价：差评", text(bad, R.id.mine_integration));
        assertEquals("来晚了", text(bad, R.id.tv_describe));
    }

    @Test
    public void hisAuthorityComesBackAfterTheScreenIsRecreated() throws Exception {
        login("13800000001");
        final ActivityController<ServiceAuthority> c = Robolectric.buildActivity(ServiceAuthority.class, new Intent().putExtra("engineerId", "1002")).setup();
        // Recreating while the scope list is loading means the result must reach the new instance,
        // not only the destroyed one.
        c.recreate(); // a rotation while the scope list loads
        waitFor(() -> shown(c.get(), R.id.ScopeFragment_listview) != null && shown(c.get(), R.id.ScopeFragment_listview).getCount() == 1);
        c.get().findViewById(R.id.AddAuthActivity_Authorize).performClick();
        waitFor(() -> shown(c.get(), R.id.LicensedFragment_listview) != null && shown(c.get(), R.id.LicensedFragment_listview).getCount() == 1);
        c.recreate();
        waitFor(() -> shown(c.get(), R.id.ScopeFragment_listview) != null && shown(c.get(), R.id.ScopeFragment_listview).getCount() == 1);
        assertEquals("空调", text(row(shown(c.get(), R.id.ScopeFragment_listview), 0), R.id.ItemScopeFragment_type));
    }
}
