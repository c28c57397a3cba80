/*
 * Checks the invitations screen from both sides. An account that sent invitations sees each one's
 * state with the row bar hidden. An account that received them switches to the received tab and
 * accepts or refuses each. Accepting also moves the engineer into the inviting boss's network,
 * which the test reads back from the server's engineers record.
 */
package com.zalvania.comewellengineer.mine.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InviteActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        // Points the base class at the mine data set that holds the invitations and engineers used
        // here.
        return "src/test/resources/data/mine.json";
    }

    @Test
    public void sentInvitationsShowTheirState() throws Exception {
        login("13900000003");
        final Activity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        waitFor(() -> Screens.texts(a).contains("已拒绝"));
        // getChildCount counts only laid-out rows, so this is the number of rows on screen: two.
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_listview)).getChildCount());
        // Rows of sent invitations have rl_bar hidden.
        assertEquals(View.GONE, ((ListView) a.findViewById(R.id.lv_listview)).getChildAt(0).findViewById(R.id.rl_bar).getVisibility());
    }

    @Test
    public void receivedInvitationsAreAcceptedOrRefused() throws Exception {
        login("13900000001");
        final Activity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        final ListView lv = (ListView) a.findViewById(R.id.lv_listview);
        // Waits for the first adapter so the tab switch below acts on a loaded screen.
        waitFor(() -> lv.getAdapter() != null);
        a.findViewById(R.id.receive_RL).performClick();
        waitFor(() -> Screens.texts(a).contains("周航邀请您加入功夫家电0001网点") && lv.getChildCount() == 2);
        lv.getChildAt(1).findViewById(R.id.tv_refuse).performClick();
        waitFor(() -> Screens.texts(a).contains("已拒绝"));
        // Refusing sets isAccept to 2 on invitation i3; accepting below sets 1 on i1.
        assertEquals("2", server.find("invitations", "addegId", "i3").get("isAccept").getAsString());
        lv.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        waitFor(() -> Screens.texts(a).contains("已同意"));
        assertEquals("1", server.find("invitations", "addegId", "i1").get("isAccept").getAsString());
        // Accepting puts engineer 2001 under boss 2003 with Type 3, the same values the boss-side
        // add sets.
        assertEquals("2003", server.find("engineers", "id", "2001").get("bossId").getAsString());
        assertEquals("3", server.find("engineers", "id", "2001").get("Type").getAsString());
    }
}
