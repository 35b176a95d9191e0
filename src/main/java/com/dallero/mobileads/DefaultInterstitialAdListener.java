/*
 * An InterstitialAdListener whose five callbacks all have empty bodies, so a subclass overrides
 * only the interstitial events it needs.
 */
package com.dallero.mobileads;

import com.dallero.common.AdErrorCode;

public class DefaultInterstitialAdListener implements InterstitialAdListener {
    @Override
    public void onInterstitialLoaded(InstalInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(InstalInterstitial interstitial, AdErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(InstalInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(InstalInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(InstalInterstitial interstitial) {

    }
}
