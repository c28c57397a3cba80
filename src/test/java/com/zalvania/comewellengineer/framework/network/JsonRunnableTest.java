/*
 * Checks how JsonRunnable and JsonRunnableForToken report each back-end outcome as a Message to a
 * Handler, as a what code and an obj body. Each test sends one request through run(), which hands
 * it to ThreadPoolUtils and waits until the main-looper handler has recorded a message. run()
 * clears the shared list got first, so only one request may be in flight at a time. The outcomes
 * covered are success (the caller's what with the reply JSON), refusal (-2 with the reason), bad
 * token (-9), wrong password (-3) and no server (-1 with a null obj).
 */
package com.zalvania.comewellengineer.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvania.comewellengineer.AppTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class JsonRunnableTest extends AppTest {
    /**
     * Filled on the main looper by handler and read by the test thread; each entry is {msg.what,
     * msg.obj}.
     */
    final List<Object[]> got = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(new Object[]{msg.what, msg.obj});
        }
    };

    /** Runs r and returns {what, obj} of the one message it posts. */
    Object[] run(Runnable r) throws Exception {
        got.clear();
        ThreadPoolUtils.execute(r);
        // Blocks until the runnable has posted; only the first message is returned, so any later
        // ones are ignored.
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    String login(String phone, String pwd) throws Exception {
        // What code 0 is passed in for a password grant, and the reply body is the token JSON that
        // access_token is read from.
        Object[] m = run(new JsonRunnableForToken(handler, phone, pwd, 0));
        assertEquals(0, m[0]);
        return JsonParser.parseString((String) m[1]).getAsJsonObject().get("access_token").getAsString();
    }

    HashMap<String, String> loginName(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("loginName", phone);
        return map;
    }

    @Test
    public void okReplyReachesTheHandlerWithItsWhatAndBody() throws Exception {
        String token = login("13800000001", "123456");
        // server.tokens maps each issued access token to the engineer id it belongs to, so this
        // proves the token is bound to engineer 1001.
        assertEquals("1001", server.tokens.get(token));
        Object[] m = run(new JsonRunnable("HTTPGET", handler, HttpConstant.status, loginName("13800000001"), token, 11));
        assertEquals(11, m[0]);
        JsonObject body = JsonParser.parseString((String) m[1]).getAsJsonObject();
        assertEquals("操作成功", body.get("reason").getAsString());
        assertEquals("2", body.getAsJsonObject("object").get("auditStatus").getAsString());
        // the url-first form sends JSON; the stand-in reads it the same way
        server.find("engineers", "id", "1002").addProperty("auditStatus", "3");
        HashMap<String, Object> json = new HashMap<>();
        json.put("loginName", "13800000002");
        // Here the url comes first and the params are a HashMap<String, Object> sent as JSON.
        // Engineer 1002's status was changed just before, so a reply holding "3" shows the back
        // end read loginName out of that body.
        m = run(new JsonRunnable("HTTPPOST", HttpConstant.status, handler, json, token, 12));
        assertEquals(12, m[0]);
        assertTrue(((String) m[1]).contains("\"auditStatus\":\"3\""));
    }

    @Test
    public void refusedCallGivesMinus2WithTheReason() throws Exception {
        String token = login("13800000002", "123456");
        // The token belongs to a logged-in engineer, but the number asked about is not in the
        // data. The back end refuses, and the runnable passes on its reason as obj instead of the
        // body.
        Object[] m = run(new JsonRunnable("HTTPGET", handler, HttpConstant.status, loginName("13900000000"), token, 11));
        assertEquals(-2, m[0]);
        assertEquals("获取审核状态失败！", m[1]);
    }

    @Test
    public void unknownOrClientTokenGivesMinus9() throws Exception {
        Object[] m = run(new JsonRunnable("HTTPGET", handler, HttpConstant.status, loginName("13800000001"), "no-such-token", 11));
        assertEquals(-9, m[0]);
        // Empty phone and password still yield code 0 and a token, but that token is tied to no
        // engineer, so it is refused like an unknown one.
        m = run(new JsonRunnableForToken(handler, "", "", 0));
        assertEquals(0, m[0]);
        String client = JsonParser.parseString((String) m[1]).getAsJsonObject().get("access_token").getAsString();
        m = run(new JsonRunnable("HTTPGET", handler, HttpConstant.status, loginName("13800000001"), client, 11));
        assertEquals(-9, m[0]);
    }

    @Test
    public void refusedPasswordGivesMinus3AndRefreshTokenGrants() throws Exception {
        assertEquals(-3, run(new JsonRunnableForToken(handler, "13800000001", "wrong", 0))[0]);
        Object[] m = run(new JsonRunnableForToken(handler, "13800000001", "123456", 0));
        String refresh = JsonParser.parseString((String) m[1]).getAsJsonObject().get("refresh_token").getAsString();
        // The five-argument form trades a refresh token for a new access token and reports with
        // the what given, 1 here; a refresh token the back end never issued gives -9.
        m = run(new JsonRunnableForToken(handler, "13800000001", "123456", refresh, 1));
        assertEquals(1, m[0]);
        String token = JsonParser.parseString((String) m[1]).getAsJsonObject().get("access_token").getAsString();
        assertEquals("1001", server.tokens.get(token));
        assertEquals(-9, run(new JsonRunnableForToken(handler, "13800000001", "123456", "stale", 1))[0]);
    }

    @Test
    public void stoppedServerGivesMinus1() throws Exception {
        // With the server gone no token can be had, so the request goes out with a null token;
        // both runnables report -1, and JsonRunnable also gives a null obj.
        server.stop();
        server = null;
        Object[] m = run(new JsonRunnable("HTTPGET", handler, HttpConstant.status, loginName("13800000001"), null, 11));
        assertEquals(-1, m[0]);
        assertNull(m[1]);
        assertEquals(-1, run(new JsonRunnableForToken(handler, "13800000001", "123456", 0))[0]);
    }
}
