/*
 * A frame layout that shows a remote discovery page in a WebView created on first load, with a
 * centered progress bar and an error panel that are also created on first use. load clears the
 * error state, hides the WebView and fetches advertising info; only then does it build the URL and
 * load it with language and user-agent headers. The WebView client hides the progress bar when a
 * page finishes, reveals the page only if no error was flagged, and otherwise shows the error
 * panel, whose retry button calls load again. A listener can take over the progress and error
 * display by returning true.
 */
package com.dallero.discovery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallero.common.AndroidAdInfoProvider;
import com.dallero.common.Constants;
import com.dallero.common.FetchAdInfoListener;
import com.dallero.common.util.DeviceInfo;
import com.dallero.mopub.common.util.Dips;

import java.util.HashMap;
import java.util.Locale;

public class DiscoveryWebView extends FrameLayout {


    ProgressBar progressBar;
    WebView webView;
    /**
     * Set by onReceivedError and cleared at the start of each load; onPageFinished checks it to
     * decide whether to show the page and call onLoaded.
     */
    boolean loadingError;
    DiscoveryWebViewListener listener;
    /**
     * Kept from the last load call so the retry button can repeat it.
     */
    String adUnit;
    AndroidAdInfoProvider adIdProvider;


    public DiscoveryWebView(Context context) {
        this(context, null);
    }

    public DiscoveryWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoveryWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adIdProvider = new AndroidAdInfoProvider(context.getApplicationContext());
    }

    /**
     * The bar is created and added on first request, so while the listener handles loading itself
     * no progress bar is ever added.
     */
    public ProgressBar getProgressBar() {
        if (progressBar == null) {
            initProgressLayout(getContext());
        }
        return progressBar;
    }

    private LinearLayout errorLayout;

    public LinearLayout getErrorLayout() {
        if (errorLayout == null) {
            initErrorLayout(getContext());
        }
        return errorLayout;
    }

    private void initProgressLayout(Context context) {
        progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(progressBar, layoutParams);
    }

    private void initErrorLayout(Context context) {
        errorLayout = new LinearLayout(context);

        TextView errorMessage = new TextView(context);
        errorMessage.setTextSize(22);
        errorMessage.setGravity(Gravity.CENTER);
        errorMessage.setPadding(0,0,0, Dips.dipsToIntPixels(10));
        errorMessage.setText(isItalian() ? "Controlla la connessione e riprova." :
                "Check your internet connection and try again.");

        Button retryButton = new Button(context);

        retryButton.setTextSize(22);
        retryButton.setText(isItalian() ? "Riprova" : "Retry");
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the ad unit stored by the most recent load.
                load(adUnit);
            }
        });

        errorLayout.setOrientation(LinearLayout.VERTICAL);
        // The panel starts hidden; only onReceivedError makes it visible, and each load hides it
        // again.
        errorLayout.setVisibility(GONE);
        errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        int sidePadding = Dips.dipsToIntPixels(25);
        errorLayout.setPadding(sidePadding, 0, sidePadding, 0);

        errorLayout.addView(errorMessage, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        errorLayout.addView(retryButton, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(errorLayout,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Compares the default locale's language code with "it", ignoring case, to choose Italian or
     * English text for the error panel.
     */
    private boolean isItalian(){
        return "it".equalsIgnoreCase(getLanguage());
    }

    private WebView createWebView(Context context) {
        final WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return DiscoveryWebView.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar may not exist if the listener handled the loading state, hence the null
                // check.
                if(progressBar!= null) {
                    progressBar.setVisibility(View.GONE);
                }
                // If an error was reported during this load, the page stays hidden and onLoaded is
                // not called.
                if(!loadingError) {
                    if (listener != null) {
                        listener.onLoaded();
                    }
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingError = true;
                // The listener decides first: if onFail returns true it shows its own error and
                // the built-in panel stays hidden.
                if (listener == null || !listener.onFail()) {
                    getErrorLayout().setVisibility(View.VISIBLE);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }


    public void load(final String adUnit) {
        this.adUnit = adUnit;
        // The WebView is created once and reused by later loads, including retries.
        if (webView == null) {
            webView = createWebView(getContext());
            addView(webView);
        }
        // Returning true from onStartLoading means the listener shows its own progress, so the
        // built-in bar is never requested.
        if(listener == null || !listener.onStartLoading()) {
            getProgressBar().setVisibility(VISIBLE);
        }
        loadingError = false;
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
        }
        // The page stays hidden until onPageFinished sees an error-free load.
        webView.setVisibility(View.GONE);
        // The URL is built only after ad info is fetched, because the generator reads the
        // advertising id and the limit-tracking flag from this same provider.
        adIdProvider.fetchAdInfo(new FetchAdInfoListener() {
            @Override
            public void onFetchAdInfoCompleted() {
                String url = new DiscoveryUrlGenerator(adIdProvider, new DeviceInfo(getContext()),
                        Constants.DISCOVERY_WEB_VIEW, adUnit).generateUrlString();
                webView.loadUrl(url, getHeaders());
            }
        });
    }

    // Links outside the affiliate host are opened in an external app
    static boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the link itself; any URL that starts with
        // neither affiliate prefix goes to the system as a VIEW intent, so only affiliate pages
        // load inside the WebView.
        boolean result = false;
        if(!url.startsWith("http://tre.affiliates.example") &&
                !url.startsWith("https://tre.affiliates.example")){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK lets the activity start even when the view's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
            result = true;
        }
        return result;
    }

    /**
     * Sends the system http.agent property as User-Agent and the default language code, such as
     * "it", as Accept-Language.
     */
    static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", System.getProperty("http.agent"));
        headers.put("Accept-Language", getLanguage());

        return headers;
    }

    private static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public void setListener(DiscoveryWebViewListener listener) {
        this.listener = listener;
    }
}
