package com.zalvania.comewellengineer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        server = StandInServer.start(dataFile(), URI.create(System.getProperty("server.address", "http://127.0.0.1:18090/")).getPort());
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Idles the main looper until the condition holds; fails after about 10 s. */
    protected void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
        }
        fail("timed out waiting");
    }
}
