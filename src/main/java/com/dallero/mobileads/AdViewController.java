package com.dallero.mobileads;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallero.common.AdErrorCode;
import com.dallero.common.AdIdProvider;
import com.dallero.common.AdParameters;
import com.dallero.common.FetchAdInfoListener;
import com.dallero.common.task.RequestExecutor;
import com.dallero.common.task.TaskCallback;
import com.dallero.common.util.ConnectionManager;
import com.dallero.common.util.DeviceInfo;
import com.dallero.common.util.ErrorCodeException;
import com.dallero.common.util.log.InstalLog;
import com.dallero.mobileads.dispatch.HandlerDispatcher;
import com.dallero.mopub.mobileads.MraidView;
import com.dallero.nativeads.StringDownloader;

/**
 * Requests the creative of an InstalAdView, hands its HTML to the view and keeps the creative that
 * is shown. It is also the listener of the ad info fetch, which holds its listener only weakly.
 */
public class AdViewController implements FetchAdInfoListener {
    private final InstalAdView mView;
    private final ConnectionManager mConnectionManager;
    private final HandlerDispatcher mDispatcher;
    private final AdIdProvider mAdIdProvider;
    private final RequestExecutor mRequestExecutor;
    private final AdViewUrlBuilder mUrlBuilder;

    private MraidView mMraidView;
    private boolean mIsLoading;
    private boolean mIsDestroyed;

    public AdViewController(InstalAdView view, ConnectionManager connectionManager,
                            HandlerDispatcher dispatcher, AdIdProvider adIdProvider,
                            RequestExecutor requestExecutor) {
        mView = view;
        mConnectionManager = connectionManager;
        mDispatcher = dispatcher;
        mAdIdProvider = adIdProvider;
        mRequestExecutor = requestExecutor;
        mUrlBuilder = new AdViewUrlBuilder(adIdProvider, new DeviceInfo(view.getContext()));
    }

    /**
     * Does nothing while a request is on its way. Offline it fails at once; otherwise the ad info
     * is fetched before the creative is requested.
     */
    public void loadAd() {
        if (mIsDestroyed || mIsLoading) {
            return;
        }
        if (!mConnectionManager.isConnected()) {
            onAdFailed(AdErrorCode.SERVER_ERROR);
            return;
        }
        mIsLoading = true;
        mAdIdProvider.fetchAdInfo(this);
    }

    public void refresh() {
        mIsLoading = false;
        loadAd();
    }

    @Override
    public void onFetchAdInfoCompleted() {
        // The ad info may arrive on a background thread; the request and the view's updates start
        // from the view's thread.
        mDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        });
    }

    private void requestAd() {
        if (mIsDestroyed) {
            return;
        }
        mUrlBuilder.setAdType(mView.getAdType());
        String url = mUrlBuilder.buildUrl();
        InstalLog.d("Loading ad from " + url);
        mRequestExecutor.execute(new StringDownloader(mConnectionManager), url,
                new TaskCallback<String, String>() {
                    @Override
                    public void onResult(String input, String body) {
                        if (!mIsDestroyed) {
                            // An empty body fails in the view with MRAID_LOAD_ERROR.
                            mView.loadAdData(body);
                        }
                    }

                    @Override
                    public void onError(String input, Throwable error) {
                        if (!mIsDestroyed) {
                            onAdFailed(toAdErrorCode(error));
                        }
                    }
                });
    }

    private static AdErrorCode toAdErrorCode(Throwable error) {
        if (!(error instanceof ErrorCodeException)) {
            InstalLog.d("Ad request failed", error);
            return AdErrorCode.UNSPECIFIED;
        }
        switch (((ErrorCodeException) error).getErrorCode()) {
            case CONNECTION_ERROR:
            case SERVER_ERROR:
                return AdErrorCode.SERVER_ERROR;
            case WRONG_ADUNIT:
                return AdErrorCode.WRONG_ADUNIT;
            case EMPTY_AD:
                return AdErrorCode.EMPTY_AD;
            default:
                return AdErrorCode.UNSPECIFIED;
        }
    }

    public void onAdFailed(AdErrorCode errorCode) {
        mIsLoading = false;
        mView.adFailed(errorCode);
    }

    public void onNativeAdLoaded() {
        // Cleared before the listener hears of the load, so that it may load again from there.
        mIsLoading = false;
    }

    /**
     * The ready creative replaces the one shown before.
     */
    public void setMraidView(MraidView mraidView) {
        if (mMraidView != null && mMraidView != mraidView && !mMraidView.isDestroyed()) {
            mMraidView.destroy();
        }
        mMraidView = mraidView;
    }

    public void onMraidReady() {
        mView.removeAllViews();
        mView.addView(mMraidView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public MraidView.PlacementType getMraidParams() {
        return InstalInterstitial.AD_TYPE.equals(mView.getAdType())
                ? MraidView.PlacementType.INTERSTITIAL : MraidView.PlacementType.INLINE;
    }

    public void pause() {
        if (mMraidView != null) {
            mMraidView.onPause();
        }
    }

    public void resume() {
        if (mMraidView != null) {
            mMraidView.onResume();
        }
    }

    public int getAdWidth() {
        return mMraidView == null ? 0 : mMraidView.getWidth();
    }

    public int getAdHeight() {
        return mMraidView == null ? 0 : mMraidView.getHeight();
    }

    public void destroy() {
        mIsDestroyed = true;
        if (mMraidView != null && !mMraidView.isDestroyed()) {
            mMraidView.destroy();
        }
        mMraidView = null;
    }

    public void setAdUnitId(String adUnitId) {
        mUrlBuilder.setAdUnitId(adUnitId);
    }

    public String getAdUnitId() {
        return mUrlBuilder.getAdUnitId();
    }

    public void setAdParameters(AdParameters adParameters) {
        mUrlBuilder.setAdParameters(adParameters);
    }

    public void setFakeRequest(String templateName, String dimensions) {
        mUrlBuilder.setTemplate(templateName, dimensions);
    }
}
