/*
 * Tests an independent engineer's personal centre: the header figures, the after-sale entry when
 * no order is waiting, the balance shown in two places, daily sign-in, and the message list with
 * its unread badge. Each test logs in before building MineActivity and waits for the name to
 * appear, because the figures arrive from the server after setup.
 */
package com.zalvania.comewellengineer.mine.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.order.activity.AfterServiceActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MineActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        // Points the base class at the mine data set that holds account 13900000001 and its
        // messages.
        return "src/test/resources/data/mine.json";
    }

    @Test
    public void centreShowsNameJobNumberCertificationPointsAndUnreadCount() throws Exception {
        login("13900000001");
        final Activity a = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The name is filled in only when the profile request returns, so its length is what the
        // test waits on.
        waitFor(() -> text(a, R.id.mine_name).length() > 0);
        assertEquals("王强", text(a, R.id.mine_name));
        assertEquals("（服务工号：E2001）", text(a, R.id.mine_integration));
        assertEquals("88", text(a, R.id.integral_num));
        assertEquals("75%", text(a, R.id.tv_good));
        assertEquals(R.drawable.zheng_yes, shadowOf(a.findViewById(R.id.iv_zheng).getBackground()).getCreatedFromResId());
        // The unread badge is visible and shows 2 for this account.
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_message_count).getVisibility());
        assertEquals("2", text(a, R.id.my_message_count));
        // 申请售后 with no after-sale order waiting
        a.findViewById(R.id.my_after).performClick();
        // The after-sale screen opens, shows a toast saying no order was found, and finishes
        // itself at once.
        Activity after = Screens.follow(a, 2000);
        assertEquals(AfterServiceActivity.class, after.getClass());
        assertEquals("没有获取到该订单信息", ShadowToast.getTextOfLatestToast());
        assertTrue(after.isFinishing());
        // 我的余额 and the balance screen it opens give one figure
        assertEquals("1200.00元", text(a, R.id.tv_money));
        click(a, R.id.my_servicemoney);
        final Activity balance = Screens.follow(a, 2000);
        waitFor(() -> text(balance, R.id.mybalance_income).length() > 0);
        // The balance screen shows the same amount as the centre, without the 元 suffix.
        assertEquals("1200.00", text(balance, R.id.mybalance_income));
        // Neither the staff-management entry nor the dispatch entry is shown for an account
        // without a network.
        assertFalse(texts(a).contains("人员管理") || texts(a).contains("派单")); // an independent engineer
    }

    @Test
    public void signingInWorksOnceADay() throws Exception {
        login("13900000001");
        final Activity a = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Both centre screens are loaded before any sign-in, so b still offers 签到 and sends its
        // own request to the server.
        final Activity b = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> text(a, R.id.mine_name).length() > 0 && text(b, R.id.mine_name).length() > 0);
        assertEquals("签到", text(a, R.id.tv_sign));
        a.findViewById(R.id.MineActivitySign).performClick();
        waitFor(() -> "已签到".equals(text(a, R.id.tv_sign)));
        // The server stores today's date as signDate, and a second request on the same day is then
        // refused.
        assertEquals(LocalDate.now().toString(), server.find("engineers", "id", "2001").get("signDate").getAsString());
        // the other screen, loaded before the sign-in: the back-end refuses a second one
        b.findViewById(R.id.MineActivitySign).performClick();
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in leaves b's label unchanged.
        assertEquals("签到", text(b, R.id.tv_sign));
    }

    @Test
    public void messagesListMineAndClearTheUnreadCount() throws Exception {
        login("13900000001");
        final Activity a = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> text(a, R.id.mine_name).length() > 0);
        a.findViewById(R.id.frist_right).performClick();
        final Activity m = Screens.follow(a, 2000);
        assertEquals(MessageActivity.class, m.getClass());
        waitFor(() -> Screens.texts(m).contains("资料审核已通过"));
        // The new-order message is listed above the approval message, and the failed-review
        // message is not listed for this account.
        assertTrue(Screens.texts(m).indexOf("您有一条新订单") < Screens.texts(m).indexOf("资料审核已通过"));
        assertTrue(!Screens.texts(m).contains("网点审核未通过"));
        // A fresh centre screen built after the messages were opened shows the badge hidden, so
        // viewing the list cleared the unread count.
        final Activity back = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> text(back, R.id.mine_name).length() > 0);
        assertEquals(View.GONE, back.findViewById(R.id.my_message_count).getVisibility());
    }
}
