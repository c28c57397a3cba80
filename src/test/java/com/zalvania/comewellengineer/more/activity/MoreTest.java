/*
 * Checks the More screen and the recommend screen against the data in more.json. Each menu entry
 * must open WebViewActivity with its title and a URL made of HttpConstant.PAGEADDRESS plus a path,
 * with the login token where the page needs it, and that URL is fetched to confirm the test server
 * serves the page. The Contacts provider answers the contact picker's queries, so picking contact
 * 7 fills in a number that is then recommended. Number checks and the customer or engineer switch
 * are verified by their toasts and by the recommendations stored on the server.
 */
package com.zalvania.comewellengineer.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.main.activity.WebViewActivity;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/more.json";
    }

    @Test
    public void eachEntryOpensItsPageOrScreen() throws Exception {
        String t = login("13800000001");
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Each row holds the entry's view id, the expected page title and the path after
        // PAGEADDRESS; pages that need the account get the token, and the points page also gets
        // role=2.
        Object[][] pages = {{R.id.activity_more_rongyu, "排行榜", "page/popularize/rankingList?access_token=" + t},
                {R.id.activity_more_zhinan, "一来指南", "page/common/yilaiGuide"},
                {R.id.activity_more_shoufei, "收费标准", "page/common/serviceCharge?access_token=" + t},
                {R.id.activity_more_jifen, "我的积分", "page/common/myPoint?access_token=" + t + "&role=2"},
                {R.id.activity_more_fuwu, "服务标准及违约责任约定", "page/common/serviceRuleandProvide"}};
        for (Object[] p : pages) {
            more.findViewById((Integer) p[0]).performClick();
            // The same MoreActivity starts each page in turn; follow returns the next screen it
            // started within 2000 ms.
            Activity web = Screens.follow(more, 2000);
            assertEquals(WebViewActivity.class, web.getClass());
            assertEquals(p[1], ((TextView) web.findViewById(R.id.frist_title)).getText().toString());
            String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals(HttpConstant.PAGEADDRESS + p[2], url);
            // The "\\A" delimiter makes the scanner return the whole body as one token, which must
            // contain the path without its query, for example "page/common/myPoint".
            try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
                assertTrue(in.useDelimiter("\\A").next().contains(((String) p[2]).split("\\?")[0]));
            }
        }
        more.findViewById(R.id.activity_more_tuijian).performClick();
        assertEquals(RecommendActivity.class, Screens.follow(more, 2000).getClass());
    }

    /** The phone's contacts: contact 7 with two numbers. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            MatrixCursor c;
            if (uri.getPath().startsWith("/contacts")) {
                c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME});
                c.addRow(new Object[]{"7", "王五"});
            } else {
                c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The picker test expects the second row, 13900000001, in the number box, so the
                // order of these two rows decides that assertion.
                if ("7".equals(args[0])) { c.addRow(new Object[]{"13900000000"}); c.addRow(new Object[]{"13900000001"}); }
            }
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aPickedContactIsRecommended() throws Exception {
        login("13800000001");
        // Registered under ContactsContract.AUTHORITY, so the activity's content resolver queries
        // reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        a.findViewById(R.id.phone).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned data URI is the contacts URI with "/7" appended; its path starts with
        // "/contacts", so the provider's first branch answers it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13900000001", ((EditText) a.findViewById(R.id.activity_Recommend_edt1)).getText().toString());
        a.findViewById(R.id.activity_Recommend_commit).performClick();
        waitFor(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject r = server.find("recommendations", "recommendNum", "13900000001");
        // The three stored fields are joined into one string: engineer 1001, recommend type 1 for
        // a customer, app type 2.
        assertEquals("1001 1 2", r.get("engineerId").getAsString() + " " + r.get("recommendType").getAsString() + " " + r.get("appType").getAsString());
    }

    @Test
    public void badUsedOrKnownNumbersAreRefused() throws Exception {
        login("13800000001");
        RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        EditText number = (EditText) a.findViewById(R.id.activity_Recommend_edt1);
        // Each pair is a number and the toast it must produce; the one-element row switches the
        // screen to recommending engineers, so the cases after it are checked as engineer
        // recommendations.
        String[][] cases = {{"1390000", "请输入正确的手机号"}, {"13900000009", "该账号已经是一来用户"}, {"13900000005", "该顾客已被推荐"},
                {"g2"}, {"13800000002", "该账号已经是一来工程师"}, {"13900000008", "推荐成功"}};
        for (final String[] c : cases) {
            if (c.length == 1) {
                a.findViewById(R.id.activity_Recommend_g2).performClick();
                assertEquals("输入工程师手机号", number.getHint().toString());
                continue;
            }
            number.setText(c[0]);
            a.findViewById(R.id.activity_Recommend_commit).performClick();
            // Submission is asynchronous, so the latest toast is polled; no two consecutive
            // expected messages are equal, so an old toast cannot satisfy the wait.
            waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Only the last case succeeds, so the refused numbers added nothing and the array holds
        // exactly one record more than the seed.
        assertEquals(2, server.db.getAsJsonArray("recommendations").size());
        // After the switch, the stored recommend type is "2", against "1" in the customer case.
        assertEquals("2", server.find("recommendations", "recommendNum", "13900000008").get("recommendType").getAsString());
    }
}
