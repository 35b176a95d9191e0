/*
 * Tests InstalNativeAd, NativeResponse and InstalNativeDiscoveryApp against a LocalServer standing
 * in for the HTTPS ad host. Each request hands its result to a Rec listener, and the test polls
 * with LocalServer.await until the listener has an answer. The server's recorded request URLs and
 * counts show which query parameters were sent and whether a batch was reused. One test registers
 * views on a real activity layout and steps the main looper clock to check impression timing and
 * click handling. Constants.HOST_HTTPS is swapped in setUp and restored in tearDown; the discovery
 * test swaps Constants.DISCOVERY_JSON inside try/finally.
 */
package com.dallero.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;

import com.dallero.LocalServer;
import com.dallero.common.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstalNativeAdTest {

    private LocalServer server;
    private String savedHost;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what one request delivered. */
    static class Rec implements InstalNativeAdListener {
        /**
         * Holds the last success; stays null if only onFail was called.
         */
        NativeResponse response;
        NativeErrorCode error;
        /**
         * Counts every callback of either kind, so a test can prove a listener heard exactly once.
         */
        int calls;

        public void onLoad(NativeResponse nativeResponse) {
            response = nativeResponse;
            calls++;
        }

        public void onFail(NativeErrorCode errorCode) {
            error = errorCode;
            calls++;
        }

        boolean done() {
            // Used as the await condition: true once either callback has stored a non-null result.
            return response != null || error != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        savedHost = Constants.HOST_HTTPS;
        // The native SDK builds its URL from HOST_HTTPS, so pointing that static at the local
        // server routes every request in these tests there.
        Constants.HOST_HTTPS = server.base();
    }

    @After
    public void tearDown() {
        Constants.HOST_HTTPS = savedHost;
        server.close();
    }

    /**
     * Sends one plain request for unit1 with the server answering the ad handler with this status
     * and body, and blocks until the listener hears back, so each call yields either a response or
     * an error.
     */
    private Rec single(int status, String body) {
        server.answer(Constants.AD_HANDLER, status, body);
        Rec rec = new Rec();
        new InstalNativeAd(context, "unit1").makeRequest(rec);
        LocalServer.await(rec::done);
        return rec;
    }

    @Test
    public void singleRequestDeliversResponseFromJson() {
        Rec rec = single(200, "{\"impressionurl\":\"http://t.example/imp\",\"destinationurl\":\"http://d.example/app\","
                + "\"title\":\"Title\",\"ctatext\":\"Install\",\"iconimage\":\"http://i.example/icon.png\",\"rating\":4.5,"
                + "\"screenshots\":[{\"url\":\"http://i.example/s.png\",\"width\":320,\"height\":480}],"
                + "\"extra\":{\"slot_type\":\"app\",\"store_downloads\":1200}}");

        NativeResponse r = rec.response;
        assertEquals("Title", r.getTitle());
        assertEquals("Install", r.getCallToAction());
        assertEquals("http://i.example/icon.png", r.getIconImageUrl());
        assertEquals(4.5f, r.getRating(), 0f);
        assertEquals("http://i.example/s.png", r.getScreenshots()[0].getUrl());
        assertEquals("http://t.example/imp", r.getImpressionTracker());
        assertEquals("http://d.example/app", r.getClickDestinationUrl());
        assertEquals("app", r.getAdData().getSlotType());
        assertEquals(Long.valueOf(1200), r.getAdData().getDownloads());
        // The first recorded request carries the unit id directly after the handler path and the
        // native ad type.
        String url = server.requests.get(0).url;
        assertTrue(url, url.startsWith(Constants.AD_HANDLER + "?id=unit1") && url.contains("ad_type=MOBILE_NATIVE"));
    }

    @Test
    public void batchIsCachedAndHandedOutInRequestOrder() {
        server.answer(Constants.AD_HANDLER, 200, "{\"impressionurl\":\"http://t.example/imp\",\"contents\":["
                + "{\"destinationurl\":\"http://d.example/0\",\"title\":\"A0\"},{\"destinationurl\":\"http://d.example/1\",\"title\":\"A1\"},"
                + "{\"destinationurl\":\"http://d.example/2\",\"title\":\"A2\"},{\"destinationurl\":\"http://d.example/3\",\"title\":\"A3\"}]}");
        InstalNativeAd ad = new InstalNativeAd(context, "unit1");
        List<Rec> recs = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            recs.add(new Rec());
        }
        // The first starts the batch; the next two wait while it loads and are served from it.
        for (int i = 0; i < 3; i++) {
            // All three are issued before any answer arrives, so only the first needs to hit the
            // server.
            ad.makeMultiAdsRequest(recs.get(i), 4);
        }
        LocalServer.await(() -> recs.get(2).done());
        // The fourth comes from the cache, without a new request.
        ad.makeMultiAdsRequest(recs.get(3), 4);
        LocalServer.await(() -> recs.get(3).done());
        // Four listeners were served from the one four-item batch; a single request on the server
        // proves the cache was used.
        assertEquals(1, server.count(Constants.AD_HANDLER));
        // The count passed to makeMultiAdsRequest is sent as slots_n.
        assertTrue(server.requests.get(0).url.contains("slots_n=4"));
        for (int i = 0; i < 4; i++) {
            assertEquals("A" + i, recs.get(i).response.getTitle());
            // The batch-level impressionurl is copied into every item, since the contents
            // themselves carry none.
            assertEquals("http://t.example/imp", recs.get(i).response.getImpressionTracker());
        }
        // The cache is empty now, so the fifth sends a new batch request.
        ad.makeMultiAdsRequest(recs.get(4), 4);
        LocalServer.await(() -> recs.get(4).done());
        assertEquals(2, server.count(Constants.AD_HANDLER));
        // The new batch gets the same body again, so the fifth listener receives its first item,
        // A0.
        assertEquals("A0", recs.get(4).response.getTitle());
    }

    @Test
    public void batchListenersHearOnceOfTheirOwnRequest() throws Exception {
        // A 422 status maps to WRONG_ADUNIT, which the first listener must receive.
        server.answer(Constants.AD_HANDLER, 422, "{}");
        InstalNativeAd ad = new InstalNativeAd(context, "unit1");
        Rec failed = new Rec();
        Rec failedNext = new Rec();
        ad.makeMultiAdsRequest(failed, 3);
        LocalServer.await(failed::done);
        assertSame(NativeErrorCode.WRONG_ADUNIT, failed.error);
        // A second failed batch, so two failed listeners can be checked for stray callbacks later.
        ad.makeMultiAdsRequest(failedNext, 3);
        LocalServer.await(failedNext::done);

        // Served in order from fresh batches of three: a failed listener hears nothing more.
        server.answer(Constants.AD_HANDLER, 200, "{\"impressionurl\":\"http://t.example/imp\",\"contents\":["
                + "{\"destinationurl\":\"http://d.example/0\",\"title\":\"A0\"},{\"destinationurl\":\"http://d.example/1\",\"title\":\"A1\"},"
                + "{\"destinationurl\":\"http://d.example/2\",\"title\":\"A2\"}]}");
        List<Rec> recs = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            recs.add(new Rec());
        }
        // The first batch serves three; the fourth waits on the follow-up batch, and the two that
        // ask as the first is served queue for it too.
        recs.set(0, new Rec() {
            @Override
            public void onLoad(NativeResponse nativeResponse) {
                super.onLoad(nativeResponse);
                // Issued from inside the first delivery, while the first batch is still being
                // handed out, to exercise queuing at that moment.
                ad.makeMultiAdsRequest(recs.get(4), 3);
                ad.makeMultiAdsRequest(recs.get(5), 3);
            }
        });
        for (int i = 0; i < 4; i++) {
            ad.makeMultiAdsRequest(recs.get(i), 3);
        }
        LocalServer.await(() -> recs.get(5).done());
        // Leaves time for any late callback to reach the failed listeners before their call counts
        // are checked.
        Thread.sleep(200);
        assertEquals(1, failed.calls);
        assertEquals(1, failedNext.calls);
        assertEquals("A0", recs.get(0).response.getTitle());
        // The second batch serves listeners three, four and five in turn, so the last of them gets
        // A2.
        assertEquals("A2", recs.get(5).response.getTitle());
        // Two failed requests plus two successful batches of three give four requests in all.
        assertEquals(4, server.count(Constants.AD_HANDLER));
    }

    @Test
    public void failuresMapToErrorCodes() throws Exception {
        // Each single call maps a status to an error code: 204 means empty, 422 a wrong unit, 503
        // a server error, and another 4xx an unexpected code.
        assertSame(NativeErrorCode.EMPTY_AD, single(204, "").error);
        assertSame(NativeErrorCode.WRONG_ADUNIT, single(422, "{}").error);
        assertSame(NativeErrorCode.SERVER_ERROR, single(503, "down").error);
        assertSame(NativeErrorCode.UNEXPECTED_RESPONSE_CODE, single(403, "no").error);
        // A 200 body missing impressionurl or destinationurl is rejected as INVALID_JSON.
        assertSame(NativeErrorCode.INVALID_JSON, single(200, "{\"destinationurl\":\"http://d.example/\"}").error);
        assertSame(NativeErrorCode.INVALID_JSON, single(200, "{\"impressionurl\":\"http://t.example/\"}").error);

        // A server that cannot be reached.
        LocalServer closed = new LocalServer();
        closed.close();
        Constants.HOST_HTTPS = closed.base();
        Rec unreachable = new Rec();
        new InstalNativeAd(context, "unit1").makeRequest(unreachable);
        LocalServer.await(unreachable::done);
        assertSame(NativeErrorCode.CONNECTION_ERROR, unreachable.error);

        // Offline: fails at once, without a request.
        int sent = server.requests.size();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the SDK gives up before sending, which is why no await is needed
        // and the server's request count stays the same.
        shadowOf(cm).setActiveNetworkInfo(null);
        Rec offline = new Rec();
        new InstalNativeAd(context, "unit1").makeRequest(offline);
        assertSame(NativeErrorCode.CONNECTION_ERROR, offline.error);
        assertEquals(sent, server.requests.size());
    }

    @Test
    public void registeredViewSendsImpressionOnceAndClickOpensDestination() {
        server.answer("/imp", 200, "").answer("/hidden", 200, "");
        NativeAdData data = new NativeAdDataBuilder().impressionTracker(server.base() + "/imp")
                .clickDestinationUrl("http://d.example/app").slotType("app").screenshots(new NativeScreenShot("http://i.example/s.png", 1, 2))
                .createNativeAdData();
        // A bare NativeAdData, as it arrives through a Parcel.
        Parcel parcel = Parcel.obtain();
        // Round-trips the data through a Parcel and rewinds it to position 0 before reading, so
        // the registered object is a copy rebuilt from parceled fields.
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NativeAdData bare = NativeAdData.CREATOR.createFromParcel(parcel);
        assertEquals("http://i.example/s.png", bare.getScreenshots()[0].getUrl());
        assertEquals("app", bare.getSlotType());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View adView = new View(activity);
        root.addView(adView, new FrameLayout.LayoutParams(200, 100));
        // Only 40% of this one is inside its 100 px high parent.
        FrameLayout clip = new FrameLayout(activity);
        View hiddenView = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 100);
        lp.topMargin = 60;
        clip.addView(hiddenView, lp);
        FrameLayout.LayoutParams clipLp = new FrameLayout.LayoutParams(200, 100);
        // The clip sits 150 px down, and the hidden view sits 60 px inside it, so only rows 60 to
        // 100 of its 100 px height lie within the clip.
        clipLp.topMargin = 150;
        root.addView(clip, clipLp);
        activity.setContentView(root);
        // Lets layout run so both views have positions before they are registered.
        idle(50);

        List<View> clicked = new ArrayList<>();
        // The third argument is a click listener; the clicked list records each view it receives.
        NativeResponse.registerView(bare, adView, clicked::add);
        NativeResponse.registerView(new NativeAdDataBuilder().impressionTracker(server.base() + "/hidden")
                .createNativeAdData(), hiddenView);
        // After 800 ms on the main looper clock no impression has been sent yet.
        idle(800);
        assertEquals(0, server.count("/imp"));
        idle(400);
        // By 1200 ms the impression has gone out; await polls because the HTTP call completes off
        // the main thread.
        LocalServer.await(() -> server.count("/imp") == 1);
        idle(3000);
        // Three more seconds of visibility still leave one hit, so the impression fires only once
        // per registration.
        assertEquals(1, server.count("/imp"));
        assertEquals(0, server.count("/hidden"));

        adView.performClick();
        // The click starts an ACTION_VIEW activity for the click destination and also calls the
        // listener once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://d.example/app", intent.getDataString());
        assertEquals(1, clicked.size());
    }

    @Test
    public void discoveryRequestDeliversTheWholeList() {
        String saved = Constants.DISCOVERY_JSON;
        // Discovery uses its own URL constant, so it is pointed at the local server and restored
        // in the finally block even if an assertion fails.
        Constants.DISCOVERY_JSON = server.base() + "/discovery/";
        try {
            server.answer("/discovery/", 200, "{\"impressionurl\":\"http://t.example/imp\",\"contents\":["
                    + "{\"destinationurl\":\"http://d.example/0\",\"title\":\"D0\"},{\"destinationurl\":\"http://d.example/1\",\"title\":\"D1\"}]}");
            List<NativeResponse> list = new ArrayList<>();
            new InstalNativeDiscoveryApp(context, "layout1").makeRequest(new InstalNativeDiscoveryAppListener() {
                public void onLoad(List<NativeResponse> responses) {
                    list.addAll(responses);
                }

                public void onFail(NativeErrorCode code, Throwable e) {
                    // Any failure fails the test from inside the listener.
                    throw new AssertionError(code);
                }
            });
            LocalServer.await(() -> list.size() == 2);
            assertEquals("D1", list.get(1).getTitle());
            // The layout id is sent as the first query parameter.
            assertTrue(server.requests.get(0).url.startsWith("/discovery/?layout_id=layout1&"));
        } finally {
            Constants.DISCOVERY_JSON = saved;
        }
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time, running every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
