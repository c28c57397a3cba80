/*
 * Checks the like screens against the back-end loaded from more.json. One test logs in, waits for
 * ZanActivity's QR image, decodes it with ZXing and follows the share popup into a chooser intent.
 * The other adds thirteen like records for the current month and drives AdmrreActivity through
 * paging, its two tabs and a month picked on a wheel popup. The static helpers rows and texts
 * flatten each adapter row into one string of its texts, so a whole list can be compared.
 */
package com.zalvania.comewellengineer.admire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalvania.comewellengineer.AppTest;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AdmireTest extends AppTest {
    @Override
    protected String dataFile() {
        // The April 2016 checks at the end rely on records in this file, not on the thirteen
        // records the test adds for the current month.
        return "src/test/resources/data/more.json";
    }

    /** The text a QR image (black modules on transparent) holds. */
    public static String decode(ImageView v) throws Exception {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // RGBLuminanceSource reads only the colour bits, so a transparent pixel (0x00000000) would
        // count as black; making every alpha-0 pixel opaque white restores the light background
        // the reader needs around the dark modules.
        for (int i = 0; i < px.length; i++) if (px[i] >>> 24 == 0) px[i] = 0xFFFFFFFF;
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void zanShowsMyLikeQrCodeAndSharesIt() throws Exception {
        login("13800000001");
        ZanActivity a = Robolectric.buildActivity(ZanActivity.class).setup().get();
        final ImageView qr = (ImageView) a.findViewById(R.id.iv_erwei);
        waitFor(() -> qr.getDrawable() != null);
        // The QR must hold the praise page address for engineer 1001, the engineer that the login
        // above selects in this data.
        String url = HttpConstant.INTERFACEADDRESS + "page/popularize/praise?engineerId=1001";
        assertEquals(url, decode(qr));
        a.findViewById(R.id.ll_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wxfriends).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the subject and text are read
        // from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("安家，2016寻找家电服务最美工程师开始了", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("，请帮我点赞！ " + url));
    }

    /**
     * Header and footer views are skipped, so index i runs from getHeaderViewsCount() up to
     * getCount() - getFooterViewsCount() - 1 and only data rows are returned.
     */
    static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        for (int i = lv.getHeaderViewsCount(); i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            ViewGroup row = (ViewGroup) ad.getView(i, null, lv);
            StringBuilder s = new StringBuilder();
            texts(row, s);
            out.add(s.toString());
        }
        return out;
    }

    static void texts(View v, StringBuilder s) {
        // Unlike Screens.texts, this step ignores visibility and keeps empty texts, and every
        // TextView adds its text plus '|'. A row is therefore compared as a string such as
        // "r|<month>-13 09:00|p13：|+20元|".
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }

    @Test
    public void recordShowsTotalsAndPagesPerTabAndMonth() throws Exception {
        login("13800000001");
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        JsonArray praises = server.db.getAsJsonArray("praises");
        // Days 01 to 13 of the current month. The records for days 1 to 12 have pushType 1 and the
        // record for day 13 has pushType 2; each has clickzs 2 and incomingAmount 20.
        for (int i = 1; i <= 13; i++)
            praises.add(JsonParser.parseString(String.format("{engineerId:'1001',pushType:'%s',pushDate:'%s-%02d 09:00',remark:'r',"
                    + "clickzs:'2',title:'p%d',userPhoto:'',incomingAmount:'20'}", i == 13 ? "2" : "1", month, i, i)));
        final AdmrreActivity a = Robolectric.buildActivity(AdmrreActivity.class).setup().get();
        final TextView total = (TextView) a.findViewById(R.id.tv_number), shown = (TextView) a.findViewById(R.id.tv_data);
        final ListView list = (ListView) a.findViewById(R.id.zan_listview);
        assertEquals(month.substring(0, 4) + "年" + month.substring(5) + "月", shown.getText().toString());
        // 24个 is 12 type-1 records times clickzs 2. The first page holds 10 rows with the latest
        // first, so row 0 is expected to be p12.
        waitFor(() -> "24个".equals(total.getText().toString()) && rows(list).size() == 10);
        assertTrue(rows(list).get(0).contains("p12|"));
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        // The tap above on the first child of the adapter's last view asks for the next page; the
        // two remaining type-1 records bring the list to 12.
        waitFor(() -> rows(list).size() == 12);

        a.findViewById(R.id.ll_shang).performClick();
        // The other tab shows only the pushType 2 record, so there is one row and the total is its
        // incomingAmount 20, shown as 20.00元.
        waitFor(() -> "20.00元".equals(total.getText().toString()) && rows(list).size() == 1);
        assertEquals("r|" + month + "-13 09:00|p13：|+20元|", rows(list).get(0));

        a.findViewById(R.id.ll_times).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) pop.getContentView().findViewById(R.id.year)).setCurrentItem(16);
        ((WheelView) pop.getContentView().findViewById(R.id.month)).setCurrentItem(3);
        // The year wheel at item 16 and the month wheel at item 3 are expected to confirm as
        // 2016年04月.
        pop.getContentView().findViewById(R.id.positive).performClick();
        assertEquals("2016年04月", shown.getText().toString());
        // The list reloads for April 2016 on this tab; its single row and the 8.50元 total come
        // from more.json.
        waitFor(() -> "8.50元".equals(total.getText().toString()) && rows(list).size() == 1 && rows(list).get(0).contains("赵先生"));

        a.findViewById(R.id.ll_zan).performClick();
        // Switching back to the like tab keeps the picked month, so the 3个 count and its one row
        // also come from the file's April 2016 data.
        waitFor(() -> "3个".equals(total.getText().toString()) && rows(list).size() == 1 && rows(list).get(0).contains("王女士"));
    }
}
