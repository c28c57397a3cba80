/*
 * Tests the promotion-code screen against the more.json data. A login that already has code YL0001
 * sees it as a QR image, and the test checks its decoded content and the stored preferences. A
 * login without a code goes through binding, trying an empty code, an unknown one and a taken one
 * before a free one. pop reads the newest popup window, which carries the refusal messages and the
 * dial button.
 */
package com.zalvania.comewellengineer.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.admire.activity.AdmireTest;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MadeQRCodeActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/more.json";
    }

    @Test
    public void showsMyPromotionCodeAsQrImage() throws Exception {
        login("13800000001");
        MadeQRCodeActivity a = Robolectric.buildActivity(MadeQRCodeActivity.class).setup().get();
        final ImageView qr = (ImageView) a.findViewById(R.id.sweep_code);
        waitFor(() -> qr.getDrawable() != null);
        assertEquals("您的推广编码为：YL0001\n推广二维码如下", ((TextView) a.findViewById(R.id.tuiguang_num)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.relative1).getVisibility());
        // The QR content is the interface address plus the popularize path with the code as popId,
        // and the same string is saved under qrcode.
        String content = HttpConstant.INTERFACEADDRESS + "page/popularize/code?popId=YL0001";
        assertEquals(content, AdmireTest.decode(qr));
        assertEquals(content, SharedPrefHelper.getInstance().getInfo("qrcode"));
        assertEquals("YL0001", SharedPrefHelper.getInstance().getInfo("popId"));
    }

    @Test
    public void bindingACodeStoresItAndBadCodesGetTheirMessage() throws Exception {
        login("13800000002");
        MadeQRCodeActivity a = Robolectric.buildActivity(MadeQRCodeActivity.class).setup().get();
        EditText code = (EditText) a.findViewById(R.id.tuiguang_num_et);
        a.findViewById(R.id.make_sure).performClick();
        assertEquals("请输入推广二维码", ShadowToast.getTextOfLatestToast());
        String[][] bad = {{"YL0009", "您提交的推广编码非平台有效编码\n请核对后重新输入"}, {"YL0001", "您提交的推广编码已被占用\n请联系平台客服获取您的专属推广编码"}};
        for (final String[] b : bad) {
            code.setText(b[0]);
            a.findViewById(R.id.make_sure).performClick();
            // Each bad code must bring a popup showing its own message, so the wait checks the
            // title text rather than just any popup, because the popup from the first code is
            // still the latest one until the second appears.
            waitFor(() -> pop() != null && pop().isShowing() && b[1].equals(((TextView) pop().getContentView().findViewById(R.id.title)).getText().toString()));
        }
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = dialer.activityInfo.name = "dialer";
        // Robolectric's package manager resolves no dial intent by default, so a dialer is
        // registered for this tel: URI to let the call button start an activity.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4005550100")), dialer);
        pop().getContentView().findViewById(R.id.btn_yes).performClick();
        assertEquals("tel:4005550100", shadowOf(a).getNextStartedActivity().getDataString());
        // The refused attempt leaves YL0001 with engineer 1001.
        assertEquals("1001", server.find("promotionCodes", "popId", "YL0001").get("engineerId").getAsString());
        code.setText("YL0002");
        a.findViewById(R.id.make_sure).performClick();
        final ImageView qr = (ImageView) a.findViewById(R.id.sweep_code);
        waitFor(() -> qr.getDrawable() != null);
        // A free code is bound to this login's engineer 1002, and the screen switches to showing
        // that code as a QR image.
        assertEquals("1002", server.find("promotionCodes", "popId", "YL0002").get("engineerId").getAsString());
        assertEquals("您的推广编码为：YL0002\n推广二维码如下", ((TextView) a.findViewById(R.id.tuiguang_num)).getText().toString());
        assertEquals("YL0002", SharedPrefHelper.getInstance().getInfo("popId"));
    }

    static PopupWindow pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
