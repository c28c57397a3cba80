/*
 * Walks an engineer who forgot the password through both screens: an SMS code is requested and
 * entered, then the new password is typed twice and sent. code() and reset() chain the two
 * screens, and type() comes from Screens. The tests check that the new password replaces the old
 * one on the back end, that only engineer numbers get a code, that a wrong code changes nothing,
 * and that the password saved on the phone is left alone.
 */
package com.zalvania.comewellengineer.login.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.main.activity.MainActivity;

/** Forgotten password: VerifyIDActivity, then FindPasswordTwoActivity. */
public class VerifyIDActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/login.json";
    }

    /** Asks for a code for phone; returns the code the SMS gateway sent. */
    private String code(Activity v, String phone) throws Exception {
        type(v, R.id.activity_Verify_PhoneNumber, phone);
        v.findViewById(R.id.activity_Verify_getVerify2).performClick();
        // The toast confirms the back end sent the code, after which server.codes holds it for
        // this phone.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return server.codes.get(phone);
    }

    /** Goes on with code to the second screen and sets pwd there. */
    private Activity reset(Activity v, String code, String pwd) throws Exception {
        type(v, R.id.activity_Verify_Verify, code);
        v.findViewById(R.id.activity_Verify_Commit).performClick();
        // The code is not judged on this screen: even a wrong code moves on to
        // FindPasswordTwoActivity, and the error is reported only after the second screen submits.
        Activity f = Screens.follow(v, 500);
        assertEquals(FindPasswordTwoActivity.class, f.getClass());
        type(f, R.id.new_password, pwd);
        type(f, R.id.new_password2, pwd);
        f.findViewById(R.id.activity_FindPassword_commit).performClick();
        return f;
    }

    @Test
    public void newPasswordWorksAndTheOldOneNoLonger() throws Exception {
        LoginActivity login = LoginActivityTest.open();
        login.findViewById(R.id.FindPassWordTips).performClick();
        Activity v = Screens.follow(login, 500);
        assertEquals(VerifyIDActivity.class, v.getClass());
        Activity f = reset(v, code(v, "13800000001"), "newpwd1");
        waitFor(() -> "找回成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success finishes both screens, which leaves the original login screen to try the
        // passwords on.
        assertTrue(v.isFinishing() && f.isFinishing());
        assertEquals("newpwd1", server.find("engineers", "phone", "13800000001").get("password").getAsString());
        // The back end now refuses the old password, while the new one reaches MainActivity.
        LoginActivityTest.logIn(login, "13800000001", "123456");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivityTest.logIn(login, "13800000001", "newpwd1");
        assertEquals(MainActivity.class, Screens.follow(login, 10000).getClass());
    }

    @Test
    public void onlyAnEngineerGetsACodeAndNoneMeansNoNextStep() throws Exception {
        Activity v = Robolectric.buildActivity(VerifyIDActivity.class).setup().get();
        // Six digits fail the format check on the phone. The next number is well formed but
        // belongs to no engineer, so the back end refuses and no code is recorded.
        type(v, R.id.activity_Verify_PhoneNumber, "138000");
        v.findViewById(R.id.activity_Verify_getVerify2).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(v, R.id.activity_Verify_PhoneNumber, "13900000009");
        v.findViewById(R.id.activity_Verify_getVerify2).performClick();
        waitFor(() -> "该账号不是工程师账号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.codes.isEmpty());
        type(v, R.id.activity_Verify_Verify, "123456");
        v.findViewById(R.id.activity_Verify_Commit).performClick();
        // No code has been sent yet, so the commit is refused at once and no second screen opens.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeIsRefusedAndAnotherNumberKeepsTheSavedPassword() throws Exception {
        // Logging in as another engineer first puts that account's password in SharedPrefHelper,
        // and resetting 13800000001 must not touch it.
        login("13800000002");
        Activity v = Robolectric.buildActivity(VerifyIDActivity.class).setup().get();
        String code = code(v, "13800000001");
        // Picks a six-digit code that surely differs from the real one: 000000, or 111111 when the
        // real code is 000000.
        reset(v, code.equals("000000") ? "111111" : "000000", "newpwd1");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server.find("engineers", "phone", "13800000001").get("password").getAsString());
        // The same screen can be retried with the right code, which then sets the new password.
        reset(v, code, "newpwd1");
        waitFor(() -> "找回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpwd1", server.find("engineers", "phone", "13800000001").get("password").getAsString());
        assertEquals("123456", SharedPrefHelper.getInstance().getUserPwd());
    }
}
