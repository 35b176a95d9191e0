package com.dallero.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dallero.common.AdParametersBuilder;
import com.dallero.common.Gender;
import com.dallero.common.util.log.InstalLog;
import com.dallero.common.util.log.TextViewLogger;
import com.dallero.discovery.DiscoveryWebView;
import com.dallero.discovery.DiscoveryWebViewListener;
import com.dallero.nativeads.InstalNativeAd;
import com.dallero.nativeads.InstalNativeAdListener;
import com.dallero.nativeads.InstalNativeDiscoveryApp;
import com.dallero.nativeads.InstalNativeDiscoveryAppListener;
import com.dallero.nativeads.NativeErrorCode;
import com.dallero.nativeads.NativeResponse;
import com.dallero.stubs.StandInServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The SDK calls the demo does not make, as an app makes them, against the stand-in servers.
 * Run: mvn -q test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            // 1. SDK log lines into a TextView
            TextView logView = new TextView(activity);
            InstalLog.setLogger(new TextViewLogger(logView));

            // 2. the discovery app list
            AtomicBoolean listDone = new AtomicBoolean();
            new InstalNativeDiscoveryApp(activity, "7601").makeRequest(new InstalNativeDiscoveryAppListener() {
                @Override
                public void onLoad(List<NativeResponse> responses) {
                    System.out.println("Discovery list:");
                    for (NativeResponse r : responses) {
                        System.out.println("  " + r.getTitle() + " - " + r.getText() + " [" + r.getCallToAction() + "]");
                    }
                    listDone.set(true);
                }

                @Override
                public void onFail(NativeErrorCode code, Throwable e) {
                    System.out.println("Discovery list failed: " + code);
                    listDone.set(true);
                }
            });
            await(listDone::get);

            // 3. the discovery web page
            AtomicBoolean pageLoaded = new AtomicBoolean();
            DiscoveryWebView discovery = new DiscoveryWebView(activity);
            discovery.setListener(new DiscoveryWebViewListener() {
                @Override
                public boolean onFail() {
                    return false;
                }

                @Override
                public void onLoaded() {
                    pageLoaded.set(true);
                }

                @Override
                public boolean onStartLoading() {
                    return false;
                }
            });
            discovery.load("7601");
            WebView webView = null;
            for (int i = 0; i < discovery.getChildCount(); i++) {
                if (discovery.getChildAt(i) instanceof WebView) {
                    webView = (WebView) discovery.getChildAt(i);
                }
            }
            ShadowWebView shadow = shadowOf(webView);
            await(() -> shadow.getLastLoadedUrl() != null);
            String url = shadow.getLastLoadedUrl();
            // the host's renderer: fetch the page with the view's headers, then report it finished
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : shadow.getLastAdditionalHttpHeaders().entrySet()) {
                if (header.getValue() != null) {
                    page.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (InputStream in = page.getInputStream()) {
                String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                System.out.println("Discovery page " + url + " (" + page.getResponseCode() + "):");
                for (String line : html.replaceAll("<(li|h3)>", "\n").replaceAll("<[^>]*>", "").split("\n")) {
                    if (!line.trim().isEmpty()) {
                        System.out.println("  " + line.trim());
                    }
                }
            }
            shadow.getWebViewClient().onPageFinished(webView, url);
            System.out.println("Page finished: listener onLoaded " + pageLoaded.get()
                    + ", web view shown " + (webView.getVisibility() == WebView.VISIBLE));

            // 4. one native ad with targeting
            AtomicReference<NativeResponse> ad = new AtomicReference<>();
            AtomicBoolean adDone = new AtomicBoolean();
            InstalNativeAd nativeAd = new InstalNativeAd(activity, "7602");
            nativeAd.setAdParameters(new AdParametersBuilder().keywords("garden,tools").age(34).gender(Gender.FEMALE).build());
            nativeAd.makeRequest(new InstalNativeAdListener() {
                @Override
                public void onLoad(NativeResponse r) {
                    System.out.println("Native ad: " + r.getTitle() + " - " + r.getText() + " [" + r.getCallToAction()
                            + "] icon " + r.getIconImageUrl() + ", opens " + r.getClickDestinationUrl());
                    ad.set(r);
                    adDone.set(true);
                }

                @Override
                public void onFail(NativeErrorCode code) {
                    System.out.println("Native ad failed: " + code);
                    adDone.set(true);
                }
            });
            await(adDone::get);
            for (String request : server.requests()) {
                if (request.contains("id=7602")) {
                    System.out.println("  requested as " + request);
                }
            }
            // the app shows the ad in its own way and records the impression of the bare ad data
            NativeResponse.recordImpression(activity, ad.get().getAdData());
            await(() -> logView.getText().length() > 0);
            for (String request : server.requests()) {
                if (request.contains("/impression")) {
                    System.out.println("Impression sent: " + request);
                }
            }
            nativeAd.destroy();

            System.out.println("Log lines in the TextView:\n" + logView.getText());
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
