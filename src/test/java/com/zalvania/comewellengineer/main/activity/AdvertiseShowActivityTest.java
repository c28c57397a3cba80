/*
 * Checks the advert screen opened with an ActivityInfo. Its skip label counts down and then moves
 * on to login. Tapping the picture opens the advert page in a WebView, and the skip button moves
 * on at once, to MainActivity when an engineer is logged in.
 */
package com.zalvania.comewellengineer.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.login.activity.LoginActivity;
import com.zalvania.comewellengineer.main.bean.ActivityInfo;

public class AdvertiseShowActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/login.json";
    }

    private Activity ad() {
        ActivityInfo info = new ActivityInfo();
        info.path = "ad/1.png";
        info.url = "page/activity/1";
        // The screen reads path and url, and url is appended to HttpConstant.ADVERTADDRESS for the
        // page the picture opens.
        return Robolectric.buildActivity(AdvertiseShowActivity.class, new Intent().putExtra("ActivityInfo", info)).setup().get();
    }

    @Test
    public void countdownMovesOnToLogin() throws Exception {
        Activity ad = ad();
        TextView label = (TextView) ad.findViewById(R.id.tv_jump);
        // The main looper moves only through idleFor here; after one second the label reads 4 s,
        // so the count starts at 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 4s", label.getText().toString());
        assertNull(shadowOf(ad).getNextStartedActivity());
        // Six seconds in total passes the end of the count, so LoginActivity has been started and
        // the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LoginActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
        // After the hand-off the label stops at 0 s instead of going negative.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("跳过 0s", label.getText().toString());
    }

    @Test
    public void imageOpensThePageAndSkipMovesOnAtOnce() throws Exception {
        Activity ad = ad();
        ad.findViewById(R.id.adv_Img).performClick();
        Activity page = Screens.follow(ad, 200);
        assertEquals(AdvertisementActivity.class, page.getClass());
        assertEquals(HttpConstant.ADVERTADDRESS + "page/activity/1", shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
        assertTrue(Screens.texts(page).contains("活动介绍"));
        page.findViewById(R.id.frist_left).performClick();
        assertEquals(LoginActivity.class, Screens.follow(page, 200).getClass());
        // Logging in first changes where skip leads: MainActivity instead of LoginActivity.
        login("13800000001");
        ad = ad();
        ad.findViewById(R.id.jump).performClick();
        assertEquals(MainActivity.class, Screens.follow(ad, 200).getClass());
    }
}
