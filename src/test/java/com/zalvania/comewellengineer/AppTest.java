package com.zalvania.comewellengineer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zalvania.comewellengineer.framework.network.ThreadPoolUtils;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

/** Base of the tests: the stand-in back-end runs on server.address's port for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    /** The data file the stand-in starts from; a subclass may hand in its own. */
    protected String dataFile() {
        return "stubs/server/data.json";
    }

    @Before
    public void startServer() throws Exception {
        org.robolectric.util.ReflectionHelpers.setStaticField(SharedPrefHelper.class, "sharedPrefHelper", null); // fresh prefs per test
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // photo picking needs it
        server = StandInServer.start(dataFile(), URI.create(System.getProperty("server.address", "http://127.0.0.1:18090/")).getPort());
    }

    @After
    public void stopServer() throws Exception {
        // the requests a test leaves in flight end against the live back-end, so no late failure reaches the next test
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadPoolUtils.class, "POOL");
        for (long end = System.currentTimeMillis() + 5000; pool.getActiveCount() + pool.getQueue().size() > 0 && System.currentTimeMillis() < end; ) Thread.sleep(20);
        if (server != null) server.stop();
    }

    /** Idles the main looper until the condition holds; fails after about 30 s (a slow machine). */
    protected void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
        }
        fail("timed out waiting");
    }

    /** Taps the photo control once the screen has drawn, picks a photo from the gallery and waits for the screen's
     *  upload toast; returns the new object's key in the stand-in OSS folder. */
    protected String photo(Activity a, int control, final String uploaded) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(control).performClick();
        Screens.popup().findViewById(R.id.btn_choosephoto).performClick();
        shadowOf(a).getNextStartedActivity(); // the gallery is started for a result: taken from both lists
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File f = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        f.deleteOnExit();
        File oss = new File(a.getCacheDir(), "oss/ylok");
        List<String> before = oss.exists() ? Arrays.asList(oss.list()) : new ArrayList<String>();
        ShadowToast.reset();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()));
        for (String n : oss.list()) if (!before.contains(n)) return n;
        return null;
    }

    /** The phone in the state a log-in leaves it: the engineer's user token, account, person type, id, audit state
     *  and permissions ("functions" in the data) stored as LoginActivity and MainActivity store them; returns the token. */
    protected String login(String phone) {
        JsonObject e = server.find("engineers", "phone", phone);
        String token = server.newToken(), refresh = server.newToken();
        server.tokens.put(token, e.get("id").getAsString());
        server.refreshTokens.put(refresh, e.get("id").getAsString());
        SharedPrefHelper p = SharedPrefHelper.getInstance();
        p.saveUserToken("{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"refresh_token\":\"" + refresh + "\"}");
        p.saveUserAccount(phone, e.get("password").getAsString());
        p.setPersonType(e.get("Type").getAsString());
        p.setEngineerID(e.get("id").getAsString());
        p.setaduitStatus(e.get("auditStatus").getAsString());
        String[] powers = new String[e.has("functions") ? e.getAsJsonArray("functions").size() : 0];
        for (int i = 0; i < powers.length; i++) powers[i] = e.getAsJsonArray("functions").get(i).getAsString();
        p.setPower(powers.length, powers);
        return token;
    }
}
