package com.dallero.mobileads;

import com.dallero.common.AdErrorCode;

/**
 * Interstitial callbacks. Each one fires only while a listener is set.
 */
public interface InterstitialAdListener {
    void onInterstitialLoaded(InstalInterstitial interstitial);
    void onInterstitialFailed(InstalInterstitial interstitial, AdErrorCode errorCode);
    void onInterstitialShown(InstalInterstitial interstitial);
    void onInterstitialClicked(InstalInterstitial interstitial);
    void onInterstitialDismissed(InstalInterstitial interstitial);
}
