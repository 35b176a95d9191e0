/*
 * Drives one interstitial end to end against a LocalServer that answers the ad handler with
 * InstalAdViewTest's HTML. The listener shows the ad when it loads and destroys it when it is
 * dismissed. The test then taps MRAID and plain links in the creative until the creative closes
 * its dialog. setUp and tearDown swap Constants.HOST to the local server and back, so the SDK's
 * request lands there.
 */
package com.dallero.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dallero.LocalServer;
import com.dallero.common.AdErrorCode;
import com.dallero.common.Constants;
import com.dallero.mopub.mobileads.MraidView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstalInterstitialTest {
    private LocalServer server;
    private String savedHost;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Saved before being overwritten so tearDown can restore the static host that later tests
        // in the same JVM read.
        savedHost = Constants.HOST;
        Constants.HOST = server.base();
    }

    @After
    public void tearDown() {
        Constants.HOST = savedHost;
        server.close();
    }

    @Test
    public void interstitialLoadsShowsAndIsDismissedWhenTheCreativeCloses() throws Exception {
        server.answer(Constants.AD_HANDLER, 200, InstalAdViewTest.HTML);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        InstalInterstitial interstitial = new InstalInterstitial(activity, "505");
        // Sets the template and the ad type the request carries; the MOBILE_INTERSTITIAL count
        // asserted below comes from this call.
        interstitial.setFakeRequest("tpl", "MOBILE_INTERSTITIAL");
        // as the demo does: show once loaded, destroy once dismissed
        interstitial.setInterstitialAdListener(new InterstitialAdListener() {
            public void onInterstitialLoaded(InstalInterstitial ad) { events.add("loaded"); ad.show(); }
            public void onInterstitialFailed(InstalInterstitial ad, AdErrorCode code) { events.add("failed"); }
            public void onInterstitialShown(InstalInterstitial ad) { events.add("shown"); }
            public void onInterstitialClicked(InstalInterstitial ad) { events.add("clicked"); }
            public void onInterstitialDismissed(InstalInterstitial ad) { events.add("dismissed"); ad.destroy(); }
        });
        interstitial.load();
        // Lets InstalAdViewTest finish the ad view's page load and returns the creative it
        // attached, which the taps below go through.
        MraidView mraid = InstalAdViewTest.finishLoad(interstitial.mAdView, null);

        assertTrue(server.last(Constants.AD_HANDLER).contains("id=505&"));
        assertEquals(1, server.count("ad_type=MOBILE_INTERSTITIAL"));
        // The dialog is read only after idling the main looper, so any show() work posted to it
        // has run.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(interstitial.mAdView, mraid.getParent());
        assertTrue(interstitial.mAdView.isAttachedToWindow());

        // already full screen: expand does nothing; a link is a click
        InstalAdViewTest.tap(mraid, "mraid://expand");
        InstalAdViewTest.tap(mraid, "http://click.example/landing");
        // The latest dialog is still the same one, so neither the expand nor the click opened a
        // second window.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        InstalAdViewTest.tap(mraid, "mraid://close");
        // Idling lets the close posted by the creative run before the dialog and the creative's
        // destroyed flag are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(mraid.isDestroyed());
        // The exact sequence proves each callback fired once and in order, with the click counted
        // before the dismissal.
        assertEquals("[loaded, shown, clicked, dismissed]", events.toString());
    }
}
