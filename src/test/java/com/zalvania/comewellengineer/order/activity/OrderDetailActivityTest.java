/*
 * Drives OrderDetailActivity under Robolectric against the server that OrderTest provides, opening
 * orders by engineer phone and order number through detail() and reading fields with text().
 * Repair orders (G20, G22, D31) fill the detail layout, while upkeep order K33 fills
 * UpKeepOrderDetailsFragment. Each test waits with waitFor for the asynchronous load before
 * asserting. It then clicks the state button or the status tab and checks both the screen and the
 * stored order returned by order(). Toast checks read the latest ShadowToast, so each one depends
 * on the click just before it.
 */
package com.zalvania.comewellengineer.order.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.order.OrderTest;
import com.zalvania.comewellengineer.order.bean.MyOrderInfo;
import com.zalvania.comewellengineer.order.fragment.UpKeepOrderDetailsFragment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class OrderDetailActivityTest extends OrderTest {
    /**
     * Opens an order and blocks until the name field has text, which the tests take as the sign
     * that the asynchronous load has finished; tests that need the screen before that point call
     * detail() directly.
     */
    private Activity loaded(String phone, String ordernum) throws Exception {
        final Activity d = detail(phone, ordernum);
        waitFor(() -> text(d, R.id.orderdetail_name).length() > 0);
        return d;
    }

    @Test
    public void showsARepairOrderWithItsFeesAndTheButtonsForItsState() throws Exception {
        // The engineer's position goes into shared preferences before the screen opens; with these
        // values the distance row of G22 must read 1.11319km.
        SharedPrefHelper.getInstance().setLatitude("39.90");
        SharedPrefHelper.getInstance().setLongitude("116.40");
        Activity d = loaded("13800000004", "G22");
        assertEquals("王芳", text(d, R.id.orderdetail_name));
        assertEquals("13900000001", text(d, R.id.orderdetail_phone));
        assertEquals("2024-05-01 09:00:00", text(d, R.id.orderdetail_time));
        assertEquals("北京市朝阳区建国路1号", text(d, R.id.orderdetail_address));
        assertEquals("1.11319km", text(d, R.id.orderdetail_distance));
        assertEquals(View.VISIBLE, d.findViewById(R.id.FixOrderImage2).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.FixOrderImage3).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.order_img).getVisibility());
        assertEquals("已支付", text(d, R.id.iv_pay));
        assertEquals("30.00元", text(d, R.id.tv_zffei));
        assertEquals("120.50元 ＞", text(d, R.id.tv_fwfei));
        assertEquals("未支付", text(d, R.id.iv_set));
        // The unpaid service-fee badge is checked by the drawable resource its background was
        // created from, not only by its text.
        assertEquals(R.drawable.bg_corner_bluecontent, shadowOf(d.findViewById(R.id.iv_set).getBackground()).getCreatedFromResId());
        // For this paid order the two action buttons read 开始出发 and 取消订单; the same main button id
        // carries other labels in other states (我要抢单, 催支付, 费用结算).
        assertEquals("开始出发", text(d, R.id.summer_special_offer_order_payForFixServie));
        assertEquals("取消订单", text(d, R.id.summer_special_offer_payForShangMen));
    }

    @Test
    public void grabbingFromTheDetailShowsTheOrderAsMine() throws Exception {
        final Activity d = detail("13800000004", "G20");
        // G20 has no engineer yet, so the main button first reads 我要抢单; after the click the wait
        // is on 催支付, because the grab goes through an asynchronous server round trip.
        waitFor(() -> "我要抢单".equals(text(d, R.id.summer_special_offer_order_payForFixServie)));
        d.findViewById(R.id.summer_special_offer_order_payForFixServie).performClick();
        waitFor(() -> "催支付".equals(text(d, R.id.summer_special_offer_order_payForFixServie)));
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        // The grab is checked on the server too: after it, the stored order carries engineerid
        // 1004 for this login.
        assertEquals("1004", order("G20").get("engineerid").getAsString());
    }

    @Test
    public void showsAnUpkeepOrderWithItsPackageLines() throws Exception {
        final Activity d = detail("13800000004", "K33");
        // K33 is an upkeep order, so the activity puts UpKeepOrderDetailsFragment into the content
        // container, and the package list lives in that fragment.
        assertTrue(((FragmentActivity) d).getSupportFragmentManager().findFragmentById(R.id.detail_order_content_ll) instanceof UpKeepOrderDetailsFragment);
        final ListView lines = (ListView) d.findViewById(R.id.upkeep_list);
        // The adapter fills only after the fragment's own load, so the test waits for both package
        // lines before building a row view with getView(0, null, lines).
        waitFor(() -> lines.getAdapter().getCount() == 2);
        View first = lines.getAdapter().getView(0, null, lines);
        assertEquals("空调清洗", text(first, R.id.item_upkeep_name));
        assertEquals("2件", text(first, R.id.item_upkeep_num));
        assertEquals("160元", text(first, R.id.item_upkeep_price));
        assertEquals("服务费：200元（未支付）", text(d, R.id.upkeep_amount));
        assertEquals("地址：北京市丰台区3号", text(d, R.id.upkeep_address));
    }

    @Test
    public void theStatusTabListsTheHistoryNewestFirstAndActs() throws Exception {
        final Activity d = loaded("13800000004", "G22");
        // Switching to the status tab replaces the content with the history list, which is why the
        // wait checks that listView exists before casting it.
        d.findViewById(R.id.detail_order_orderstatus).performClick();
        waitFor(() -> d.findViewById(R.id.listView) != null && ((ListView) d.findViewById(R.id.listView)).getCount() == 2);
        final ListView rows = (ListView) d.findViewById(R.id.listView);
        // Row 0 is the newest event (the paid call-out fee at 08:20) and row 1 the older grab, so
        // the adapter holds the history newest first.
        View top = rows.getAdapter().getView(0, null, rows);
        assertEquals("用户已支付上门费", text(top, R.id.orderstatus_title));
        assertEquals("08:20", text(top, R.id.orderstatus_time));
        assertEquals("抢单成功", text(rows.getAdapter().getView(1, null, rows), R.id.orderstatus_title));
        // The main button still acts from the status tab: 开始出发 posts the departure, the list
        // reloads to three rows with 已出发 on top, and the server status of G22 becomes 3.
        d.findViewById(R.id.summer_special_offer_order_payForFixServie).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals("已出发", text(rows.getAdapter().getView(0, null, rows), R.id.orderstatus_title));
        assertEquals("您已出发", ShadowToast.getTextOfLatestToast());
        assertEquals("3", order("G22").get("status").getAsString());
    }

    @Test
    public void settlingAnUpkeepOrderFromTheStatusTabCarriesItsOwnTitle() throws Exception {
        // G22 is opened and loaded first, then K33 is opened as a separate activity; only K33 is
        // driven.
        loaded("13800000004", "G22");
        final Activity d = detail("13800000004", "K33");
        d.findViewById(R.id.detail_order_orderstatus).performClick();
        // On the status tab of the upkeep order the main button reads 费用结算; the wait covers the
        // tab's asynchronous load.
        waitFor(() -> "费用结算".equals(text(d, R.id.summer_special_offer_order_payForFixServie)));
        d.findViewById(R.id.summer_special_offer_order_payForFixServie).performClick();
        // The click only starts ServiceCostSettle, so the test inspects the next started intent;
        // its orderinfo extra must carry the upkeep title 空调保养.
        Intent settle = shadowOf(d).getNextStartedActivity();
        assertEquals(ServiceCostSettle.class.getName(), settle.getComponent().getClassName());
        assertEquals("空调保养", ((MyOrderInfo) settle.getSerializableExtra("orderinfo")).orderTitle);
    }

    @Test
    public void playsTheVoiceNote() throws Exception {
        final AtomicReference<ShadowMediaPlayer> player = new AtomicReference<ShadowMediaPlayer>();
        // The create listener captures the shadow of whatever MediaPlayer the screen builds, since
        // the test has no other handle on it.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player.set(shadow));
        // Registering media info for the voice URL gives it a 500 ms duration and no preparation
        // delay; this is what lets ShadowMediaPlayer accept that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://oss.example/v1.amr"), new ShadowMediaPlayer.MediaInfo(500, 0));
        Activity d = loaded("13800000004", "G22");
        assertEquals(View.VISIBLE, d.findViewById(R.id.orderdetail_radio_LL).getVisibility());
        d.findViewById(R.id.orderdetail_radio_btn).performClick();
        // Idling the main looper for one second runs past the 500 ms track, so playback completes
        // and the player must end in END, the state after release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DataSource.toDataSource("http://oss.example/v1.amr"), player.get().getDataSource());
        assertEquals(ShadowMediaPlayer.State.END, player.get().getState());
        // No error toast appears, and the button keeps its listener, so the note can be played
        // again.
        assertNotEquals("播放录音出错", ShadowToast.getTextOfLatestToast());
        assertTrue(d.findViewById(R.id.orderdetail_radio_btn).hasOnClickListeners());
    }

    @Test
    public void anOrderWithoutAVoiceNoteSaysSo() throws Exception {
        Activity d = loaded("13800000004", "D31");
        // D31 has no voice note: its row is hidden, and a click on the button still answers with
        // the 没有语音 toast.
        assertEquals(View.GONE, d.findViewById(R.id.orderdetail_radio_LL).getVisibility());
        d.findViewById(R.id.orderdetail_radio_btn).performClick();
        assertEquals("没有语音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedScreenShowsTheOrderAgain() throws Exception {
        // a rotation: the system re-creates the screen and the fragment it held, on either tab and for an upkeep order
        final ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, detail("13800000004", "G22").getIntent()).setup();
        // The status tab is opened and the looper drained before recreating, so the first recreate
        // happens with that tab active; the second recreate starts from whatever the first one
        // restored.
        c.get().findViewById(R.id.detail_order_orderstatus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.recreate();
        waitFor(() -> "王芳".equals(text(c.get(), R.id.orderdetail_name)));
        c.recreate();
        waitFor(() -> "王芳".equals(text(c.get(), R.id.orderdetail_name)));
        // K33 is recreated too, and the wait reads the fragment's address line to show that the
        // restored fragment loaded its data again.
        final ActivityController<OrderDetailActivity> k = Robolectric.buildActivity(OrderDetailActivity.class, detail("13800000004", "K33").getIntent()).setup();
        k.recreate();
        waitFor(() -> "地址：北京市丰台区3号".equals(text(k.get(), R.id.upkeep_address)));
    }
}
