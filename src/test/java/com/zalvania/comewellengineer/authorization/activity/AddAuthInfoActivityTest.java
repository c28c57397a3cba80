/*
 * Drives the add-authorisation screen opened from AddAuthActivity and checks what reaches the
 * server's accredits list. The first test picks a brand, uploads a qualification photo to each of
 * two slots, adds a category and saves, with the screen refusing each earlier step through a
 * toast. choose answers the photo-source popup with a freshly written JPEG through the activity's
 * result path. The second test edits an existing brand: a save made while its auditStatus is 1 is
 * refused and leaves the category grid as it was, and a save made at auditStatus 3 is stored.
 */
package com.zalvania.comewellengineer.authorization.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.service.ServiceTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** An authorised brand with categories and qualification photos. */
public class AddAuthInfoActivityTest extends ServiceTestBase {
    /** Takes a photo from the album in the open source popup. */
    private static void choose(Activity a, String name) throws Exception {
        // Uses the popup shown last, so a photo slot must already have been tapped.
        popup().findViewById(R.id.btn_choosephoto).performClick();
        File photo = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 400x300 JPEG so the upload has image bytes to read.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album intent is taken from the started activities and answered with RESULT_OK and
        // the file's Uri, which feeds the photo into the screen's result handling.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void aBrandWithCategoriesAndAPhotoIsStored() throws Exception {
        // The host's add entry starts this screen as a new activity, which follow creates and
        // returns.
        AddAuthActivity host = licensed(2);
        host.findViewById(R.id.ScopeFragment_Add_LL).performClick();
        Activity a = Screens.follow(host, 2000);
        GridView grid = a.findViewById(R.id.AddAuthInfo_GridView);
        // Cell 0 is the add cell; tapping it before a brand is chosen is refused with a toast.
        grid.performItemClick(null, 0, 0);
        assertEquals("请先选择品牌", toast());
        a.findViewById(R.id.AddAuthInfo_brand).performClick();
        waitFor(() -> popup(R.id.hot_brand) != null);
        pick((GridView) popup(R.id.hot_brand).findViewById(R.id.hot_brand), "格力");
        assertEquals("格力", ((TextView) a.findViewById(R.id.AddAuthInfo_brand)).getText().toString());
        a.findViewById(R.id.frist_right).performClick();
        assertEquals("请上传资质照片", toast());
        // Counts the toasts shown so far, so the waits below can tell when each upload has ended
        // with its own toast.
        final int shown = ShadowToast.shownToastCount();
        // the second slot is tapped before the first upload ends: that end asks for SharedPrefHelper, whose
        // getInstance() is synchronized on its class
        synchronized (SharedPrefHelper.class) {
            // The lock is held only until the second slot is tapped; once it is released the first
            // upload can finish, and its toast is the one the next wait counts.
            a.findViewById(R.id.AddAuthInfo1).performClick();
            choose(a, "licence.jpg");
            a.findViewById(R.id.AddAuthInfo2).performClick();
        }
        waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
        // This photo answers the popup opened by the AddAuthInfo2 tap.
        choose(a, "licence2.jpg");
        // Two toasts after the mark mean both uploads have ended, and the latest one must be the
        // success text.
        waitFor(() -> ShadowToast.shownToastCount() == shown + 2 && "图片上传成功".equals(toast()));
        a.findViewById(R.id.frist_right).performClick();
        assertEquals("请添加品类", toast());
        // Now that a brand is chosen, the same cell 0 opens the category popup.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> popup(R.id.ListView_two) != null);
        View pop = popup(R.id.ListView_two);
        pick((ListView) pop.findViewById(R.id.ListView_two), "空调");
        pop.findViewById(R.id.select_yes).performClick();
        // The grid holds the add cell plus the one picked category.
        assertEquals(2, grid.getAdapter().getCount());
        a.findViewById(R.id.frist_right).performClick();
        // A successful save finishes the activity, so isFinishing is polled until the save's
        // response has arrived.
        waitFor(() -> a.isFinishing());
        assertEquals("保存成功", toast());
        JsonObject stored = server.find("accredits", "accreditBrand", "格力");
        assertEquals("[\"空调\"] 1", stored.get("accreditCategoryList") + " " + stored.get("auditStatus").getAsString());
        String name = stored.get("imagePath").getAsString();
        assertTrue(name, name.matches("android\\d+\\.jpg,android\\d+\\.jpg")); // one photo a slot
        // Each stored name must exist in the same oss/ylok cache folder that AppTest.photo reads
        // new keys from.
        for (String n : name.split(",")) assertTrue(new File(new File(a.getCacheDir(), "oss/ylok"), n).isFile());
    }

    @Test
    public void aRefusedSaveLeavesTheCategoriesAsTheyWere() throws Exception {
        AddAuthActivity host = licensed(2);
        ListView lv = host.findViewById(R.id.ScopeFragment_listview);
        ((GridView) row(lv, "海尔").findViewById(R.id.ItemScopeFragment_GridView)).performItemClick(null, 0, 0);
        // In its stored audit state, 海尔's category cell opens no screen within 500 ms; only after
        // auditStatus is set to 3 does the same tap open the edit screen.
        assertEquals(null, Screens.follow(host, 500));
        server.find("accredits", "accreditBrand", "海尔").addProperty("auditStatus", "3");
        // A fresh host is built so that the list reloads with the changed auditStatus.
        host = licensed(2);
        lv = host.findViewById(R.id.ScopeFragment_listview);
        ((GridView) row(lv, "海尔").findViewById(R.id.ItemScopeFragment_GridView)).performItemClick(null, 0, 0);
        Activity a = Screens.follow(host, 2000);
        GridView grid = a.findViewById(R.id.AddAuthInfo_GridView);
        // The grid holds the add cell and the brand's one category.
        List<List<String>> shown = Arrays.asList(Arrays.asList("添加品类"), Arrays.asList("冰箱"));
        assertEquals(shown, rows(grid));
        // With auditStatus back at 1, the save is refused with the under-review toast, and the
        // grid must still show the same two cells.
        server.find("accredits", "accreditBrand", "海尔").addProperty("auditStatus", "1");
        a.findViewById(R.id.frist_right).performClick();
        waitFor(() -> "该品牌正在审核中，请勿重复提交".equals(toast()));
        assertEquals(shown, rows(grid));
        server.find("accredits", "accreditBrand", "海尔").addProperty("auditStatus", "3");
        a.findViewById(R.id.frist_right).performClick();
        waitFor(() -> a.isFinishing());
        JsonObject stored = server.find("accredits", "accreditBrand", "海尔");
        // The record keeps its category and both photo names, and the save sets it back to
        // auditStatus 1.
        assertEquals("[\"冰箱\"] a3.jpg,a2.jpg 1", stored.get("accreditCategoryList") + " " + stored.get("imagePath").getAsString() + " " + stored.get("auditStatus").getAsString());
    }
}
