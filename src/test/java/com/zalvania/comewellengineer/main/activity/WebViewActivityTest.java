/*
 * Checks that WebViewActivity, started with a "where" key and engineerID 1002, loads one page
 * under HttpConstant.PAGEADDRESS and shows that page's title. Each table row holds the key, the
 * expected path and the expected title. Pages tied to the user carry the access token returned by
 * login(BOSS).
 */
package com.zalvania.comewellengineer.main.activity;

import static com.zalvania.comewellengineer.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.network.HttpConstant;
import com.zalvania.comewellengineer.main.HomeTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends HomeTest {
    @Test
    public void eachPageLoadsFromThePageHost() throws Exception {
        // t is the token returned by login and is spliced into the expected URLs. c is the path
        // prefix that every page except the ranking list shares.
        String t = login(BOSS), c = "page/common/";
        // Two keys, zizhi and zizhixuanze, lead to the same page. The charge page carries
        // ownerId=1002, taken from the engineerID extra.
        String[][] pages = {{"cash", c + "bailRule", "保证金规则"}, {"tixian", c + "brokerageRule", "提现规则"}, {"zhinan", c + "yilaiGuide", "一来指南"},
                {"aboutus", c + "aboutAs", "关于我们"}, {"shoufei", c + "serviceCharge?access_token=" + t, "收费标准"},
                {"fankui", c + "feedBack?access_token=" + t + "&sourceType=1", "意见反馈"}, {"wodejifen", c + "myPoint?access_token=" + t + "&role=2", "我的积分"},
                {"fuwu", c + "serviceRuleandProvide", "服务标准及违约责任约定"}, {"zizhixuanze", c + "appServicePower", "一来工程师APP服务权限说明"},
                {"zizhi", c + "appServicePower", "一来工程师APP服务权限说明"}, {"charge", c + "engineeritemCharge?access_token=" + t + "&ownerId=1002", "费用明细"},
                {"shouhou", c + "appServiceExplain", "售后服务流程"}, {"赞赏", c + "praiseRule", "赞赏系统规则说明"},
                {"paihang", "page/popularize/rankingList?access_token=" + t, "排行榜"}};
        for (String[] p : pages) {
            // A new activity is built for each row, so each URL and title comes from a single
            // start with just these two extras.
            WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class,
                    new Intent().putExtra("where", p[0]).putExtra("engineerID", "1002")).setup().get();
            // The shadow reports the last URL the WebView was asked to load, which must be the
            // page host plus the row's path.
            String url = shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals(HttpConstant.PAGEADDRESS + p[1], url);
            assertEquals(p[2], text(w, R.id.frist_title));
        }
    }
}
