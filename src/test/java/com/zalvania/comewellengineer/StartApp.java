/*
 * Drives the app from its launcher activity as a walk-through with no assertions: each screen
 * reached is printed with the texts a user would see, and Screens.follow then waits up to 15 s for
 * the next activity that screen starts.
 */
package com.zalvania.comewellengineer;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zalvania.comewellengineer.main.activity.WelcomeActivity;

/** The README's start: the app from its launcher activity against a running back-end (server.address), screen by screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.zalvania.comewellengineer", WelcomeActivity.class.getName());
        Activity screen = Screens.start(launcher);
        // The loop ends at the first screen that starts nothing within 15 s, because follow then
        // returns null.
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen));
            screen = Screens.follow(screen, 15000);
        }
        System.out.println("== no further screen");
    }
}
