/*
 * Exercises ResetPwdActivity, where a logged-in engineer changes the password by giving the old
 * one and the new one twice. submit() fills the three fields and taps commit, and password() reads
 * what the back end holds for 13800000001. The tests check the phone-side rules, the back-end
 * refusal, the update in both the server data and SharedPrefHelper, and the logout that an unknown
 * token causes.
 */
package com.zalvania.comewellengineer.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;

public class ResetPwdActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/login.json";
    }

    private void submit(Activity a, String old, String pwd, String again) {
        ((EditText) a.findViewById(R.id.FindPassword_oldPassWord)).setText(old);
        ((EditText) a.findViewById(R.id.FindPassword_newPassWord1)).setText(pwd);
        ((EditText) a.findViewById(R.id.FindPassword_newPassWord2)).setText(again);
        a.findViewById(R.id.activity_FindPassword_commit).performClick();
    }

    private String password() {
        return server.find("engineers", "phone", "13800000001").get("password").getAsString();
    }

    @Test
    public void newPasswordIsStoredOnTheBackEndAndThePhone() throws Exception {
        // Copy-on-write because the handler is called from the request thread while the test
        // thread reads the list.
        final List<URI> asked = new CopyOnWriteArrayList<>();
        CookieHandler.setDefault(new CookieHandler() { // is handed each request's address
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                asked.add(uri);
                return Collections.emptyMap();
            }

            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        login("13800000001");
        Activity a = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        try {
            submit(a, "123456", "abc123", "abc123");
            waitFor(() -> "密码已重置".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restoring the default keeps the recording handler from seeing the requests of later
            // tests.
            CookieHandler.setDefault(null);
        }
        // The update call must have been made, and no address may carry a password parameter, so
        // the passwords travel in the request body.
        assertTrue(asked.toString(), asked.toString().contains("update_password") && !asked.toString().contains("assword="));
        assertTrue(a.isFinishing());
        assertEquals("abc123", password());
        assertEquals("abc123", SharedPrefHelper.getInstance().getUserPwd());
    }

    @Test
    public void wrongOldPasswordIsRefusedOnThePhoneAndOnTheBackEnd() throws Exception {
        login("13800000001");
        Activity a = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        submit(a, "654321", "abc123", "abc123");
        // These three refusals are decided on the phone: the old password is compared with the
        // saved one, the new one must differ from the old, and the two new entries must match.
        assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());
        submit(a, "123456", "123456", "123456");
        assertEquals("请确保新旧密码不能一致", ShadowToast.getTextOfLatestToast());
        submit(a, "123456", "abc123", "abc124");
        assertEquals("请确保新密码两次输入一致", ShadowToast.getTextOfLatestToast());
        // Changing the password on the server lets the phone-side check pass while the back end
        // still rejects the old password.
        server.find("engineers", "phone", "13800000001").addProperty("password", "elsewhere1");
        submit(a, "123456", "abc123", "abc123");
        // The back-end refusal has the same text as the first local one, so the test waits for the
        // fourth toast to know the reply arrived.
        waitFor(() -> "旧密码不正确".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 4);
        assertEquals("elsewhere1", password());
        assertEquals("123456", SharedPrefHelper.getInstance().getUserPwd());
    }

    @Test
    public void expiredTokenLogsOut() throws Exception {
        // login() returns the token it saved; removing it from server.tokens makes the back end
        // treat it as unknown.
        server.tokens.remove(login("13800000001"));
        Activity a = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        submit(a, "123456", "abc123", "abc123");
        waitFor(() -> "账号异常退出，请检查您的账号安全".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class, Screens.follow(a, 200).getClass());
        // Logout clears the saved account and leaves the password on the server unchanged.
        assertEquals("", SharedPrefHelper.getInstance().getUserAccount());
        assertEquals("123456", password());
    }
}
