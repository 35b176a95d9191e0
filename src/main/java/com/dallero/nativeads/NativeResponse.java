/*
 * Wraps one NativeAdData to connect it to Android views. Registering a view starts impression
 * tracking unless an impression was already recorded. It also binds a click listener that opens
 * the ad's destination URL before any caller listener runs. The instance methods for impressions
 * and clicks do nothing once destroy has been called, while the static variants act on the ad data
 * directly. The recorded-impression flag lives on the NativeAdData, so every wrapper around the
 * same data shares that state, including the short-lived ones made by the static registerView.
 */
package com.dallero.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dallero.common.TrackingHelper;
import com.dallero.common.task.RequestExecutor;
import com.dallero.common.util.ConnectionManager;

import java.util.Arrays;

public final class NativeResponse {
    private  ConnectionManager connectionManager;
    private  ViewClickBinder viewHelper;
    private  RequestExecutor taskExecutor;
    private  final NativeAdData mNativeAd;
    private boolean mIsDestroyed;

    public NativeResponse(NativeAdData nativeAd, ConnectionManager connectionManager, ViewClickBinder viewHelper, RequestExecutor taskExecutor) {
        this.mNativeAd = nativeAd;
        this.connectionManager = connectionManager;
        this.viewHelper = viewHelper;
        this.taskExecutor = taskExecutor;

    }

    /**
     * Static, so it needs no NativeResponse; it passes null as the listener for the parent and
     * clickable views.
     */
    public static void unregisterView(View view, View...clickableViews) {
        ImpressionTracker.stopTracking(view);
        ViewClickBinder.setClickListeners(view, clickableViews, null);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(NativeResponseParameter.TITLE.getName()).append(":").append(this.getTitle()).append("\n");
        sb.append(NativeResponseParameter.TEXT.getName()).append(":").append(this.getText()).append("\n");
        sb.append(NativeResponseParameter.ICON_IMAGE.getName()).append(":").append(this.getIconImageUrl()).append("\n");
        sb.append(NativeResponseParameter.SCREENSHOTS.getName()).append(":").append(Arrays.toString(this.getScreenshots())).append("\n");
        sb.append(NativeResponseParameter.IMPRESSION_TRACKER.getName()).append(":").append(this.getImpressionTracker()).append("\n");
        sb.append(NativeResponseParameter.CLICK_DESTINATION.getName()).append(":").append(this.getClickDestinationUrl()).append("\n");
        sb.append(NativeResponseParameter.CALL_TO_ACTION.getName()).append(":").append(this.getCallToAction()).append("\n");
        sb.append("recordedImpression:").append(this.isRecordedImpression()).append("\n");
        return sb.toString();
    }

    public NativeScreenShot[] getScreenshots() {
        return this.mNativeAd.getScreenshots();
    }

    public String getIconImageUrl() {
        return this.mNativeAd.getIconImageUrl();
    }

    public String getMainImageUrl() {
        return this.mNativeAd.getMainImageUrl();
    }

    public String getClickDestinationUrl() {
        return this.mNativeAd.getClickDestinationUrl();
    }

    public String getCallToAction() {
        return this.mNativeAd.getCallToAction();
    }

    public String getAppId() {
        return this.mNativeAd.getAppId();
    }

    public String getCategory() {
        return this.mNativeAd.getCategory();
    }

    public String getTitle() {
        return this.mNativeAd.getTitle();
    }

    public String getText() {
        return this.mNativeAd.getText();
    }

    public String getPromoText() {
        return this.mNativeAd.getPromoText();
    }

    public Float getRating() {
        return this.mNativeAd.getRating();
    }

    public String getImpressionTracker() {
        return this.mNativeAd.getImpressionTracker();
    }

    public NativeAdData getAdData() {
        return this.mNativeAd;
    }

    public static void registerView(NativeAdData adData, View parentView, View...clickableViews) {
        registerView(adData, parentView, null, clickableViews);
    }

    public static void registerView(NativeAdData adData, View parentView, View.OnClickListener onClickListener, View... clickableViews) {
        // Builds a new NativeResponse with its own ConnectionManager and executor on each call;
        // destroy is never called on it, so its click handling is not turned off by this path.
        new NativeResponse(adData, new ConnectionManager(parentView.getContext()), new ViewClickBinder(), new RequestExecutor()).registerView(parentView, onClickListener, clickableViews);
    }

    public void registerView(final View parentView, final View.OnClickListener onClickListener, View... clickableViews) {
        if(!isDestroyed()) {
            // Skips tracking for data whose impression was already recorded, e.g. a copy restored
            // from a Parcel after it was sent.
            if(!isRecordedImpression()) {
                viewHelper.trackView(parentView, this);
            }
            // Ad click handling runs first and then the optional caller listener; the destroyed
            // flag is checked at click time, so after destroy the caller's listener still runs but
            // no navigation happens.
            View.OnClickListener clickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    NativeResponse.this.handleClick(v.getContext());
                    if(onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            };

            viewHelper.bindClickListener(parentView, clickableViews, clickListener);

        }
    }

    public void registerView(View parentView, View...clickableViews) {
        this.registerView(parentView, null, clickableViews);
    }

    /**
     * A destroyed response sends nothing.
     */
    void recordImpression() {
        if(!isDestroyed()) {
            recordImpression(this.mNativeAd, this.connectionManager, this.taskExecutor);
        }
    }
    public static void recordImpression(Context context, NativeAdData adData) {
        recordImpression(adData, new ConnectionManager(context), new RequestExecutor());
    }

    /**
     * Sends the impression URL at most once per NativeAdData by checking and then setting its
     * flag; the flag is set right after sendTrackingRequest returns.
     */
    private static void recordImpression(NativeAdData adData, ConnectionManager connectionManager, RequestExecutor taskExecutor) {
        if(!adData.isRecordedImpression()) {
            TrackingHelper.sendTrackingRequest(adData.getImpressionTracker(), connectionManager, taskExecutor);
            adData.setRecordedImpression(true);
        }
    }

    void handleClick(Context context) {
        if(!isDestroyed()) {
            handleClick(context, this.mNativeAd);
        }
    }

    /**
     * Does nothing without a destination URL. FLAG_ACTIVITY_NEW_TASK lets the intent start from a
     * context that is not an Activity, such as an application context, which Android otherwise
     * rejects.
     */
    public static void handleClick(Context context, NativeAdData adData) {
        String clickUrl = adData.getClickDestinationUrl();
        if(clickUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(clickUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * One-way: nothing clears the flag, and only this instance's methods check it; the static
     * methods and other wrappers of the same data are unaffected.
     */
    public void destroy() {
        this.mIsDestroyed = true;
    }

    boolean isRecordedImpression() {
        return this.mNativeAd.isRecordedImpression();
    }

    boolean isDestroyed() {
        return this.mIsDestroyed;
    }
}
