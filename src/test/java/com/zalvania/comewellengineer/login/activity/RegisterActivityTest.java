/*
 * Covers registering an engineer on RegisterActivity: getting an SMS code, the checks the form
 * runs before it submits, the location it needs, and the success popup that returns to a login
 * screen filled in with the new account. code() asks for a code and reads what server.codes
 * recorded for the phone. submit() fills the three fields and commits, and closeSuccess()
 * dismisses the popup and follows on to LoginActivity. A location comes either from locate(),
 * which seeds LocationManager, or from latitude and longitude saved in SharedPrefHelper.
 */
package com.zalvania.comewellengineer.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.personal.activity.PersonalInfoActivity;

public class RegisterActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/login.json";
    }

    /** The phone's last known network location, which the AMap stand-in reports. */
    private void locate() {
        // Only the network provider is seeded; latitude 30.25 and longitude 120.5 later appear as
        // the engineer's yCoordinate and xCoordinate.
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(30.25);
        l.setLongitude(120.5);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
    }

    private void type(Activity a, String phone, String code, String pwd) {
        ((EditText) a.findViewById(R.id.activity_Register_PhoneNumber)).setText(phone);
        ((EditText) a.findViewById(R.id.activity_register_Verify)).setText(code);
        ((EditText) a.findViewById(R.id.Register_PassWord)).setText(pwd);
    }

    /** Asks for the code for phone; returns the code the SMS gateway got. */
    private String code(Activity a, String phone) throws Exception {
        type(a, phone, "", "");
        a.findViewById(R.id.activity_Register_getVerify).performClick();
        // The code request goes to the back end, so the test waits for the confirmation toast
        // before it reads the code that was recorded.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.codes.get(phone);
    }

    private void submit(Activity a, String phone, String code, String pwd) {
        type(a, phone, code, pwd);
        a.findViewById(R.id.activity_Register_Commit).performClick();
    }

    /** Closes the success popup; returns the login screen it leads to. */
    private Activity closeSuccess(Activity a) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Tapping iv_delete closes the popup; that both finishes the register screen and starts a
        // new LoginActivity within 500 ms.
        pop.getContentView().findViewById(R.id.iv_delete).performClick();
        Activity login = Screens.follow(a, 500);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(a.isFinishing());
        return login;
    }

    @Test
    public void registeredAccountExistsAndCanLogIn() throws Exception {
        locate();
        LoginActivity first = LoginActivityTest.open();
        first.findViewById(R.id.FindPassWord).performClick();
        Activity a = Screens.follow(first, 500);
        assertEquals(RegisterActivity.class, a.getClass());
        submit(a, "13900000009", code(a, "13900000009"), "abc123");
        Activity login = closeSuccess(a);
        // The login screen that registration was opened from is finished too, so the user lands on
        // the fresh one.
        assertTrue(first.isFinishing());
        JsonObject e = server.find("engineers", "phone", "13900000009");
        assertEquals("abc123", e.get("password").getAsString());
        // Longitude is stored as xCoordinate and latitude as yCoordinate.
        assertEquals("120.5", e.get("xCoordinate").getAsString());
        assertEquals("30.25", e.get("yCoordinate").getAsString());
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.activity_Login_PhoneNumber)).getText().toString());
        assertEquals("abc123", ((EditText) login.findViewById(R.id.activity_Login_PassWord)).getText().toString());
        // A new account has no profile yet, so logging in ends on PersonalInfoActivity, as it does
        // for 13800000003 in LoginActivityTest.
        login.findViewById(R.id.Login_btn).performClick();
        assertEquals(PersonalInfoActivity.class, Screens.follow(login, 10000).getClass());
    }

    @Test
    public void inputRulesLocationAndATakenPhone() throws Exception {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits fail the phone format check on the phone itself, so no code is requested and
        // server.codes stays empty.
        type(a, "1380000000", "", "");
        a.findViewById(R.id.activity_Register_getVerify).performClick();
        assertEquals("请输入格式正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.codes.isEmpty());
        // Each later submit fixes the fault the previous one showed, so the toasts give the order
        // of the checks: code, password length, code-to-phone match, agreement, location, and last
        // the back end.
        String code = code(a, "13800000001");
        submit(a, "13800000001", code + "1", "abc123");
        assertEquals("验证码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        submit(a, "13800000001", code, "AB");
        assertEquals("请输入6-18位数据、字母设置密码", ShadowToast.getTextOfLatestToast());
        submit(a, "13800000002", code, "abc123");
        assertEquals("手机号与验证码不匹配", ShadowToast.getTextOfLatestToast());
        // The agreement box starts ticked; this click unticks it and the next click ticks it
        // again.
        a.findViewById(R.id.registerAgreement).performClick();
        submit(a, "13800000001", code, "abc123");
        assertEquals("请阅读并接受协议《用户协议》", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.registerAgreement).performClick();
        submit(a, "13800000001", code, "abc123");
        // With no location seeded and none saved, submit stops with this toast and no dialog is
        // left showing.
        assertEquals("请先打开定位服务或允许使用你当前的地理位置，否则无法注册工程师。", ShadowToast.getTextOfLatestToast());
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(d != null && d.isShowing());
        // Saving coordinates in SharedPrefHelper is enough for the location check to pass without
        // locate().
        SharedPrefHelper.getInstance().setLatitude("30.25");
        SharedPrefHelper.getInstance().setLongitude("120.5");
        submit(a, "13800000001", code, "abc123");
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The phone is already registered, so the back end refuses it and the engineers array
        // keeps its three entries.
        assertEquals(3, server.db.getAsJsonArray("engineers").size());
    }

    @Test
    public void registerOpenedWithoutTheLoginScreenStillEndsThere() throws Exception {
        locate();
        // Clearing the static login-screen reference checks that closing the success popup still
        // starts LoginActivity on its own.
        LoginActivity.logina = null;
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        submit(a, "13900000008", code(a, "13900000008"), "abc123");
        closeSuccess(a);
    }
}
