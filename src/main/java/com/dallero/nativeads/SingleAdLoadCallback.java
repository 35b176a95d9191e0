/*
 * When ad info fetching completes, starts loading a single native ad for the listener stored at
 * construction.
 */
package com.dallero.nativeads;

import com.dallero.common.FetchAdInfoListener;

class SingleAdLoadCallback implements FetchAdInfoListener {
    final InstalNativeAd ad;
    final InstalNativeAdListener listener;

    SingleAdLoadCallback(InstalNativeAd ad, InstalNativeAdListener listener){
        this.ad = ad;
        this.listener = listener;
    }

    public void onFetchAdInfoCompleted() {
        this.ad.loadNativeAd(this.listener);
    }
}
