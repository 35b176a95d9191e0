/*
 * These tests drive DiscoveryWebView by calling its WebViewClient callbacks themselves, as a
 * renderer would, since Robolectric loads no real pages. loadedView sets a listener that only
 * counts onLoaded and then starts loading "layout1". The tests then check the requested URL and
 * headers, which of the progress bar, page and error layout are visible at each step, the retry
 * path, and which links stay in the view.
 */
package com.dallero.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallero.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryWebViewTest {

    /**
     * A field initializer, so each test instance gets the application context and a loaded count
     * of zero.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private int loaded;

    private DiscoveryWebView loadedView() {
        DiscoveryWebView view = new DiscoveryWebView(context);
        view.setListener(new DiscoveryWebViewListener() {
            // Both of these return false, so the tests see the view's own handling of a failure
            // and a load start.
            public boolean onFail() {
                return false;
            }

            public void onLoaded() {
                loaded++;
            }

            public boolean onStartLoading() {
                return false;
            }
        });
        view.load("layout1");
        return view;
    }

    @Test
    public void loadRequestsThePageAndShowsItWhenFinished() {
        DiscoveryWebView view = loadedView();
        ShadowWebView web = shadowOf(view.webView);
        String url = web.getLastLoadedUrl();
        // The layout id is the first query parameter.
        assertTrue(url, url.startsWith(Constants.DISCOVERY_WEB_VIEW + "?layout_id=layout1&"));
        assertEquals(Locale.getDefault().getLanguage(), web.getLastAdditionalHttpHeaders().get("Accept-Language"));
        assertTrue(web.getLastAdditionalHttpHeaders().containsKey("User-Agent"));
        // Until the page finishes, the progress bar shows and the page is hidden.
        assertEquals(View.VISIBLE, view.getProgressBar().getVisibility());
        assertEquals(View.GONE, view.webView.getVisibility());

        // As the renderer would, once the page is in.
        web.getWebViewClient().onPageFinished(view.webView, url);
        assertEquals(1, loaded);
        assertEquals(View.VISIBLE, view.webView.getVisibility());
        assertEquals(View.GONE, view.getProgressBar().getVisibility());
    }

    @Test
    public void pageErrorShowsRetryThatLoadsAgain() {
        DiscoveryWebView view = loadedView();
        WebView webView = view.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String url = shadowOf(webView).getLastLoadedUrl();
        // An error followed by the finish call must show the error layout and not count as loaded.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        client.onPageFinished(webView, url);
        assertEquals(View.VISIBLE, view.getErrorLayout().getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(0, loaded);

        // This changes the last loaded URL, so the check below proves that retry reloaded the
        // page's own URL.
        webView.loadUrl("about:blank");
        // Child 1 of the error layout is the control that retries.
        view.getErrorLayout().getChildAt(1).performClick();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, view.getErrorLayout().getVisibility());
        assertEquals(View.VISIBLE, view.getProgressBar().getVisibility());
        client.onPageFinished(webView, url);
        assertEquals(1, loaded);
    }

    @Test
    public void onlyAffiliateLinksStayInTheView() {
        DiscoveryWebView view = loadedView();
        WebViewClient client = shadowOf(view.webView).getWebViewClient();
        // false means the WebView keeps the link and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(view.webView, "https://tre.affiliates.example/app/1"));
        assertNull(shadowOf(context).getNextStartedActivity());

        // true means the view handled the link itself, here with an ACTION_VIEW intent for the
        // same URL.
        assertTrue(client.shouldOverrideUrlLoading(view.webView, "http://store.example/app/1"));
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://store.example/app/1", intent.getDataString());
    }
}
