/*
 * These tests check that SdkInitializer sends its start-up profiling POST only once, even when
 * initialize is called again or the server refuses it. Each test points the static Constants.HOST
 * at a fresh LocalServer so the POST lands on the loopback server, and restores HOST afterwards.
 * SdkInitializer.reset() runs before and after each test to clear the once-only state between
 * tests.
 */
package com.dallero.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.dallero.LocalServer;
import com.dallero.common.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-up profiling goes out once per process, to Constants.HOST + Constants.APPLICATIONS.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    private LocalServer server;
    private String savedHost;
    private Application context;

    @Before
    public void setUp() throws Exception {
        SdkInitializer.reset();
        context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes the udid in the body a known hash.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        server = new LocalServer();
        // HOST is a static field shared with other tests, so it is saved here and restored in
        // tearDown.
        savedHost = Constants.HOST;
        Constants.HOST = server.base();
    }

    @After
    public void tearDown() {
        Constants.HOST = savedHost;
        server.close();
        SdkInitializer.reset();
    }

    /** Lets any further post arrive (or not) before counting. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idling with 10 ms sleeps, about 300 ms. The absence of a second POST
        // can't be awaited, so this gives any late post time to be recorded before counting.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void postsTheProfilingOnce() throws Exception {
        server.answer(Constants.APPLICATIONS, 200, "");

        SdkInitializer.initialize(context);
        // Calls made before and after the first POST arrives must not send it again.
        SdkInitializer.initialize(context);
        LocalServer.await(() -> server.count(Constants.APPLICATIONS) > 0);
        SdkInitializer.initialize(context);
        settle();

        assertEquals(1, server.requests.size());
        LocalServer.Request request = server.requests.get(0);
        assertEquals("POST", request.method);
        // The recorded URL is just the path, with no query string.
        assertEquals(Constants.APPLICATIONS, request.url);
        JSONObject body = new JSONObject(request.body);
        // sha1("0123456789abcdef"): no Play Services here.
        assertEquals("sha:fe5567e8d769550852182cdf69d74bb16dff8e29", body.getString("udid"));
        JSONArray applications = body.getJSONArray("applications");
        List<String> packages = new ArrayList<String>();
        for (int i = 0; i < applications.length(); i++) {
            packages.add(applications.getString(i));
        }
        // The list must hold at least the app's own package.
        assertTrue(packages.toString(), packages.contains(context.getPackageName()));
    }

    @Test
    public void aRefusedPostIsOnlyLoggedAndNotRetried() throws Exception {
        // A 500 answer is logged, and a later initialize must still not send again.
        server.answer(Constants.APPLICATIONS, 500, "");

        SdkInitializer.initialize(context);
        LocalServer.await(() -> ShadowLog.getLogsForTag("InstalAd").stream()
                .anyMatch(log -> log.msg.startsWith("The SDK profiling was not accepted")));
        SdkInitializer.initialize(context);
        settle();

        assertEquals(1, server.count(Constants.APPLICATIONS));
    }
}
