/*
 * Builds WXEntryActivity once for each row of a table of answers. Each row gives the command type
 * and error code put into the intent, the toast expected and whether the screen finishes. In the
 * table, share answers finish the screen, sign-in answers do not, and a successful sign-in shows
 * no toast.
 */
package com.zalvania.comewellengineer.wxapi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalvania.comewellengineer.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppTest {
    @Test
    public void weChatAnswersAreHandledAsTheCodeSays() {
        // command type (1 sign-in, 2 share), error code (0 ok, -2 cancelled, -4 denied), toast, screen closed
        Object[][] cases = {{2, 0, "分享成功", true}, {2, -2, "取消分享", true}, {2, -4, "拒绝分享", true},
                {1, -2, "取消登录", false}, {1, -4, "拒绝登录", false}, {1, 0, null, false}};
        for (Object[] c : cases) {
            // Toasts are reset each round so that the null expected for a successful sign-in is
            // not matched by the previous round's toast.
            ShadowToast.reset();
            Intent answer = new Intent().putExtra("_wxapi_command_type", (Integer) c[0]).putExtra("_wxapi_baseresp_errcode", (Integer) c[1])
                    .putExtra("_wxapi_sendauth_resp_token", "code1");
            WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(c[3], a.isFinishing());
        }
    }
}
