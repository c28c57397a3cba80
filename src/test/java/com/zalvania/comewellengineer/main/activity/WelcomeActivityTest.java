/*
 * Follows the launch path that starts at WelcomeActivity, using login.json data. The cases are the
 * guide on first start, a saved account that renews its token and reaches MainActivity, a fallback
 * from a lost refresh token to the stored password, a logout after a changed password, and a
 * launch ad shown first. start() launches the splash by class name, and Screens.follow returns the
 * screen it leads to. Before starting, each test changes saved preferences or the server's tokens
 * and records to choose the branch.
 */
package com.zalvania.comewellengineer.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.main.bean.ActivityInfo;

public class WelcomeActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/login.json";
    }

    private Activity start() throws Exception {
        return Screens.follow(Screens.start(new Intent().setClassName("com.zalvania.comewellengineer", WelcomeActivity.class.getName())), 10000);
    }

    @Test
    public void firstStartShowsTheGuideThenTheLoginScreen() throws Exception {
        Activity guide = start();
        assertEquals(MyGuideView.class, guide.getClass());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        // Moves the pager to its last page before pressing guide_start.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(LoginActivity.class, Screens.follow(guide, 2000).getClass());
        // getFristLogin is read with a default of true, so false here means finishing the guide
        // stored the flag.
        assertFalse(SharedPrefHelper.getInstance().getFristLogin(true));
        // On a second launch the stored flag skips the guide and goes straight to login.
        assertEquals(LoginActivity.class, start().getClass());
    }

    @Test
    public void savedAccountRenewsTheTokenAndOpensMain() throws Exception {
        String old = login("13800000001");
        SharedPrefHelper p = SharedPrefHelper.getInstance();
        p.setFristLogin(false);
        // Powers are cleared first so the two asserted below can only come from the start-up
        // renewal.
        p.setPower(0, new String[0]);
        assertEquals(MainActivity.class, start().getClass());
        String token = p.getUserToken().access_token;
        assertNotEquals(old, token);
        // The new token is one the server has issued for account 1001, so the renewal replaced the
        // old token rather than reusing it.
        assertEquals("1001", server.tokens.get(token));
        assertEquals(Arrays.asList("添加人员", "派单"), p.getPower());
        assertEquals("2", p.getaduitStatus());
    }

    @Test
    public void lostRefreshTokenFallsBackToThePasswordAndAChangedPasswordLogsOut() throws Exception {
        login("13800000001");
        SharedPrefHelper.getInstance().setFristLogin(false);
        // With no refresh token on the server, renewal fails, and the app must log in again with
        // the saved password to reach MainActivity.
        server.refreshTokens.clear();
        assertEquals(MainActivity.class, start().getClass());
        server.refreshTokens.clear();
        // This time the refresh token is gone again and the stored password no longer matches, so
        // the password fallback also fails.
        server.find("engineers", "phone", "13800000001").addProperty("password", "changed1");
        // The splash is not followed at once, because the failure toast has to be caught while it
        // is still running.
        Activity splash = Screens.start(new Intent().setClassName("com.zalvania.comewellengineer", WelcomeActivity.class.getName()));
        waitFor(() -> "登录失败，可能原因密码已更改".equals(ShadowToast.getTextOfLatestToast()));
        // A failed password login clears the saved account, so the next launch goes to
        // LoginActivity.
        assertEquals("", SharedPrefHelper.getInstance().getUserAccount());
        assertEquals(LoginActivity.class, Screens.follow(splash, 2000).getClass());
    }

    @Test
    public void launchAdComesFirst() throws Exception {
        // An enabled activity record makes the splash open AdvertiseShowActivity before any other
        // screen, and it passes the record on as an ActivityInfo extra.
        server.db.add("activity", JsonParser.parseString("{\"id\":\"1\",\"path\":\"ad/1.png\",\"isEnable\":\"1\",\"url\":\"page/activity/1\"}"));
        Activity ad = start();
        assertEquals(AdvertiseShowActivity.class, ad.getClass());
        assertEquals("page/activity/1", ((ActivityInfo) ad.getIntent().getSerializableExtra("ActivityInfo")).url);
    }
}
