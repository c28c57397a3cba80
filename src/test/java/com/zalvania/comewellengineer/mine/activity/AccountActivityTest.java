package com.zalvania.comewellengineer.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.mine.fragment.FragmentAccountInfo;
import com.zalvania.comewellengineer.mine.fragment.FragmentBaseInfo;
import com.zalvania.comewellengineer.mine.fragment.FragmentJoinGroupAudit;
import com.zalvania.comewellengineer.mine.fragment.FragmentJoinYLAudit;
import com.zalvania.comewellengineer.mine.fragment.FragmentZiZhiNoGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountActivityTest extends AppTest {
    @Override
    protected String dataFile() {
        return "src/test/resources/data/mine.json";
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Fragment shown(AccountActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.Account_Group);
    }

    /** Taps the photo control, picks a photo from the gallery and waits for its upload; returns its key. */
    String photo(final Activity a, int control) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(control).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_choosephoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File f = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowToast.reset();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] up = new File(a.getCacheDir(), "oss/ylok").listFiles();
        File last = up[0];
        for (File u : up) if (u.lastModified() >= last.lastModified()) last = u;
        return last.getName();
    }

    @Test
    public void tabsFollowThePersonType() throws Exception {
        String[] phones = {"13900000001", "13900000003", "13900000004"};
        Class<?>[] centre = {FragmentZiZhiNoGroup.class, FragmentJoinGroupAudit.class, FragmentJoinYLAudit.class};
        for (int i = 0; i < 3; i++) {
            login(phones[i]);
            final AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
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
        TextView right = (TextView) a.findViewById(R.id.tv_right);
        right.performClick();
        assertEquals("保存", right.getText().toString());
        ((TextView) a.findViewById(R.id.et_serviceage)).setText("8");
        ((TextView) a.findViewById(R.id.et_lx_address)).setText("朝阳路9号");
        ((TextView) a.findViewById(R.id.edt_phone)).setText("13911112222");
        String key = photo(a, R.id.iv_cardtwo);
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
        String avatar = photo(a, R.id.my_headimg2);
        right.performClick();
        waitFor(() -> "请上传两张身份证照片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", server.find("engineers", "id", "2002").get("auditStatus").getAsString());
        String back = photo(a, R.id.imageview_cardphoto1);
        right.performClick();
        right.performClick();
        waitFor(() -> "审核中".equals(text(a, R.id.status_tv)));
        JsonObject e = server.find("engineers", "id", "2002");
        assertEquals("[\"f2.jpg\",\"" + back + "\"]", e.get("idcardUuid").toString());
        assertEquals(avatar, e.get("personalPhotoPath").getAsString());
        assertEquals("1", e.get("auditStatus").getAsString());
        assertEquals(View.GONE, right.getVisibility());
    }
}
