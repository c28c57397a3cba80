/*
 * Walks the engineer's profile through PersonalInfoActivity, PersonalSynopsisActivity and
 * PersonalXuanActivity, then one of three qualification routes. Type 1 submits from the chooser,
 * type 2 goes through PersonalZiActivity and type 3 through JoinYiLaiActivity. Tests run on
 * AppTest's server with profile.json, after a login and after loading the area list that the city
 * picker reads from StaticVar.provinceList. Success is judged on the record from me(): field
 * values, uploaded keys whose files must exist under the cache's oss/ylok folder, and auditStatus
 * 1, while rejected input leaves it at 0. The steps' static references zhuce1 and zhuce2 let
 * underReviewClosesAll assert that every step closed.
 */
package com.zalvania.comewellengineer.personal.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.framework.activity.MyHandler;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.main.activity.MainActivity;
import com.zalvania.comewellengineer.mine.bean.MineInfoBean;
import com.zalvania.comewellengineer.widget.StaticVar;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Completing the profile, PersonalInfoActivity → PersonalSynopsisActivity → PersonalXuanActivity → the three routes. */
public class ProfileTest extends AppTest {
    /**
     * One logged-in engineer, an ID number that passes the check, and AREA, the value the city
     * popup yields when confirmed as it opens; later screens and the stored record must show that
     * AREA.
     */
    private static final String PHONE = "13900000001", ID = "11010519491231002X", AREA = "北京市-北京市-东城区";
    private final Application app = RuntimeEnvironment.getApplication();

    @Override
    protected String dataFile() {
        return "src/test/resources/data/profile.json";
    }

    @Before
    public void loggedInWithAreas() throws Exception {
        login(PHONE);
        // Tests build screens without going through app start, so the area list that the city
        // picker reads is parsed from R.raw.china here.
        MyHandler h = new MyHandler(); // the areas WelcomeActivity loads at start
        SAXParserFactory.newInstance().newSAXParser().parse(app.getResources().openRawResource(R.raw.china), h);
        StaticVar.provinceList = h.getPlist();
    }

    private JsonObject me() {
        // The logged-in engineer's record on the server, looked up by phone.
        return server.find("engineers", "phone", PHONE);
    }

    private void waitToast(final String text) throws Exception {
        // Polls until the latest toast matches, for checks that answer only after a server call.
        waitFor(() -> text.equals(toast()));
    }

    /** The OSS stand-in holds the file of this key. */
    private void stored(JsonElement key) {
        // The key doubles as the assertion message, so a failure names the missing object.
        assertTrue(key.getAsString(), new File(app.getCacheDir(), "oss/ylok/" + key.getAsString()).isFile());
    }

    /** Steps 1 and 2 filled in as a new engineer does; returns the qualification screen. */
    private Activity toQualification() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        click(main, R.id.tasks_view); // "start service" asks for the audit state first
        // The audit-state check answers asynchronously with a popup whose positive button reads
        // 立即完善; its click must lead to step 1 within 2 s.
        waitFor(() -> popup(R.id.positive) != null && "立即完善".equals(text(popup(R.id.positive), R.id.positive)));
        popup().findViewById(R.id.positive).performClick();
        Activity info = Screens.follow(main, 2000);
        photo(info, R.id.my_headimg, "图片上传成功");
        photo(info, R.id.iv_card_front, "图片上传成功");
        photo(info, R.id.iv_card_back, "图片上传成功");
        type(info, R.id.et_name, "赵磊");
        click(info, R.id.rl_sex);
        // Item 0 of the sex dialog is the one stored as 先生 in the type-one check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(info, R.id.et_IdNum, ID);
        click(info, R.id.tv_next1);
        // Step 1 gets up to 5 s to hand over, longer than the other steps, before the synopsis
        // screen counts as missing.
        Activity synopsis = Screens.follow(info, 5000);
        // Choosing both service options is what the type-one record later shows as serviceType 3.
        click(synopsis, R.id.myorder_refused);
        click(synopsis, R.id.myorder_affirm);
        type(synopsis, R.id.tv_agenum, "5年");
        type(synopsis, R.id.tv_Input, "家电维修");
        click(synopsis, R.id.rl_city);
        popup().findViewById(R.id.positive).performClick();
        type(synopsis, R.id.streetEdt, "建国路");
        type(synopsis, R.id.detailsEdt, "88号");
        photo(synopsis, R.id.iv_card, "图片上传成功");
        click(synopsis, R.id.tv_next2);
        return Screens.follow(synopsis, 2000);
    }

    /** Waits for the "under review" popup, confirms it and checks that every step closed and the state is 1. */
    private void underReviewClosesAll(Activity... last) throws Exception {
        // The popup is matched only by having a positive button, since the three routes reach it
        // from different screens.
        waitFor(() -> popup() != null && popup().findViewById(R.id.positive) != null);
        popup().findViewById(R.id.positive).performClick();
        // Steps 1 and 2 must be finishing through their static handles, and so must each route
        // screen passed in.
        assertTrue(PersonalInfoActivity.zhuce1.isFinishing() && PersonalSynopsisActivity.zhuce2.isFinishing());
        for (Activity a : last) assertTrue(a.isFinishing());
        // The audit state must change both in local shared preferences and on the server.
        assertEquals("1", SharedPrefHelper.getInstance().getaduitStatus());
        assertEquals("1", me().get("auditStatus").getAsString());
    }

    @Test
    public void typeOneSubmitsTheProfileWithItsPhotoKeys() throws Exception {
        Activity xuan = toQualification();
        // Qualification type 1 needs no further screen: submit from the chooser goes straight to
        // review.
        click(xuan, R.id.ZZXItem1);
        click(xuan, R.id.tv_submit2);
        underReviewClosesAll(xuan);
        JsonObject e = me();
        stored(e.get("personalPhotoPath"));
        JsonArray ids = e.getAsJsonArray("idcardUuid"), certs = e.getAsJsonArray("workCertificateUuid");
        // The front and back ID photos give two keys and the certificate photo from step 2 gives
        // one; each must exist as a stored file.
        assertEquals(2, ids.size());
        stored(ids.get(0));
        stored(ids.get(1));
        assertEquals(1, certs.size());
        stored(certs.get(0));
        // One joined string checks all eleven stored fields at once, so a failure shows the whole
        // record.
        assertEquals("赵磊|先生|" + PHONE + "|" + ID + "|3|5年|家电维修|" + AREA + "|建国路|88号|1",
                String.join("|", str(e, "name"), str(e, "sex"), str(e, "contactPhone"), str(e, "identityNumber"), str(e, "serviceType"),
                        str(e, "industryExperience"), str(e, "industryResume"), str(e, "stagnationPointArea"), str(e, "workStreet"),
                        str(e, "workDetail"), str(e, "qualificationType")));
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    @Test
    public void typeTwoChecksTheLicenceAndStoresTheOutlet() throws Exception {
        Activity xuan = toQualification();
        click(xuan, R.id.ZZXItem2);
        click(xuan, R.id.tv_submit2);
        // Type 2 moves on to PersonalZiActivity, whose address fields start from the values
        // entered in step 2.
        Activity zi = Screens.follow(xuan, 2000);
        assertEquals(PersonalZiActivity.class, zi.getClass());
        assertEquals(AREA + "|建国路|88号", ((TextView) zi.findViewById(R.id.changeCity)).getText() + "|"
                + ((TextView) zi.findViewById(R.id.EditTextStreet)).getText() + "|" + ((TextView) zi.findViewById(R.id.Z_addDetails)).getText());
        type(zi, R.id.tv_Input, "磊磊家电维修部");
        type(zi, R.id.tv_Input2, "12345");
        photo(zi, R.id.iv_card, "图片上传成功");
        click(zi, R.id.tv_submit);
        // A five-digit licence number is rejected, and the server's audit state stays 0.
        waitToast("营业执照编号不正确");
        assertEquals("0", me().get("auditStatus").getAsString());
        type(zi, R.id.tv_Input2, "91110105MA00ABCD1X");
        // The street is edited on this screen, and the stored street must follow this edit rather
        // than step 2.
        type(zi, R.id.EditTextStreet, "朝阳路");
        click(zi, R.id.tv_submit);
        underReviewClosesAll(xuan, zi);
        JsonObject e = me();
        stored(e.getAsJsonArray("businessLicenceUuid").get(0));
        // The licence photo key must exist as a file, and the network fields store the
        // 18-character licence number and the edited street.
        assertEquals("2|磊磊家电维修部|91110105MA00ABCD1X|" + AREA + "|朝阳路|88号", String.join("|", str(e, "qualificationType"),
                str(e, "networkName"), str(e, "businessLicense"), str(e, "networkArea"), str(e, "street"), str(e, "streetDetail")));
    }

    @Test
    public void typeThreeShowsTheNetworkAndRequiresTheAddress() throws Exception {
        Activity xuan = toQualification();
        click(xuan, R.id.ZZXItem3);
        click(xuan, R.id.tv_submit2);
        Activity join = Screens.follow(xuan, 2000);
        // Type 3 loads the network name from the server; once it has arrived, the latest dialog
        // must no longer be showing.
        waitFor(() -> "功夫家电北京服务网点".equals(((TextView) join.findViewById(R.id.Join_Input)).getText().toString()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Street and detail are each cleared in turn, to check that submit names the first empty
        // one.
        type(join, R.id.Join_EditTextStreet, "");
        click(join, R.id.Join_submit);
        assertEquals("请选择网点街道", toast());
        type(join, R.id.Join_EditTextStreet, "朝阳路");
        type(join, R.id.Join_AddDatils, "");
        click(join, R.id.Join_submit);
        assertEquals("请选择网点详细地址", toast());
        type(join, R.id.Join_AddDatils, "1号");
        click(join, R.id.Join_submit);
        underReviewClosesAll(xuan, join);
        JsonObject e = me();
        // The enterprise and network names come from the server's network data, not from typing.
        assertEquals("3|" + AREA + "|朝阳路|1号|功夫家电|功夫家电北京服务网点", String.join("|", str(e, "qualificationType"),
                str(e, "networkArea"), str(e, "street"), str(e, "streetDetail"), str(e, "enterpriseName"), str(e, "networkName")));
    }

    @Test
    public void theFirstStepChecksItsFieldsAndTheIdNumber() throws Exception {
        // Step 1 is built on its own; the phone field comes prefilled from the login.
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class)).setup().get();
        assertEquals(PHONE, ((TextView) info.findViewById(R.id.et_phone)).getText().toString());
        click(info, R.id.tv_next1);
        assertEquals("请上传头像", toast());
        photo(info, R.id.my_headimg, "图片上传成功");
        photo(info, R.id.iv_card_front, "图片上传成功");
        photo(info, R.id.iv_card_back, "图片上传成功");
        type(info, R.id.et_name, "赵磊");
        click(info, R.id.rl_sex);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // This number differs from ID only in its final check character, so it fails the ID check.
        type(info, R.id.et_IdNum, "110105194912310021");
        click(info, R.id.tv_next1);
        waitToast("身份证号校验不正确");
        // No next screen may appear within 300 ms of the rejection.
        assertNull(Screens.follow(info, 300));
    }

    /**
     * Builds a later step directly with the MineInfoBean it would receive as mineInfo, skipping
     * the steps before it.
     */
    private Activity open(Class<? extends Activity> c, MineInfoBean b) {
        return Robolectric.buildActivity(c, new Intent(app, c).putExtra("mineInfo", b)).setup().get();
    }

    @Test
    public void laterStepsNameTheirEmptyFieldBeforeSending() throws Exception {
        MineInfoBean b = new MineInfoBean();
        // An empty bean shows that each step reports its first missing field before sending
        // anything.
        Activity synopsis = open(PersonalSynopsisActivity.class, b);
        click(synopsis, R.id.tv_next2);
        assertEquals("请选择服务类型", toast());
        click(synopsis, R.id.myorder_refused);
        type(synopsis, R.id.tv_agenum, "5年");
        type(synopsis, R.id.tv_Input, "家电维修");
        click(synopsis, R.id.rl_city);
        popup().findViewById(R.id.positive).performClick();
        // With service type, experience, resume and area set, the missing street is the next thing
        // reported.
        click(synopsis, R.id.tv_next2);
        assertEquals("请选择街道", toast());
        // The chooser with nothing selected refuses to submit.
        click(open(PersonalXuanActivity.class, b), R.id.tv_submit2);
        assertEquals("请至少选择一个资质类型", toast());
        // The address fields go into the bean, so PersonalZiActivity starts with them filled and
        // only its own fields are missing.
        b.stagnationPointArea = AREA;
        b.workStreet = "建国路";
        b.workDetail = "88号";
        Activity zi = open(PersonalZiActivity.class, b);
        click(zi, R.id.tv_submit);
        waitToast("请填写服务网点名称");
        type(zi, R.id.tv_Input, "磊磊家电维修部");
        type(zi, R.id.tv_Input2, "91110105MA00ABCD1X");
        // Clearing the toasts makes sure the wait sees one raised by this second submit.
        ShadowToast.reset();
        click(zi, R.id.tv_submit);
        waitToast("请上传营业执照照片");
        assertEquals("0", me().get("auditStatus").getAsString());
        // Nothing was sent: the audit state stays 0 and no qualification type was stored.
        assertNull(me().get("qualificationType"));
    }

    @Test
    public void aRefusedNetworkNameLeavesNoDialogUp() throws Exception {
        // With the network data removed, the name lookup fails, and the screen must still leave no
        // dialog showing.
        server.db.remove("network");
        Activity join = open(JoinYiLaiActivity.class, new MineInfoBean());
        waitToast("获取网点名称失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
