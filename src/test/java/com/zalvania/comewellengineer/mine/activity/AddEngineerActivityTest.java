/*
 * Drives the boss's add-engineer screen through Robolectric. open logs in as the boss account and
 * builds the activity, and query types a phone number and taps the search icon. The tests check
 * the toasts, the button labels and the stored engineer record that follow. Both tests depend on
 * open running before query, because the login happens there. The second test also shows that a
 * search for a known number, made after an unknown one, replaces the invitation state with the
 * found engineer.
 */
package com.zalvania.comewellengineer.mine.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.mine.BossTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddEngineerActivityTest extends BossTest {
    private AddEngineerActivity open() {
        // Logs in before the activity is built, so every query below runs under this account.
        login("13800000001");
        return Robolectric.buildActivity(AddEngineerActivity.class, new Intent()).setup().get();
    }

    private void query(AddEngineerActivity a, String phone) {
        ((EditText) a.findViewById(R.id.et_phonenumber)).setText(phone);
        a.findViewById(R.id.iv_query).performClick();
    }

    @Test
    public void aMalformedNumberIsRefusedAndAFoundEngineerJoinsTheNetwork() throws Exception {
        final AddEngineerActivity a = open();
        // A number beginning with 12 is refused on the spot. The toast is checked straight after
        // the click, with no waitFor, unlike the later lookups.
        query(a, "12345678901");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        query(a, "13800000004");
        waitFor(() -> "陈工".equals(text(a.getWindow().getDecorView(), R.id.tv_engineername)));
        a.findViewById(R.id.tv_Add).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        started(a, EngineerManageActivity.class);
        assertTrue(a.isFinishing());
        // Adding puts engineer 1004 under boss id 1001 and sets Type to 3, both read back from the
        // server's stored record.
        assertEquals("1001", engineer("1004").get("bossId").getAsString());
        assertEquals("3", engineer("1004").get("Type").getAsString());
    }

    @Test
    public void anUnknownNumberGetsAnInvitationAndTheContactsOpenAtOnceThenAFoundOneIsShown() throws Exception {
        final AddEngineerActivity a = open();
        query(a, "13900000009");
        // For an unmatched number, the add button becomes an invitation-SMS button instead of an
        // engineer being shown.
        waitFor(() -> "发送邀请短信".equals(text(a.getWindow().getDecorView(), R.id.tv_Add)));
        assertEquals("没有符合条件的工程师", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_Add).performClick();
        waitFor(() -> "获取接口成功".equals(ShadowToast.getTextOfLatestToast()));

        // tv_right starts a contact pick for a result; only the intent's action is checked, not
        // any contact coming back.
        a.findViewById(R.id.tv_right).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        query(a, "13800000004");
        waitFor(() -> "陈工".equals(text(a.getWindow().getDecorView(), R.id.tv_engineername)));
        assertTrue(a.findViewById(R.id.tv_engineername).isShown());
        assertEquals("添加", text(a.getWindow().getDecorView(), R.id.tv_Add));
    }
}
