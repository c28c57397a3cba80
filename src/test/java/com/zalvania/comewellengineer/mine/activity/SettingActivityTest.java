/*
 * Walks the settings screen as a logged-in engineer reaches it from MineActivity. Each switch
 * writes a string flag to SharedPrefHelper, and the push switch also stops or resumes
 * JPushInterface and sets its alias. The about and phone entries start a web page and a tel:
 * intent. Logging out goes through a confirm dialog, clears the stored account and finishes both
 * screens, after which a fresh start from WelcomeActivity must land on LoginActivity. The steps
 * share one preference store, so their order matters.
 */
package com.zalvania.comewellengineer.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.main.activity.WebViewActivity;
import com.zalvania.comewellengineer.main.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTest {
    @Test
    public void switchesAreKeptPagesOpenAndLoggingOutReturnsToTheLoginScreen() throws Exception {
        login("13800000001");
        SharedPrefHelper p = SharedPrefHelper.getInstance();
        // The flag is written before any screen is built, so every screen in this test reads it as
        // false.
        p.setFristLogin(false);
        final Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.my_setting).performClick();
        // follow waits up to 2000 ms for the screen MineActivity started and returns it.
        Activity s = Screens.follow(mine, 2000);
        assertEquals(SettingActivity.class, s.getClass());
        // Each tap flips the switch, so two taps return push to on; the asserted flag goes "false"
        // then "true".
        s.findViewById(R.id.jpust_btn).performClick();
        assertEquals("false", p.getInfo("jpush"));
        assertTrue(JPushInterface.stopped);
        s.findViewById(R.id.jpust_btn).performClick();
        assertEquals("true", p.getInfo("jpush"));
        assertFalse(JPushInterface.stopped);
        // Turning push back on must also restore the alias, which for this login is 1001.
        assertEquals("1001", JPushInterface.alias);
        s.findViewById(R.id.reminder_btn).performClick();
        // The reminder key ends with the phone number, so each account keeps its own reminder
        // setting.
        assertEquals("false", p.getInfo("reminder13800000001"));
        // A new SettingActivity is built to show that the stored "false" is read back on creation
        // and drawn with the handle_close background.
        s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.handle_close, shadowOf(s.findViewById(R.id.reminder_btn).getBackground()).getCreatedFromResId());
        s.findViewById(R.id.about_us).performClick();
        Intent page = shadowOf(s).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("aboutus", page.getStringExtra("where"));
        s.findViewById(R.id.tel_me).performClick();
        assertEquals("tel:400-000-0000", shadowOf(s).getNextStartedActivity().getDataString());
        s.findViewById(R.id.SettingExit).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出当前账户？", shadowOf(d).getMessage().toString());
        // The positive button confirms the logout; the main looper is then idled so the toast and
        // the finishing of both screens posted by it have run before the checks.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已退出账户", ShadowToast.getTextOfLatestToast());
        // The logged-out account is an empty string in preferences rather than a missing value.
        assertEquals("", p.getUserAccount());
        assertTrue(s.isFinishing() && mine.isFinishing());
        // The long 10 s timeout gives the welcome screen room to move on before its choice of
        // LoginActivity is checked.
        Activity next = Screens.follow(Screens.start(new Intent().setClassName(s, WelcomeActivity.class.getName())), 10000);
        assertEquals(LoginActivity.class, next.getClass());
    }
}
