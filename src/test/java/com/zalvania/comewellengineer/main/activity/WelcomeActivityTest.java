package com.zalvania.comewellengineer.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.activity.LoginActivity;

public class WelcomeActivityTest extends AppTest {
    @Test
    public void firstStartShowsTheGuideThenTheLoginScreen() throws Exception {
        Activity guide = Screens.follow(Screens.start(new Intent().setClassName("com.zalvania.comewellengineer", WelcomeActivity.class.getName())), 10000);
        assertEquals(MyGuideView.class, guide.getClass());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(LoginActivity.class, Screens.follow(guide, 2000).getClass());
        assertFalse(SharedPrefHelper.getInstance().getFristLogin(true));
    }
}
