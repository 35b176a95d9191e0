/*
 * These tests run the banner InstalAdView against a LocalServer that answers Constants.AD_HANDLER,
 * with the static HOST redirected to it. loadAd sends the request, then a test waits for the
 * creative the view is loading by reading its private mMraidView through reflection. The test ends
 * that load with onPageFinished and sends taps through shouldOverrideUrlLoading. Listener
 * callbacks are added to events as strings, so their order can be compared as a whole.
 */
package com.dallero.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.dallero.LocalServer;
import com.dallero.common.AdErrorCode;
import com.dallero.common.Constants;
import com.dallero.common.util.ConnectionManager;
import com.dallero.mopub.mobileads.MraidView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstalAdViewTest {
    /**
     * The first link is a plain click. The others are mraid expand, mraid close, and mraid open
     * with a percent-encoded target URL.
     */
    static final String HTML = "<a href=\"http://click.example/landing\">ad</a>"
            + "<a href=\"mraid://expand\">more</a><a href=\"mraid://close\">close</a>"
            + "<a href=\"mraid://open?url=http%3A%2F%2Fshop.example%2Fp%3Fa%3D1\">shop</a>";

    private LocalServer server;
    private String savedHost;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        savedHost = Constants.HOST;
        Constants.HOST = server.base();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Constants.HOST = savedHost;
        server.close();
    }

    /** The creative that the view is loading (not yet handed to the controller). */
    static MraidView loading(InstalAdView view) throws Exception {
        // The field is private, so it is read by its exact name. Renaming it breaks these helpers.
        Field field = InstalAdView.class.getDeclaredField("mMraidView");
        field.setAccessible(true);
        return (MraidView) field.get(view);
    }

    /** Waits for the creative's request and finishes its page, as the renderer would. */
    static MraidView finishLoad(InstalAdView view, MraidView before) throws Exception {
        LocalServer.await(() -> {
            try {
                // Requires a creative other than `before`, so a second loadAd is not satisfied by
                // the previous one.
                return loading(view) != null && loading(view) != before;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        MraidView mraid = loading(view);
        // The finish call is what makes the view report loaded and show the creative.
        mraid.getWebViewClient().onPageFinished(mraid, "about:blank");
        return mraid;
    }

    static boolean tap(MraidView mraid, String url) {
        // Returns true when the creative handles the URL itself rather than loading it in the
        // page.
        return mraid.getWebViewClient().shouldOverrideUrlLoading(mraid, url);
    }

    private InstalAdView banner(ConnectionManager connectionManager) {
        // The ConnectionManager argument lets a test force the offline case (see the false passed
        // below).
        InstalAdView view = new InstalAdView(activity, null, connectionManager);
        view.setAdUnitId("592");
        view.setBannerAdListener(new BannerAdListener() {
            public void onBannerLoaded(InstalAdView banner) { events.add("loaded"); }
            public void onBannerFailed(InstalAdView banner, AdErrorCode code) { events.add("failed " + code.name()); }
            public void onBannerClicked(InstalAdView banner) { events.add("clicked"); }
            public void onBannerExpanded(InstalAdView banner) { events.add("expanded"); }
            public void onBannerCollapsed(InstalAdView banner) { events.add("collapsed"); }
        });
        activity.setContentView(view);
        return view;
    }

    @Test
    public void bannerLoadsExpandsClosesAndReportsClicks() throws Exception {
        server.answer(Constants.AD_HANDLER, 200, HTML);
        InstalAdView view = banner(new ConnectionManager(activity));
        view.setFakeRequest("tpl", "MOBILE_EXPANDABLE");
        view.loadAd();
        MraidView mraid = finishLoad(view, null);

        assertEquals("[loaded]", events.toString());
        assertSame(mraid, view.getChildAt(0));
        assertEquals(HTML, shadowOf(mraid).getLastLoadDataWithBaseURL().data);
        String url = server.last(Constants.AD_HANDLER);
        assertTrue(url, url.startsWith(Constants.AD_HANDLER + "?id=592&"));
        // The fake-request template fields come before ad_type, in this order.
        assertTrue(url, url.contains("template_name=tpl&dimensions=MOBILE_EXPANDABLE&fake=true&ad_type=MOBILE_BANNER"));

        // expand moves the creative into a full-screen dialog; close (or back) puts it back inline
        assertTrue(tap(mraid, "mraid://expand"));
        // Expand moves the creative into a dialog, so the view is no longer its parent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(view, mraid.getParent());
        tap(mraid, "mraid://close");
        // Idling lets the creative go back into the view before the parent is checked.
        ShadowLooper.idleMainLooper();
        assertSame(view, mraid.getParent());
        assertEquals("[loaded, expanded, collapsed]", events.toString());
        tap(mraid, "mraid://expand");
        // Back on the dialog puts the creative back inline, just as close does.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertSame(view, mraid.getParent());
        // an inline creative that is not expanded stays where it is on close
        tap(mraid, "mraid://close");
        assertSame(view, mraid.getParent());

        // a tapped link and mraid://open go outside and count as clicks
        events.clear();
        assertTrue(tap(mraid, "http://click.example/landing"));
        assertEquals("http://click.example/landing", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(mraid, "mraid://open?url=http%3A%2F%2Fshop.example%2Fp%3Fa%3D1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://shop.example/p?a=1", intent.getDataString());
        assertEquals("[clicked, clicked]", events.toString());

        // a new creative replaces the shown one
        view.loadAd();
        // The new creative must be the only child, and the old one must be destroyed.
        MraidView next = finishLoad(view, mraid);
        assertSame(next, view.getChildAt(0));
        assertEquals(1, view.getChildCount());
        assertTrue(mraid.isDestroyed());

        // destroy() also destroys the creative being shown.
        view.destroy();
        assertTrue(next.isDestroyed());
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        // 422: the ad unit may not show this ad type
        server.answer(Constants.AD_HANDLER, 422, "");
        InstalAdView view = banner(new ConnectionManager(activity));
        view.loadAd();
        LocalServer.await(() -> !events.isEmpty());
        // 422 must reach the listener as WRONG_ADUNIT.
        assertEquals("[failed WRONG_ADUNIT]", events.toString());

        // an empty body, and a creative whose page fails, are MRAID load errors
        events.clear();
        // A 200 answer with an empty body must also fail, as MRAID_LOAD_ERROR.
        server.answer(Constants.AD_HANDLER, 200, "");
        view.loadAd();
        LocalServer.await(() -> !events.isEmpty());
        server.answer(Constants.AD_HANDLER, 200, HTML);
        view.loadAd();
        LocalServer.await(() -> {
            try {
                return loading(view) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        MraidView mraid = loading(view);
        WebViewClient client = mraid.getWebViewClient();
        // An error before the page finishes must fail the load and leave the view with no child.
        client.onReceivedError(mraid, -2, "host lookup", "about:blank");
        client.onPageFinished(mraid, "about:blank");
        assertEquals("[failed MRAID_LOAD_ERROR, failed MRAID_LOAD_ERROR]", events.toString());
        assertEquals(0, view.getChildCount());

        // offline: fails at once, without a request
        events.clear();
        long requests = server.count(Constants.AD_HANDLER);
        // Offline fails right away inside loadAd, with no await, and the server sees no new
        // request.
        banner(new ConnectionManager(activity, false)).loadAd();
        assertEquals("[failed SERVER_ERROR]", events.toString());
        assertEquals(requests, server.count(Constants.AD_HANDLER));
    }
}
