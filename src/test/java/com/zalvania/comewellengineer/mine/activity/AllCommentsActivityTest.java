/*
 * Checks an engineer's comments screen. It covers the per-kind counts in the tab titles, ten-row
 * paging with a load-more footer, the reload when a tab is shown again, and replying to a comment,
 * including the toast when the server is gone. The test adds eleven good evaluations to server.db
 * before the activity is built, so the counts and the order of rows include them. rows reads the
 * order numbers that a tab's list currently adapts.
 */
package com.zalvania.comewellengineer.mine.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.widget.AbSlidingTabView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AllCommentsActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        // Points the base class at the mine data set, which holds the accounts and evaluations the
        // counts below rest on.
        return "src/test/resources/data/mine.json";
    }

    /** The order numbers the tab's list shows. */
    static List<String> rows(Fragment f) {
        ListView lv = (ListView) f.getView().findViewById(R.id.fragment_allcomment_listView);
        // The list has a footer added, so its adapter is a HeaderViewListAdapter; unwrapping it
        // keeps the load-more footer out of the rows read.
        ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<String>();
        // Each row view is built from the adapter with a null convertView, so the texts come from
        // the adapter's data rather than from whichever children happen to be laid out.
        for (int i = 0; i < a.getCount(); i++) out.add(((TextView) a.getView(i, null, lv).findViewById(R.id.tv_idnumber)).getText().toString());
        return out;
    }

    @Test
    public void countsPerKindPagedCommentsOfAKindAndAReply() throws Exception {
        login("13900000001");
        // i runs from 10 to 20, adding eleven evaluations G10 to G20 dated June 10 to 20, each
        // with evaluate 1. Together with the data file's own evaluations they give the titles
        // asserted below.
        for (int i = 10; i < 21; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("engineerId", "2001");
            e.addProperty("ordernum", "G" + i);
            e.addProperty("evaluate", "1");
            e.addProperty("evaluateDate", "2024-06-" + i + " 09:00");
            e.addProperty("name", "客户" + i);
            e.addProperty("isAnonymous", "0");
            server.db.getAsJsonArray("evaluations").add(e);
        }
        final AllCommentsActivity a = Robolectric.buildActivity(AllCommentsActivity.class).setup().get();
        // The tab titles are filled by a request that returns after setup, so the test waits for
        // the good tab's title before reading all of them.
        waitFor(() -> Screens.texts(a).contains("好评(11)"));
        List<String> tabs = Screens.texts(a);
        assertEquals("[我的评论, 全部(13), 好评(11), 中评(1), 差评(1)]", tabs.subList(0, 5).toString());
        final ViewPager pager = ((AbSlidingTabView) a.findViewById(R.id.activity_all_comment_tabview)).getViewPager();
        final Fragment good = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        pager.setCurrentItem(1);
        // The first page holds ten rows with the newest first, so G20, which has the latest date,
        // leads.
        waitFor(() -> rows(good).size() == 10);
        assertEquals("G20", rows(good).get(0));
        // load more: the 11th, then the tab shown again keeps each row once
        ListView lv = (ListView) good.getView().findViewById(R.id.fragment_allcomment_listView);
        ((ViewGroup) ((HeaderViewListAdapter) lv.getAdapter()).getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0).performClick();
        // One click on the footer's first child fetches the second page, which holds only the
        // eleventh row.
        waitFor(() -> rows(good).size() == 11);
        // Moving to tab 3 and back makes the good tab reload from page one, so the count falls
        // back to ten. The HashSet then shows that no row was added twice.
        pager.setCurrentItem(3);
        pager.setCurrentItem(1);
        waitFor(() -> rows(good).size() == 10);
        assertEquals(10, new HashSet<String>(rows(good)).size());
        // reply to the first comment
        ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv).findViewById(R.id.ReplyComment).performClick();
        // The reply button on the first row opens the comment box, whose hint names the customer
        // of G20.
        EditText reply = (EditText) good.getView().findViewById(R.id.et_comment);
        assertEquals("回复客户20", reply.getHint().toString());
        reply.setText("谢谢支持");
        good.getView().findViewById(R.id.bt_send).performClick();
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is stored as the first entry of G20's evaluates array, under the name of the
        // engineer who replied.
        JsonObject c = server.find("evaluations", "ordernum", "G20").getAsJsonArray("evaluates").get(0).getAsJsonObject();
        assertEquals("谢谢支持", c.get("evaluateInfo").getAsString());
        assertEquals("王强", c.get("name").getAsString());
        // no connection: one toast, no crash
        server.stop();
        // With the server stopped, sending again ends in the timeout toast instead of an exception
        // escaping the test.
        reply.setText("再次感谢");
        good.getView().findViewById(R.id.bt_send).performClick();
        waitFor(() -> "连接网络超时".equals(ShadowToast.getTextOfLatestToast()));
    }
}
