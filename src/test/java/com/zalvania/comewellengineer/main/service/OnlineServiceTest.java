/*
 * Checks that OnlineService, once started for the boss, reports online time on a timer. Advancing
 * the main looper five minutes at a time moves the engineer's stored onlineTime first to 155 and
 * then to 160.
 */
package com.zalvania.comewellengineer.main.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalvania.comewellengineer.main.HomeTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnlineServiceTest extends HomeTest {
    private String minutes() {
        return engineer(BOSS).get("onlineTime").getAsString();
    }

    @Test
    public void reportsEveryFiveMinutes() throws Exception {
        login(BOSS);
        // The service is created and started with flags 0 and start id 1, the same path as a
        // normal start.
        Robolectric.buildService(OnlineService.class, new Intent()).create().startCommand(0, 1);
        // idleFor moves the looper's clock forward so the service's delayed report runs. The
        // server update is then awaited, since it arrives asynchronously.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> "155".equals(minutes()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> "160".equals(minutes()));
    }
}
