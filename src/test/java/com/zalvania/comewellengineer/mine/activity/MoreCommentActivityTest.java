/*
 * Drives the comment screen of order S51, opened through SettleTest's open helper from the order's
 * button. It waits for the evaluation to load, then checks the order line, the customer's masked
 * name and text, and the star rating. It then exercises the reply box: an empty send is refused
 * with a toast, and a filled one stores a reply under the order's evaluation on the test server
 * and adds a row to the comment list.
 */
package com.zalvania.comewellengineer.mine.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.order.SettleTest;

import org.junit.Test;

/** An order's comment and the engineer's reply. */
public class MoreCommentActivityTest extends SettleTest {
    @Test
    public void theOrdersCommentShowsAndAReplyIsStored() throws Exception {
        final Activity c = open("S51", R.id.order_btn); // 查看评论
        assertTrue(c instanceof MoreCommentActivity);
        // The evaluation arrives asynchronously, so every later text check depends on this wait
        // having seen the last field the response fills.
        waitFor(() -> "综合评价：好评".equals(text(c, R.id.CommmentDetailsActivity_engineerEvaluate)));
        assertEquals("S51 洗衣机维修 服务地址：北京市丰台区5号", text(c, R.id.CommectDetailsActivity_orderinfoId) + " "
                + text(c, R.id.CommentDetailsActivity_ordereName) + " " + text(c, R.id.CommentDetailsActivity_ordereAdd));
        assertEquals("吴** 师傅准时，修得很好", text(c, R.id.CommmentDetailsActivity_engineerName) + " " + text(c, R.id.CommentDetailsActivity_Commented));
        // The rating is a float, so it is compared with a 0.01 tolerance rather than exactly.
        assertEquals(4.5f, ((RatingBar) c.findViewById(R.id.CommentDetailsActivity_RatingBar02)).getRating(), 0.01f);
        click(c, R.id.CommentDetailsActivity_Recomment);
        assertEquals("回复吴**", ((EditText) c.findViewById(R.id.et_comment)).getHint().toString());
        // The first send happens with the box still empty, which must produce the refusal toast
        // checked next.
        click(c, R.id.bt_send);
        assertEquals("请填写回复内容", toast());
        type(c, R.id.et_comment, "感谢您的评价，欢迎再次预约");
        click(c, R.id.bt_send);
        waitFor(() -> "回复成功".equals(toast()));
        // The reply is read back as element 0 of the evaluation's evaluates array; its name must
        // be the engineer logged in by SettleTest (陈工), not the customer.
        JsonObject reply = server.find("evaluations", "ordernum", "S51").getAsJsonArray("evaluates").get(0).getAsJsonObject();
        assertEquals("陈工 感谢您的评价，欢迎再次预约", reply.get("name").getAsString() + " " + reply.get("evaluateInfo").getAsString());
        // The adapter can be null or still hold the old rows until the reload after the reply
        // finishes, so both conditions are polled together.
        waitFor(() -> ((ListView) c.findViewById(R.id.CommentDetailsActivity_commentListView)).getAdapter() != null
                && ((ListView) c.findViewById(R.id.CommentDetailsActivity_commentListView)).getAdapter().getCount() == 3); // header, reply, footer
    }
}
