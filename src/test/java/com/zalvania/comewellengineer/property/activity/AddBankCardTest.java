/*
 * Drives the add-bank-card flow end to end under Robolectric against the fake back end. texting()
 * walks from the withdrawal's card list through the name, bank and phone screens to the code
 * screen, and each test then submits a right or a wrong code. The list controller is kept in a
 * field so the first test can resume the card list afterwards and find the new card there.
 */
package com.zalvania.comewellengineer.property.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AddBankCardTest extends MoneyTest {
    /**
     * Controller of the card list screen, set by texting(); kept so a test can pause and resume it
     * after a card is added.
     */
    ActivityController<? extends Activity> list;

    /** From the card list of a withdrawal to TextingActivity: name, card number typed digit by digit, bank, phone. */
    Activity texting() throws Exception {
        login("13800000001");
        SharedPrefHelper.getInstance().setUserName("张建国");
        list = open(BankcardDepositActivity.class, new Intent().putExtra("flags", "收益提现").putExtra("cashwithdrawal", "995.00").putExtra("brokerage", "5.00"));
        final Activity l = list.get();
        // ti_money is expected to be hidden while the engineer has no card, and visible once one
        // is added, as the first test checks.
        waitFor(() -> "目前支持：中国建设银行、中国工商银行".equals(text(l, R.id.banktext)) && l.findViewById(R.id.ti_money).getVisibility() == View.GONE);
        l.findViewById(R.id.add_bandcard).performClick();
        Activity name = next(l).get();
        assertEquals("张建国", text(name, R.id.card_name));
        // Digits are appended one at a time so any formatting done per keystroke runs as it would
        // for a user; the assertion below expects groups of four joined by spaces.
        for (char c : "6222000011112222".toCharArray()) ((EditText) name.findViewById(R.id.card_num)).append(String.valueOf(c));
        assertEquals("6222 0000 1111 2222", text(name, R.id.card_num));
        name.findViewById(R.id.next_tv).performClick();
        ActivityController<? extends Activity> bank = next(name);
        bank.get().findViewById(R.id.card_LL).performClick();
        Activity pick = next(bank.get()).get();
        ListView banks = (ListView) pick.findViewById(R.id.card_bank_lv);
        // Picks the first bank of the picker; once the picker finishes, the bank screen is
        // expected to show it.
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        pick.findViewById(R.id.frist_right).performClick();
        assertTrue(pick.isFinishing());
        // Pausing and resuming the bank screen after the picker closes lets it refresh, as when a
        // user returns to it.
        bank.pause().resume();
        assertEquals("中国工商银行", text(bank.get(), R.id.card_name));
        type(bank.get(), R.id.phone_number, "13800000001");
        bank.get().findViewById(R.id.next_tv).performClick();
        Activity t = next(bank.get()).get();
        // The code screen asks for an SMS code on arrival; this toast means the fake server issued
        // one, so server.codes holds it for the phone.
        waitFor(() -> "发送成功".equals(toast()));
        return t;
    }

    @Test
    public void addedCardIsStoredAndOfferedForTheWithdrawal() throws Exception {
        Activity t = texting();
        type(t, R.id.tv_texting, server.codes.get("13800000001"));
        t.findViewById(R.id.tv_yanz).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        assertTrue(t.isFinishing());
        // The card is stored as bare digits, without the spaces shown while typing.
        assertEquals("6222000011112222", server.find("bankcards", "engineerId", "1001").get("cardNum").getAsString());
        // Resuming the list makes it reload its cards: ti_money turns visible and the row shows
        // only the last four digits.
        list.pause().resume();
        final Activity l = list.get();
        waitFor(() -> l.findViewById(R.id.ti_money).getVisibility() == View.VISIBLE);
        ListView cards = (ListView) l.findViewById(R.id.listview);
        assertEquals("尾号为2222", text(cards.getAdapter().getView(0, null, cards), R.id.banknumber));
    }

    @Test
    public void wrongCodeIsRefusedAndTheCountdownCannotBeRestarted() throws Exception {
        Activity t = texting();
        // While the countdown started on arrival runs, get_yan has no click listener, so no second
        // code can be requested.
        assertFalse(t.findViewById(R.id.get_yan).hasOnClickListeners());
        // Types a six-digit code sure to differ from the issued one: if the issued code is 000000,
        // 111111 is used instead.
        type(t, R.id.tv_texting, "000000".equals(server.codes.get("13800000001")) ? "111111" : "000000");
        t.findViewById(R.id.tv_yanz).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // After the refused code no card is stored and the screen stays open.
        assertNull(server.find("bankcards", "engineerId", "1001"));
        assertFalse(t.isFinishing());
    }
}
