/*
 * Drives LoginActivity through its fields and button under Robolectric, then checks where it leads
 * and what it saves in SharedPrefHelper. open() and logIn() are static so the register and
 * password-recovery tests can start from the same login screen.
 */
package com.zalvania.comewellengineer.login.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.main.activity.MainActivity;
import com.zalvania.comewellengineer.personal.activity.PersonalInfoActivity;

public class LoginActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/login.json";
    }

    static LoginActivity open() {
        // The where extra names the screen that opened login, and setup() brings the activity up
        // to resumed so its views can be clicked.
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("where", "WelcomeActivity")).setup().get();
    }

    static void logIn(Activity a, String phone, String pwd) {
        ((EditText) a.findViewById(R.id.activity_Login_PhoneNumber)).setText(phone);
        ((EditText) a.findViewById(R.id.activity_Login_PassWord)).setText(pwd);
        a.findViewById(R.id.Login_btn).performClick();
    }

    @Test
    public void rightPasswordOpensMainWithTheAccountSaved() throws Exception {
        LoginActivity a = open();
        logIn(a, "13800000001", "123456");
        // Screens.follow waits up to 10 s for the activity the login screen starts; reaching
        // MainActivity needs the token reply and then the audit status reply.
        assertEquals(MainActivity.class, Screens.follow(a, 10000).getClass());
        SharedPrefHelper p = SharedPrefHelper.getInstance();
        assertEquals("13800000001", p.getUserAccount());
        assertEquals("123456", p.getUserPwd());
        // The saved access token must be one the server issued for engineer 1001, and the audit
        // status and permission list come from the replies that follow login.
        assertEquals("1001", server.tokens.get(p.getUserToken().access_token));
        assertEquals("2", p.getaduitStatus());
        assertEquals(Arrays.asList("添加人员", "派单"), p.getPower());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity a = open();
        logIn(a, "", "");
        // Empty fields are checked on the phone, so the toast is there at once. The wrong password
        // needs a back-end reply, hence the wait, and nothing is saved.
        assertEquals("请输入你的账号", ShadowToast.getTextOfLatestToast());
        logIn(a, "13800000001", "");
        assertEquals("请输入你的密码", ShadowToast.getTextOfLatestToast());
        logIn(a, "13800000001", "654321");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedPrefHelper.getInstance().getUserAccount());
    }

    @Test
    public void accountWithoutProfileGoesToPersonalInfo() throws Exception {
        LoginActivity a = open();
        // This account can log in but its audit status call fails, so login shows that reason and
        // sends the user to PersonalInfoActivity instead of MainActivity.
        logIn(a, "13800000003", "123456");
        assertEquals(PersonalInfoActivity.class, Screens.follow(a, 10000).getClass());
        assertEquals("获取审核状态失败！", ShadowToast.getTextOfLatestToast());
    }
}
