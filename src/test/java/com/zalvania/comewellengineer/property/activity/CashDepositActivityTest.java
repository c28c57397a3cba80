/*
 * Follows the deposit from the balance screen. Paying 200 raises both the shown and the stored
 * deposit, then a withdrawal to Alipay confirmed by an SMS code records a pending request. Finally
 * the resumed balance screen answers a tap on the deposit row with a toast.
 */
package com.zalvania.comewellengineer.property.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class CashDepositActivityTest extends MoneyTest {
    @Test
    public void depositIsShownPaidAndWithdrawnThroughAlipay() throws Exception {
        login("13800000001");
        SharedPrefHelper.getInstance().setUserName("张建国");
        ActivityController<MyBalanceActivity> balance = open(MyBalanceActivity.class, new Intent());
        final Activity bal = balance.get();
        waitFor(() -> text(bal, R.id.mybalance_income).length() > 0);
        bal.findViewById(R.id.ll_baozheng).performClick();
        final Activity cd = next(bal).get();
        // The deposit starts at 500.00; paying 200 below makes it 500.00 + 200 = 700.00 on screen
        // and in the account.
        waitFor(() -> "500.00元".equals(text(cd, R.id.tv_bail)));
        type(cd, R.id.et_money, "200");
        cd.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "700.00元".equals(text(cd, R.id.tv_bail)));
        assertEquals("保证金缴纳成功", toast());
        assertEquals("700.00", account("1001").get("bail").getAsString());
        cd.findViewById(R.id.tv_withdraw).performClick();
        Activity way = next(cd).get();
        way.findViewById(R.id.bt_tixian).performClick();
        Activity ex = next(way).get();
        type(ex, R.id.deposit_name, "zjg@alipay.cn");
        type(ex, R.id.deposit_phone, "13800000001");
        ex.findViewById(R.id.tv_again).performClick();
        // tv_again requests the code, and waiting for server.codes to hold the phone makes the
        // next line type a real code.
        waitFor(() -> server.codes.containsKey("13800000001"));
        type(ex, R.id.et_ma, server.codes.get("13800000001"));
        ex.findViewById(R.id.get_extract).performClick();
        waitFor(() -> toast().startsWith("保证金提取请求已提交"));
        // bailReq 1 and bailPayee record the pending withdrawal and the account it goes to.
        assertEquals("1", account("1001").get("bailReq").getAsString());
        assertEquals("zjg@alipay.cn", account("1001").get("bailPayee").getAsString());
        ((TextView) bal.findViewById(R.id.mybalance_income)).setText("");
        balance.pause().resume();
        waitFor(() -> text(bal, R.id.mybalance_income).length() > 0);
        bal.findViewById(R.id.ll_baozheng).performClick();
        // With a request pending, the deposit row now shows this toast.
        assertEquals("提现申请中", toast());
    }
}
