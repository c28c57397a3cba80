/*
 * Drives ModelActivity for the boss account through Robolectric. It checks that the fee counter,
 * the service-hours text and the two summary lines show the loaded profile, and that each save
 * reaches the engineer record read back with engineer(BOSS). Each test gets its screen from
 * model(), which logs in first and then waits for the fee field to fill. Saves are asynchronous,
 * so every check of stored data waits on a toast or on the stored value itself.
 */
package com.zalvania.comewellengineer.main.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.main.HomeTest;
import com.zalvania.comewellengineer.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ModelActivityTest extends HomeTest {
    /**
     * Logs in before building the activity so its profile request can succeed. It then waits until
     * model_number has text, because the values arrive after setup() returns and reading them
     * earlier would give empty strings.
     */
    private ModelActivity model() throws Exception {
        login(BOSS);
        final ModelActivity a = Robolectric.buildActivity(ModelActivity.class, new Intent()).setup().get();
        waitFor(() -> text(a, R.id.model_number).length() > 0);
        return a;
    }

    @Test
    public void savesAChangedFeeWithTheLoadedHoursThenTheChosenOnes() throws Exception {
        ModelActivity a = model();
        assertEquals("30", text(a, R.id.model_number));
        assertEquals("上午09:00-下午18:00", text(a, R.id.model_time_tv));
        assertEquals("(已添加1个服务品类)", text(a, R.id.fw2));
        assertEquals("(已添加2个服务收费标准)", text(a, R.id.fy2));
        // Starting from the loaded 30, two adds and one subtract give the 31 asserted below.
        a.findViewById(R.id.model_number_add).performClick();
        a.findViewById(R.id.model_number_add).performClick();
        a.findViewById(R.id.model_number_subtract).performClick();
        assertEquals("31", text(a, R.id.model_number));
        a.findViewById(R.id.commit).performClick();
        // The save runs in the background, so the server record is only read once the success
        // toast appears.
        waitFor(() -> "保存成功".equals(toast()));
        JsonObject me = engineer(BOSS);
        assertEquals("31", me.get("onsiteFee").getAsString());
        // The hours stored are the unchanged loaded ones, in HH:mm:ss form, while the screen shows
        // them with a 上午/下午 prefix.
        assertEquals("09:00:00", me.get("serviceStarttime").getAsString());
        assertEquals("18:00:00", me.get("serviceEndtime").getAsString());

        pickHours(a, 6, 45, 21, 10);
        assertEquals("上午06:45-下午21:10", text(a, R.id.model_time_tv));
        // Passing -1 for both end wheels keeps the 21:10 chosen just before, so only the start
        // moves to 12:30, which is labelled 下午.
        pickHours(a, 12, 30, -1, -1);
        assertEquals("下午12:30-下午21:10", text(a, R.id.model_time_tv));
        a.findViewById(R.id.commit).performClick();
        // The wait is on the end time because the second save also completes asynchronously; the
        // start time is checked only afterwards.
        waitFor(() -> "21:10:00".equals(engineer(BOSS).get("serviceEndtime").getAsString()));
        assertEquals("12:30:00", engineer(BOSS).get("serviceStarttime").getAsString());
    }

    /** Opens the hours popup, turns the wheels given (-1 leaves one as preset) and confirms. */
    private static void pickHours(ModelActivity a, int... hm) {
        // hm needs at least four values. The popup is taken as the application's latest popup
        // window, so this must follow the click directly. Setting index 6 and then 45 shows as
        // 06:45, so a wheel's item index equals the hour or minute it shows.
        a.findViewById(R.id.model_time_img).performClick();
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] ids = {R.id.startHours, R.id.startMint, R.id.endHour, R.id.endMint};
        // ids follow the same order as hm: start hour, start minute, end hour, end minute. A
        // negative entry skips its wheel.
        for (int i = 0; i < 4; i++) if (hm[i] >= 0) ((WheelView) v.findViewById(ids[i])).setCurrentItem(hm[i]);
        v.findViewById(R.id.positive).performClick();
    }

    @Test
    public void aBadFeeGetsItsMessage() throws Exception {
        ModelActivity a = model();
        // Each case puts text in the fee field and presses frist_right. An empty field and a
        // malformed fee, including one with a leading zero such as 030, each give their own toast.
        String[][] cases = {{"", "请填写上门费"}, {"3a", "上门费格式不正确"}, {"030", "上门费格式不正确"}};
        for (String[] c : cases) {
            ((TextView) a.findViewById(R.id.model_number)).setText(c[0]);
            a.findViewById(R.id.frist_right).performClick();
            assertEquals(c[1], toast());
        }
        ((TextView) a.findViewById(R.id.model_number)).setText("-");
        // A non-numeric fee pressed through the subtract button is refused as not an integer. A
        // fee of 0 is refused with a lower-bound message, so the count never goes below zero.
        a.findViewById(R.id.model_number_subtract).performClick();
        assertEquals("上门费必须为整数", toast());
        ((TextView) a.findViewById(R.id.model_number)).setText("0");
        a.findViewById(R.id.model_number_subtract).performClick();
        assertEquals("数量至少为0", toast());
        // None of these inputs was saved, so the stored fee is still the loaded 30.
        assertEquals("30", engineer(BOSS).get("onsiteFee").getAsString());
    }
}
