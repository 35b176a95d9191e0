/*
 * When ad info fetching completes, starts the multi-response native ad load for the stored
 * listener and requested ad count.
 */
package com.dallero.nativeads;

import com.dallero.common.FetchAdInfoListener;

class MultiAdLoadCallback implements FetchAdInfoListener{
    final InstalNativeAd ad;
    final InstalNativeAdListener listener;
    final int adCount;

    MultiAdLoadCallback(InstalNativeAd ad, InstalNativeAdListener listener, int adCount){
        this.ad = ad;
        this.listener = listener;
        this.adCount = adCount;
    }

    public void onFetchAdInfoCompleted() {
        this.ad.loadMultiResponseNativeAd(this.listener,adCount);
    }
}
