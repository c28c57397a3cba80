/*
 * Tests AccountActivity against mine.json, where phones 13900000001 to 13900000004 belong to
 * engineers 2001 to 2004. It covers which fragment each of the three tabs shows for each kind of
 * person, editing the base profile with photos, and the centre tab's choice between joining one's
 * own organisation and the YL network. It also covers resubmitting after a rejection and the
 * screen coming back after being recreated. In these tests auditStatus 1 shows as 审核中, 2 as 已通过
 * and 3 as 审核未通过.
 */
package com.zalvania.comewellengineer.mine.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.MyHandler;
import com.zalvania.comewellengineer.mine.fragment.FragmentJoinGroup;
import com.zalvania.comewellengineer.mine.fragment.FragmentJoinYL;
import com.zalvania.comewellengineer.widget.StaticVar;
import com.zalvania.comewellengineer.mine.fragment.FragmentAccountInfo;
import com.zalvania.comewellengineer.mine.fragment.FragmentBaseInfo;
import com.zalvania.comewellengineer.mine.fragment.FragmentJoinGroupAudit;
import com.zalvania.comewellengineer.mine.fragment.FragmentJoinYLAudit;
import com.zalvania.comewellengineer.mine.fragment.FragmentZiZhiNoGroup;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/mine.json";
    }

    /**
     * Idles the main looper first so that pending fragment transactions commit before
     * Account_Group is read.
     */
    static Fragment shown(AccountActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.Account_Group);
    }

    @Test
    public void tabsFollowThePersonType() throws Exception {
        // Only the centre tab differs by person: no group, a group under audit, or the YL network
        // under audit.
        String[] phones = {"13900000001", "13900000003", "13900000004"};
        Class<?>[] centre = {FragmentZiZhiNoGroup.class, FragmentJoinGroupAudit.class, FragmentJoinYLAudit.class};
        for (int i = 0; i < 3; i++) {
            login(phones[i]);
            final AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
            // A filled status text signals that the profile has loaded, and only then are the tabs
            // pressed.
            waitFor(() -> text(a, R.id.status_tv).length() > 0);
            assertEquals(FragmentBaseInfo.class, shown(a).getClass());
            a.findViewById(R.id.AccountActivity_CenterGroup).performClick();
            assertEquals(centre[i], shown(a).getClass());
            a.findViewById(R.id.AccountActivity_RightGroup).performClick();
            assertEquals(FragmentAccountInfo.class, shown(a).getClass());
        }
    }

    @Test
    public void baseProfileLoadsAndAChangeWithAPhotoIsStored() throws Exception {
        login("13900000001");
        final AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> "已通过".equals(text(a, R.id.status_tv)));
        assertEquals("王强", text(a, R.id.tv_nickname));
        assertEquals("5", text(a, R.id.tv_serviceage));
        assertEquals("朝阳路1号", text(a, R.id.tv_lx_address));
        // tv_right toggles the screen: the first press opens editing and relabels it 保存, and the
        // second press saves.
        TextView right = (TextView) a.findViewById(R.id.tv_right);
        right.performClick();
        assertEquals("保存", right.getText().toString());
        ((TextView) a.findViewById(R.id.et_serviceage)).setText("8");
        ((TextView) a.findViewById(R.id.et_lx_address)).setText("朝阳路9号");
        ((TextView) a.findViewById(R.id.edt_phone)).setText("13911112222");
        // photo() uploads into iv_cardtwo and returns the stored key. The key is appended after
        // the existing w1.jpg in workCertificateUuid.
        String key = photo(a, R.id.iv_cardtwo, "图片上传成功");
        right.performClick();
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("编辑", right.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.et_serviceage).getVisibility());
        JsonObject e = server.find("engineers", "id", "2001");
        assertEquals("8", e.get("industryExperience").getAsString());
        assertEquals("朝阳路9号", e.get("workDetail").getAsString());
        assertEquals("13911112222", e.get("contactPhone").getAsString());
        JsonArray work = e.getAsJsonArray("workCertificateUuid");
        assertEquals("[\"w1.jpg\",\"" + key + "\"]", work.toString());
        assertEquals("2", e.get("auditStatus").getAsString());
    }

    @Test
    public void aRejectedProfileNeedsTwoIdPhotosThenGoesToReview() throws Exception {
        login("13900000002");
        final AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> "审核未通过".equals(text(a, R.id.status_tv)));
        assertEquals("身份证照片不清晰", text(a, R.id.UnPassReason));
        TextView right = (TextView) a.findViewById(R.id.tv_right);
        right.performClick();
        ((TextView) a.findViewById(R.id.edt_phone)).setText("13922223333");
        // With only the avatar uploaded, the save is refused for lacking two ID photos, and the
        // stored status stays 3.
        String avatar = photo(a, R.id.my_headimg2, "图片上传成功");
        right.performClick();
        waitFor(() -> "请上传两张身份证照片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", server.find("engineers", "id", "2002").get("auditStatus").getAsString());
        // The back ID photo joins the existing f2.jpg. The next save then succeeds, sets status 1,
        // hides the rejection reason and removes the edit button.
        String back = photo(a, R.id.imageview_cardphoto1, "图片上传成功");
        right.performClick();
        waitFor(() -> "审核中".equals(text(a, R.id.status_tv)));
        assertTrue(!a.findViewById(R.id.UnPassReason).isShown());
        JsonObject e = server.find("engineers", "id", "2002");
        assertEquals("[\"f2.jpg\",\"" + back + "\"]", e.get("idcardUuid").toString());
        assertEquals(avatar, e.get("personalPhotoPath").getAsString());
        assertEquals("13922223333", e.get("contactPhone").getAsString());
        assertEquals("1", e.get("auditStatus").getAsString());
        assertEquals(View.GONE, right.getVisibility());
    }

    /** Opens the centre tab of the engineer's account page once the page has loaded. */
    AccountActivity centre(String phone) throws Exception {
        // Waits for the profile before pressing the centre tab, then idles so its fragment is
        // attached when the caller returns.
        login(phone);
        final AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> text(a, R.id.status_tv).length() > 0);
        a.findViewById(R.id.AccountActivity_CenterGroup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Picks the first area in the area picker (the provinces WelcomeActivity loads at start). */
    void area(Activity a, int control) throws Exception {
        // The area picker reads StaticVar.provinceList, which WelcomeActivity would normally fill.
        // Here the list is parsed from the china raw resource, the picker is opened from control,
        // and it is confirmed without any choice.
        MyHandler h = new MyHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(a.getResources().openRawResource(R.raw.china), h);
        StaticVar.provinceList = h.getPlist();
        a.findViewById(control).performClick();
        popup().findViewById(R.id.positive).performClick();
    }

    @Test
    public void theRouteChoiceOpensItsFormUnlessTheProfileIsUnderReview() throws Exception {
        // With the profile under review (status 1), choosing a route is refused with a toast.
        server.find("engineers", "id", "2001").addProperty("auditStatus", "1");
        AccountActivity a = centre("13900000001");
        a.findViewById(R.id.ZZXItem2).performClick();
        a.findViewById(R.id.tv_submit2).performClick();
        assertEquals("暂不可操作", ShadowToast.getTextOfLatestToast());
        server.find("engineers", "id", "2001").addProperty("auditStatus", "2");
        // A new activity is built after each change to server data so the profile is loaded again
        // with the new status.
        a = centre("13900000001");
        a.findViewById(R.id.ZZXItem2).performClick();
        a.findViewById(R.id.tv_submit2).performClick();
        assertEquals(FragmentJoinGroup.class, shown(a).getClass());
        a = centre("13900000001");
        a.findViewById(R.id.ZZXItem3).performClick();
        a.findViewById(R.id.tv_submit2).performClick();
        assertEquals(FragmentJoinYL.class, shown(a).getClass());
    }

    @Test
    public void joiningAnOrganisationIsStoredAndGoesToItsAuditTab() throws Exception {
        final AccountActivity a = centre("13900000001");
        a.findViewById(R.id.ZZXItem2).performClick();
        a.findViewById(R.id.tv_submit2).performClick();
        // The return value is ignored; the call only idles so the join form exists before typing
        // into it.
        shown(a);
        type(a, R.id.tv_Input, "王强家电维修部");
        type(a, R.id.tv_Input2, "911100009990000");
        String key = photo(a, R.id.iv_card, "图片上传成功");
        area(a, R.id.rl_city);
        type(a, R.id.EditTextStreet, "东华门街道");
        type(a, R.id.Z_addDetails, "东华门大街8号");
        // The area text is read from the screen after picking, and the submit must store that same
        // text as networkArea.
        String place = text(a, R.id.changeCity);
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "审核中".equals(text(a, R.id.status_tv)));
        assertEquals(FragmentJoinGroupAudit.class, shown(a).getClass());
        assertEquals("王强家电维修部", text(a, R.id.tv_branch));
        JsonObject e = server.find("engineers", "id", "2001");
        // Joining one's own organisation stores Type 2 with the network audit state 1, and the
        // screen switches to FragmentJoinGroupAudit.
        assertEquals("2", e.get("Type").getAsString());
        assertEquals("1", e.get("networkAudtitState").getAsString());
        assertEquals(place, e.get("networkArea").getAsString());
        assertEquals("[\"" + key + "\"]", e.get("businessLicenceUuid").toString());
    }

    @Test
    public void aRejectedOrganisationShowsItsReasonAndIsResubmitted() throws Exception {
        final AccountActivity a = centre("13900000003");
        waitFor(() -> "审核未通过".equals(text(a, R.id.status_tv)));
        assertEquals("营业执照模糊", text(a, R.id.textView2));
        assertEquals("东华门大街3号", text(a, R.id.tv_BranchAddress));
        // The rejected organisation's unlink control uses the red stroke background.
        assertEquals(R.drawable.bg_red_content_stroke, shadowOf(a.findViewById(R.id.Group_unlink).getBackground()).getCreatedFromResId());
        // The first press opens editing. A press with an empty licence number leaves the latest
        // dialog not showing, and only the press after both fields are filled submits.
        a.findViewById(R.id.Group_ReEdit).performClick();
        type(a, R.id.et_charter, "");
        a.findViewById(R.id.Group_ReEdit).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        type(a, R.id.et_charter, "911100004560000");
        type(a, R.id.et_branch, "孙立家电维修中心");
        a.findViewById(R.id.Group_ReEdit).performClick();
        waitFor(() -> "审核中".equals(text(a, R.id.status_tv)));
        JsonObject e = server.find("engineers", "id", "2003");
        assertEquals("孙立家电维修中心", e.get("networkName").getAsString());
        assertEquals("911100004560000", e.get("businessLicense").getAsString());
        assertEquals("1", e.get("networkAudtitState").getAsString());
    }

    @Test
    public void joiningTheYLNetworkIsStoredAndGoesToItsAuditTab() throws Exception {
        final AccountActivity a = centre("13900000001");
        a.findViewById(R.id.ZZXItem3).performClick();
        a.findViewById(R.id.tv_submit2).performClick();
        // The network name is filled in from the server, and the test waits for it before choosing
        // an area.
        waitFor(() -> "功夫家电0002网点".equals(text(a, R.id.Join_Input)));
        area(a, R.id.Join_city);
        type(a, R.id.Join_EditTextStreet, "西长安街街道");
        type(a, R.id.Join_AddDatils, "西长安街9号");
        a.findViewById(R.id.JoinSubmit).performClick();
        waitFor(() -> "审核中".equals(text(a, R.id.status_tv)));
        assertEquals(FragmentJoinYLAudit.class, shown(a).getClass());
        assertEquals("西长安街9号", text(a, R.id.addr));
        JsonObject e = server.find("engineers", "id", "2001");
        // Joining the YL network stores Type 4 along with the network and enterprise names shown
        // on the form.
        assertEquals("4", e.get("Type").getAsString());
        assertEquals("功夫家电0002网点", e.get("networkName").getAsString());
        assertEquals("功夫家电", e.get("enterpriseName").getAsString());
    }

    @Test
    public void aRejectedYLNetworkShowsItsReasonAndAddressAndIsResubmitted() throws Exception {
        final AccountActivity a = centre("13900000004");
        waitFor(() -> "审核未通过".equals(text(a, R.id.status_tv)));
        assertEquals("地址不详", text(a, R.id.textView2));
        assertEquals("西长安街4号", text(a, R.id.addr));
        // reEdit opens editing on the first press and resubmits on the second; the new street
        // detail is then stored for 2004.
        a.findViewById(R.id.reEdit).performClick();
        type(a, R.id.addr2, "西长安街5号");
        a.findViewById(R.id.reEdit).performClick();
        waitFor(() -> "审核中".equals(text(a, R.id.status_tv)));
        assertEquals("西长安街5号", server.find("engineers", "id", "2004").get("streetDetail").getAsString());
    }

    @Test
    public void eachTabComesBackAfterTheScreenIsRecreated() throws Exception {
        for (String phone : new String[] {"13900000001", "13900000003"}) { // an independent engineer, one in a network
            login(phone);
            final ActivityController<AccountActivity> c = Robolectric.buildActivity(AccountActivity.class).setup();
            for (int tab : new int[] {R.id.AccountActivity_LeftGroup, R.id.AccountActivity_CenterGroup, R.id.AccountActivity_RightGroup}) {
                c.get().findViewById(tab).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                c.recreate(); // a rotation: the system re-creates the screen and the fragment it shows
                waitFor(() -> text(c.get(), R.id.status_tv).length() > 0);
                // Whichever tab was showing before, the recreated screen shows FragmentBaseInfo
                // once its profile has loaded again.
                assertEquals(FragmentBaseInfo.class, shown(c.get()).getClass());
            }
        }
    }
}
