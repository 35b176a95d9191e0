/*
 * A banner view that passes loading, refresh, pause and resume to an AdViewController and loads
 * returned HTML into an MraidView. The MraidView's onReady, onFailure, onExpand and onClose
 * callbacks update the controller and notify the BannerAdListener. Window visibility changes,
 * screen-off broadcasts and user-present broadcasts pause or resume the controller;
 * mIsInForeground lets the broadcasts act only while the window is visible. The receiver
 * registered in init stays registered with the context until destroy is called.
 */
package com.dallero.mobileads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dallero.common.AdErrorCode;
import com.dallero.common.AdParameters;
import com.dallero.common.AndroidAdInfoProvider;
import com.dallero.common.task.RequestExecutor;
import com.dallero.common.util.ConnectionManager;
import com.dallero.common.util.SdkInitializer;
import com.dallero.common.util.log.InstalLog;
import com.dallero.mobileads.dispatch.HandlerDispatcher;
import com.dallero.mopub.mobileads.MraidView;
import com.dallero.mopub.mobileads.ViewState;

public class InstalAdView extends FrameLayout implements MraidView.MraidListener {
    // Interface components
    protected AdViewController mAdViewController;
    private BannerAdListener mBannerAdListener;

    private MraidView mMraidView;

    // Ad loading
    boolean mIsInForeground;

    // Receivers
    private BroadcastReceiver mScreenStateReceiver;

    public InstalAdView(Context context) {
        this(context, null);
    }

    public InstalAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The second ConnectionManager argument is false in a layout editor preview and true at
        // run time.
        init(context, new ConnectionManager(context, !isInEditMode()));
    }

    /**
     * Lets a caller supply its own ConnectionManager instead of the one the public constructors
     * build.
     */
    protected InstalAdView(Context context, AttributeSet attrs, ConnectionManager connectionManager) {
        super(context, attrs);
        init(context, connectionManager);
    }

    protected void init(Context context, ConnectionManager connectionManager) {
        // new Handler() binds to the creating thread's looper, so the view must be built on a
        // thread that has one.
        mAdViewController = new AdViewController(this, connectionManager,
                new HandlerDispatcher(new Handler()),
                new AndroidAdInfoProvider(context), new RequestExecutor());
        SdkInitializer.initialize(context);

        // Set ad foreground, then background the ad if a subsequent screen (or app) covers the ad.
        mIsInForeground = (getVisibility() == VISIBLE);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        registerScreenStateBroadcastReceiver();
    }

    /**
     * A fixed ad type for banners, unlike the "MOBILE_NATIVE" that the discovery URL sends.
     */
    public String getAdType(){
        return "MOBILE_BANNER";
    }

    // Cleanup/Lifecycle methods

    private void registerScreenStateBroadcastReceiver() {
        mScreenStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts are ignored while the window is hidden, so an unlock does not resume
                // an ad that another screen covers.
                if (!mIsInForeground || (intent == null)) {
                    return;
                }
                String action = intent.getAction();

                // Resuming waits for USER_PRESENT, which follows the unlock, not screen-on, so an
                // ad on a locked screen stays paused.
                if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    setAdVisibility(true);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    setAdVisibility(false);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(mScreenStateReceiver, filter);
    }

    private void unregisterScreenStateBroadcastReceiver() {
        // unregisterReceiver throws for a receiver that is not registered, so a second destroy
        // only logs.
        try {
            getContext().unregisterReceiver(mScreenStateReceiver);
        } catch (Exception e) {
            InstalLog.d("Failed to unregister screen state broadcast receiver (never registered).");
        }
    }

    // Ad Lifecycle

    /*
     * Call this method to initiate the retrieval and loading of a new ad from the ad server.
     */
    public void loadAd() {
        mAdViewController.loadAd();
    }
    /*
     * Force this ad view to be destroyed.
     */
    public void destroy() {
        // Unregistering first stops screen broadcasts from pausing or resuming the controller
        // while it is torn down.
        unregisterScreenStateBroadcastReceiver();
        // Call removeAllViews to clean up the underlying WebViews
        removeAllViews();
        mAdViewController.destroy();
        destroyCurrentMraidView();
    }
    private void destroyCurrentMraidView() {
        // Only a live MraidView is destroyed and cleared; an already destroyed one is left as it
        // is.
        if (mMraidView != null && !mMraidView.isDestroyed()) {
            mMraidView.destroy();
            mMraidView = null;
        }
    }

    // Rendering

    protected void loadFailUrl(AdErrorCode errorCode) {
        mAdViewController.onAdFailed(errorCode);
    }

    protected void loadAdData(String data) {
        /* Load the HTML resource. */
        InstalLog.d("Loading custom event adapter.");

        // Null or empty HTML fails at once with MRAID_LOAD_ERROR and creates no MraidView.
        if (!TextUtils.isEmpty(data)) {
            mMraidView = MraidView.create(getContext(), mAdViewController.getMraidParams());
            mMraidView.loadHtmlData(data);
            mMraidView.setMraidListener(this);
        } else {
            loadFailUrl(AdErrorCode.MRAID_LOAD_ERROR);
        }
    }

    // View and Window Listeners

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // VISIBLE resumes the controller and INVISIBLE or GONE pauses it; the same value sets the
        // flag that gates the screen broadcasts.
        boolean activityIsVisible = visibility == VISIBLE;
        mIsInForeground = activityIsVisible;
        setAdVisibility(activityIsVisible);
    }

    /**
     * true resumes the controller and false pauses it; both window visibility changes and screen
     * broadcasts call it.
     */
    final void setAdVisibility(boolean activityIsVisible) {
        if (activityIsVisible) {
            mAdViewController.resume();
        } else {
            mAdViewController.pause();
        }
    }

    protected void adLoaded() {
        InstalLog.d("adLoaded");
        if (mBannerAdListener != null) {
            mBannerAdListener.onBannerLoaded(this);
        }
    }

    protected void adFailed(AdErrorCode errorCode) {
        if (mBannerAdListener != null) {
            mBannerAdListener.onBannerFailed(this, errorCode);
        }
        // The listener hears of the failure first; after that, a WRONG_ADUNIT error also shows a
        // long toast and writes an error log line.
        checkAdUnit(errorCode);
    }

    protected void checkAdUnit(AdErrorCode errorCode) {
        if (errorCode.equals(AdErrorCode.WRONG_ADUNIT)) {
            String msg = String.format("Error loading ad: %s", errorCode.toString());
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            Log.e("InstalAd", msg);
        }
    }

    protected void adPresentedOverlay() {
        if (mBannerAdListener != null) {
            mBannerAdListener.onBannerExpanded(this);
        }
    }

    protected void adClosed() {
        if (mBannerAdListener != null) {
            mBannerAdListener.onBannerCollapsed(this);
        }
    }
    protected void adClicked() {
        if (mBannerAdListener != null) {
            mBannerAdListener.onBannerClicked(this);
        }
    }

    /**
     * The controller is told first, then the banner listener through adLoaded.
     */
    protected void nativeAdLoaded() {
        mAdViewController.onNativeAdLoaded();
        adLoaded();
    }

    // Getters and Setters

    public void setAdUnitId(String adUnitId) {
        mAdViewController.setAdUnitId(adUnitId);
    }

    public String getAdUnitId() {
        return mAdViewController.getAdUnitId();
    }

    public void setAdParameters(AdParameters adParameters) {
        mAdViewController.setAdParameters(adParameters);
    }

    public int getAdWidth() {
        return mAdViewController.getAdWidth();
    }

    public int getAdHeight() {
        return mAdViewController.getAdHeight();
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        mBannerAdListener = bannerAdListener;
    }

    public BannerAdListener getBannerAdListener() {
        return mBannerAdListener;
    }

    /**
     * Drops the current MraidView before asking the controller for a new ad.
     */
    public void forceRefresh() {
        destroyCurrentMraidView();

        mAdViewController.refresh();
    }

    AdViewController getAdViewController() {
        return mAdViewController;
    }

    // MRAID Listener
    @Override
    public void onReady(MraidView view) {
        // Events from an MraidView that is already destroyed are ignored here and in onFailure,
        // onExpand and onClose.
        if (view.isDestroyed()) {
            return;
        }

        // The controller and the listener hear of the load before the view is handed to the
        // controller and its ready step runs.
        nativeAdLoaded();
        mAdViewController.setMraidView(view);
        mAdViewController.onMraidReady();
    }

    @Override
    public void onFailure(MraidView view) {
        if (view.isDestroyed()) {
            return;
        }

        loadFailUrl(AdErrorCode.MRAID_LOAD_ERROR);
    }

    @Override
    public void onExpand(MraidView view) {
        if (view.isDestroyed()) {
            return;
        }

        // The controller stays paused while the ad is expanded; onClose resumes it.
        mAdViewController.pause();
        adPresentedOverlay();
    }

    @Override
    public void onOpen(MraidView view) {
        adClicked();
    }

    @Override
    public void onClose(MraidView view, ViewState newViewState) {
        if (view.isDestroyed()) {
            return;
        }

        // Resumes the controller that onExpand paused, then tells the listener the banner
        // collapsed.
        mAdViewController.resume();
        adClosed();
    }

    public void setFakeRequest(String body, String headers) {
        mAdViewController.setFakeRequest(body, headers);
    }
}
