/*
 * Drives settlement on SettleTest's server. The first screen validates the product code, model,
 * after-sale months and invoice photo, then hands over to the fee screen, whose totals are checked
 * before submission. Submitting stores one record in the settlements collection, read back through
 * line(), and moves the order's status and serviceAmount. That stored record then seeds the adjust
 * flow and the read-only view reached from the detail's fee row.
 */
package com.zalvania.comewellengineer.order.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.Screens;
import com.zalvania.comewellengineer.order.SettleTest;

import java.io.File;

import org.junit.Test;

/** Settling an order, adjusting a settlement, viewing it from the detail's fee row. */
public class ServiceCostSettleTest extends SettleTest {
    private JsonObject settlement(String ordernum) {
        // Looks up the stored settlement by order number; tests read it only after the submitting
        // screens have finished.
        return server.find("settlements", "ordernum", ordernum);
    }

    /** A stored line: title, price, quantity, addtype. */
    private static String line(JsonArray lines, int i) {
        JsonObject l = lines.get(i).getAsJsonObject();
        // Flattens a line to "title priceXquantity addtype" so one comparison covers all four
        // fields, e.g. 人工服务费 50.5x2 1.
        return l.get("title").getAsString() + " " + l.get("price").getAsString() + "x" + l.get("quantity").getAsString() + " " + l.get("addtype").getAsString();
    }

    private static int rows(Activity a, int id) {
        return ((ListView) a.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void settlingChecksTheFormUploadsTheInvoiceAndStoresTheLines() throws Exception {
        Activity scs = open("S31", R.id.order_btn); // 费用结算 of an in-warranty order without the user's invoice
        assertEquals("空调维修", text(scs, R.id.ServiceCostSettle_headTV));
        // Validation runs in a fixed order, so each commit reports only the first problem: product
        // code, then the months limit, then the invoice.
        click(scs, R.id.ServiceCostSettle_Commit);
        assertEquals("请输入产品编码", toast());
        type(scs, R.id.ServiceCostSettle_bianmaEdt, "KT-2024-31");
        type(scs, R.id.ServiceCostSettle_xignhaoEdt, "KFR-35GW");
        type(scs, R.id.model_number, "12");
        // With 12 months typed, the plus button refuses to go past the 12-month cap and toasts
        // instead of incrementing.
        click(scs, R.id.ServiceCostSettle_addNum);
        assertEquals("期限不超过12个月", toast());
        // Typing 13 bypasses the button, and commit rejects it as an invalid limit; 6 then passes.
        type(scs, R.id.model_number, "13");
        click(scs, R.id.ServiceCostSettle_Commit);
        assertEquals("请输入正确的期限", toast());
        type(scs, R.id.model_number, "6");
        click(scs, R.id.ServiceCostSettle_Commit);
        assertEquals("保内单请上传发票图片", toast());
        // The invoice upload must finish, shown by its toast, before frist_right moves on to the
        // fee screen.
        photo(scs, R.id.image1, "上传图片成功");
        click(scs, R.id.frist_right);
        Activity settle = Screens.follow(scs, 3000);
        // The paid call-out fee of 30 shows as a deduction, so each total below is labour plus
        // parts minus 30.
        assertEquals("-30.00元", text(settle, R.id.home_price));
        type(settle, R.id.item_price, "20.5"); // less than the call-out fee: nothing due
        click(settle, R.id.tv_submit);
        // 20.5 × 1 labour with no parts gives 20.5 − 30 < 0, which the submit check reports as a
        // zero service fee.
        assertEquals("服务费不能为0", toast());
        type(settle, R.id.item_price, "50.5");
        // AddNum raises the labour quantity to 2, so labour is 50.5 × 2 = 101.00; with 12.50 of
        // parts the total is 101.00 + 12.50 − 30 = 83.50.
        click(settle, R.id.AddNum);
        type(settle, R.id.item_prices, "12.5");
        assertEquals("2", text(settle, R.id.InputNum));
        assertEquals("101.00元", text(settle, R.id.PersonalMoney));
        assertEquals("12.50元", text(settle, R.id.PejianMoney));
        assertEquals("83.50元", text(settle, R.id.totalmoey));
        // Before the submit the order is still in status 3; only the submit moves it.
        assertEquals("3", order("S31").get("status").getAsString());
        click(settle, R.id.tv_submit);
        // Submit closes both the fee screen and the form that led to it.
        waitFor(() -> settle.isFinishing() && scs.isFinishing());
        JsonObject x = settlement("S31");
        // Typed lines are stored with addtype 1, with price and quantity as entered; the totals
        // are stored with two decimals.
        assertEquals("人工服务费 50.5x2 1", line(x.getAsJsonArray("artificialFee"), 0));
        assertEquals("配件材料费 12.5x1 1", line(x.getAsJsonArray("partsFee"), 0));
        assertEquals("101.00 12.50 83.50", x.get("totalArtificialFee").getAsString() + " " + x.get("totalPartsFee").getAsString() + " " + x.get("totalFee").getAsString());
        assertEquals("1 KT-2024-31 KFR-35GW 6", x.get("ordertype").getAsString() + " " + x.get("productCode").getAsString() + " " + x.get("model").getAsString() + " " + x.get("aftersaleLimit").getAsString());
        // The invoice key names a file under the cache directory's oss/ylok folder, where uploaded
        // objects land in the test.
        assertTrue(new File(app.getCacheDir(), "oss/ylok/" + x.get("invoiceId").getAsString()).isFile());
        assertEquals("4", order("S31").get("status").getAsString()); // awaiting payment
        assertEquals("83.50", order("S31").get("serviceAmount").getAsString());
    }

    @Test
    public void adjustingStartsFromTheStoredSettlementAndReplacesIt() throws Exception {
        final Activity scs = open("S41", R.id.order_nobtn); // 调整结算
        // Adjusting opens the form prefilled from the stored settlement, so the wait is on the
        // product code BX-0041 arriving.
        waitFor(() -> "BX-0041".equals(text(scs, R.id.ServiceCostSettle_bianmaEdt)));
        assertEquals("BCD-218 3", text(scs, R.id.ServiceCostSettle_xignhaoEdt) + " " + text(scs, R.id.model_number));
        click(scs, R.id.ServiceCostSettle_Commit); // the stored invoice stands
        Activity settle = Screens.follow(scs, 3000);
        // The fee screen restores the typed labour (50.5 × 2) and parts (27 × 1) inputs and lists
        // the stored addtype-2 line as one row in fuwuListView.
        assertEquals("50.5x2 27x1", text(settle, R.id.item_price) + "x" + text(settle, R.id.InputNum) + " " + text(settle, R.id.item_prices) + "x" + text(settle, R.id.InputNums));
        assertEquals(1, rows(settle, R.id.fuwuListView));
        // Labour adds the listed 80 × 1 line to the typed 101.00, giving 181.00; the total is
        // 181.00 + 27.00 − 30 = 178.00.
        assertEquals("181.00元", text(settle, R.id.PersonalMoney));
        assertEquals("178.00元", text(settle, R.id.totalmoey));
        // Raising the typed price to 60 makes labour 80 + 60 × 2 = 200.00 and the total 200.00 +
        // 27.00 − 30 = 197.00.
        type(settle, R.id.item_price, "60");
        click(settle, R.id.tv_submit);
        waitFor(() -> settle.isFinishing());
        JsonObject x = settlement("S41");
        // The collection still holds a single settlement, so the adjustment replaced the record
        // instead of adding a second.
        assertEquals(1, server.db.getAsJsonArray("settlements").size());
        // The listed line (addtype 2) stays first and the typed line follows it; the invoice id
        // inv41.jpg carries over unchanged.
        assertEquals("海尔冰箱制冷维修 80x1 2", line(x.getAsJsonArray("artificialFee"), 0));
        assertEquals("人工服务费 60x2 1", line(x.getAsJsonArray("artificialFee"), 1));
        assertEquals("200.00 27.00 197.00 inv41.jpg", x.get("totalArtificialFee").getAsString() + " " + x.get("totalPartsFee").getAsString() + " "
                + x.get("totalFee").getAsString() + " " + x.get("invoiceId").getAsString());
        // The order stays in status 4, and its serviceAmount follows the new total.
        assertEquals("4 197.00", order("S41").get("status").getAsString() + " " + order("S41").get("serviceAmount").getAsString());
    }

    @Test
    public void theDetailsFeeRowShowsTheStoredSettlementReadOnly() throws Exception {
        final Activity d = detail(PHONE, "S41");
        // The detail's fee row shows the stored total with an arrow marker once the order has
        // loaded.
        waitFor(() -> "178.00元 ＞".equals(text(d, R.id.tv_fwfei)));
        click(d, R.id.service_RL);
        final Activity v = Screens.follow(d, 3000);
        waitFor(() -> "178.00".equals(text(v, R.id.order_totalprice)));
        // The read-only view lists both stored labour lines as rows, the typed one included, plus
        // the single parts line, with the same 181.00/27.00/178.00 totals.
        assertEquals(2, rows(v, R.id.fuwuListView));
        assertEquals(1, rows(v, R.id.peijianListview));
        assertEquals("181.00元 27.00元 178.00元", text(v, R.id.PersonalMoney) + " " + text(v, R.id.PejianMoney) + " " + text(v, R.id.totalmoey));
        // isShown also checks ancestors, so each input and the submit button counts as hidden even
        // when only a parent is hidden.
        for (int id : new int[] {R.id.item_price, R.id.ReduceNum, R.id.InputNum, R.id.AddNum, R.id.item_prices, R.id.ReduceNums, R.id.InputNums, R.id.AddNums, R.id.tv_submit})
            assertFalse(v.findViewById(id).isShown()); // no inputs, no 提交
        assertEquals(View.GONE, v.findViewById(R.id.addNewService).getVisibility());
    }
}
