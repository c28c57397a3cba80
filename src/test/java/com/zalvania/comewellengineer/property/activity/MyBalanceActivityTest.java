/*
 * Checks what the balance screen shows from the fake server. For an approved engineer that is the
 * income, yesterday's income and a red-packet count. For an engineer under review it is a zero
 * balance, the cash_no view, and a toast instead of the withdrawal screen.
 */
package com.zalvania.comewellengineer.property.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalvania.comewellengineer.R;

import org.junit.Test;

public class MyBalanceActivityTest extends MoneyTest {
    @Test
    public void balanceShowsWhatTheBackEndHolds() throws Exception {
        login("13800000001");
        // Assigning red packet r1 to this engineer is what makes numbao read 1.
        server.find("bonusIncomes", "incomingId", "r1").addProperty("engineerId", "1001");
        final Activity a = open(MyBalanceActivity.class, new Intent()).get();
        // The income text is empty until the back end answers, so a non-empty text means the
        // screen has loaded.
        waitFor(() -> text(a, R.id.mybalance_income).length() > 0);
        assertEquals("5000.00", text(a, R.id.mybalance_income));
        assertEquals("1500.00", text(a, R.id.mybalance_income_yesterday_tv));
        assertEquals("1", text(a, R.id.numbao));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin2).getVisibility());
        // cash_no is hidden here and visible for the engineer of the next test.
        assertEquals(View.GONE, a.findViewById(R.id.cash_no).getVisibility());
    }

    @Test
    public void withoutApprovalNoWithdrawalAndNoDepositShowsCashNo() throws Exception {
        login("13800000003");
        final Activity a = open(MyBalanceActivity.class, new Intent()).get();
        waitFor(() -> text(a, R.id.mybalance_income).length() > 0);
        assertEquals("0.00", text(a, R.id.mybalance_income));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cash_no).getVisibility());
        // The withdraw tap only shows the review toast for this engineer.
        a.findViewById(R.id.ll_timoney).performClick();
        waitFor(() -> "信息审核中，无法操作".equals(toast()));
    }
}
