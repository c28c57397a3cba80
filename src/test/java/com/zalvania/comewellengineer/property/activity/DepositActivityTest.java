/*
 * Tests withdrawals from the balance. deposit() logs an engineer in, opens the balance screen and
 * taps the withdraw row. extract() fills in and submits the Alipay screen, and lastBill() reads
 * the newest bill written to the fake server. The tests cover income sent to Alipay, red packets
 * sent to a bank card, and refusals for an amount over the cap, bad phone numbers, a wrong code
 * and a balance that fell before submitting.
 */
package com.zalvania.comewellengineer.property.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DepositActivityTest extends MoneyTest {
    /** DepositActivity as the balance screen opens it for the logged-in engineer. */
    Activity deposit(String phone) throws Exception {
        login(phone);
        // The stored user name is copied from the engineer's fixture record, matched by phone.
        SharedPrefHelper.getInstance().setUserName(server.find("engineers", "phone", phone).get("name").getAsString());
        final Activity bal = open(MyBalanceActivity.class, new Intent()).get();
        waitFor(() -> text(bal, R.id.mybalance_income).length() > 0);
        bal.findViewById(R.id.ll_timoney).performClick();
        return next(bal).get();
    }

    /** Fills ExtractActivity (Alipay account, phone, the code it sent) and submits. */
    void extract(Activity ex, String code) throws Exception {
        type(ex, R.id.deposit_name, "pay@alipay.cn");
        type(ex, R.id.deposit_phone, "13800000001");
        ex.findViewById(R.id.tv_again).performClick();
        waitFor(() -> server.codes.containsKey("13800000001"));
        // A null code means the one the fake server issued for the phone; any other value is typed
        // as given, to test refusals.
        type(ex, R.id.et_ma, code != null ? code : server.codes.get("13800000001"));
        ex.findViewById(R.id.get_extract).performClick();
    }

    JsonObject lastBill() {
        // The newest bill is the array's last element; this needs at least one bill in the
        // fixture.
        return server.db.getAsJsonArray("bills").get(server.db.getAsJsonArray("bills").size() - 1).getAsJsonObject();
    }

    @Test
    public void incomeToAlipayLowersTheBalance() throws Exception {
        Activity dep = deposit("13800000001");
        type(dep, R.id.tv_jine, "1000");
        // For 1000 the screen shows a 5.00 charge and 1000 − 5.00 = 995.00 paid out.
        assertEquals("5.00元", text(dep, R.id.tv_jia));
        assertEquals("995.00元", text(dep, R.id.tv_jiae));
        dep.findViewById(R.id.rl_zhifubao).performClick();
        dep.findViewById(R.id.bt_submit).performClick();
        Activity ex = next(dep).get();
        extract(ex, null);
        waitFor(() -> "收益提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ex.isFinishing());
        // orderMoney falls by 1000 to 200.00, so the fixture starts at 1200.00; the bill records
        // -1000.00 and the payee.
        assertEquals("200.00", account("1001").get("orderMoney").getAsString());
        assertEquals("-1000.00", lastBill().get("amount").getAsString());
        assertEquals("支付宝 pay@alipay.cn", lastBill().get("remark").getAsString());
    }

    @Test
    public void redPacketsToABankCardLowerTheBalance() throws Exception {
        final Activity dep = deposit("13800000002");
        // rl_shou is hidden for this engineer; the bonus check below shows the money comes from
        // red packets.
        assertEquals(View.GONE, dep.findViewById(R.id.rl_shou).getVisibility());
        type(dep, R.id.tv_jine, "300");
        // 300 − 1.50 = 298.50: the same 0.5% charge as 5.00 on 1000.
        assertEquals("298.50元", text(dep, R.id.tv_jiae));
        dep.findViewById(R.id.rl_bankcard).performClick();
        dep.findViewById(R.id.bt_submit).performClick();
        final Activity card = next(dep).get();
        // The card list holds the engineer's one stored card, and ti_money withdraws to it.
        waitFor(() -> ((ListView) card.findViewById(R.id.listview)).getCount() == 1);
        card.findViewById(R.id.ti_money).performClick();
        waitFor(() -> "申请成功".equals(toast()));
        // bonus falls by 300 to 500.00, so the fixture starts at 800.00; the bill's remark names
        // the bank and the card's last four digits.
        assertEquals("500.00", account("1002").get("bonus").getAsString());
        assertEquals("中国建设银行 尾号1234", lastBill().get("remark").getAsString());
    }

    @Test
    public void overTheBalanceAndMalformedPhoneAreRefused() throws Exception {
        Activity dep = deposit("13800000001");
        type(dep, R.id.tv_jine, "2000");
        // Typing 2000 already raises the cap toast, and submitting is then refused.
        assertEquals("提现金额超过上限", toast());
        dep.findViewById(R.id.bt_submit).performClick();
        assertEquals("请您填写正确的提现金额", toast());
        type(dep, R.id.tv_jine, "1000");
        dep.findViewById(R.id.bt_submit).performClick();
        final Activity ex = next(dep).get();
        type(ex, R.id.deposit_phone, "12345");
        // The phone is checked on tv_again, with an immediate toast, and on tapping the field,
        // with a toast that arrives later.
        ex.findViewById(R.id.tv_again).performClick();
        assertEquals("请输入格式正确的手机号", toast());
        type(ex, R.id.deposit_phone, "1380000000");
        ex.findViewById(R.id.deposit_phone).performClick();
        waitFor(() -> "手机号码格式不正确".equals(toast()));
        int shown = ShadowToast.shownToastCount();
        type(ex, R.id.deposit_phone, "13800000001");
        ex.findViewById(R.id.deposit_phone).performClick();
        // For a valid eleven-digit number the toast count stays unchanged, so no toast is shown.
        assertEquals(shown, ShadowToast.shownToastCount());
        // the balance fell elsewhere meanwhile: a wrong code stays on the phone, the right one is refused
        account("1001").addProperty("orderMoney", "500");
        // Bill count kept to show that the refused submit below writes no bill.
        int bills = server.db.getAsJsonArray("bills").size();
        extract(ex, "x");
        assertEquals("验证码不正确", toast());
        type(ex, R.id.et_ma, server.codes.get("13800000001"));
        ex.findViewById(R.id.get_extract).performClick();
        // 1000 asked against the 500 now held: refused, with orderMoney and the bill count
        // unchanged.
        waitFor(() -> "提现金额超过余额".equals(toast()));
        assertEquals("500", account("1001").get("orderMoney").getAsString());
        assertEquals(bills, server.db.getAsJsonArray("bills").size());
    }
}
