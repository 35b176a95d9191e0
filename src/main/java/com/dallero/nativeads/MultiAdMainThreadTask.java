/*
 * Carries a listener and ad count so that, when run, it hands them to the ad's main-thread
 * multi-response load.
 */
package com.dallero.nativeads;

class MultiAdMainThreadTask implements Runnable {
    final InstalNativeAd ad;
    final InstalNativeAdListener listener;
    final int adCount;

    MultiAdMainThreadTask(InstalNativeAd ad, InstalNativeAdListener listener, int adCount){
        this.ad = ad;
        this.listener = listener;
        this.adCount = adCount;
    }

    public void run() {
        this.ad.loadMultiResponseNativeAdInMainThread(listener,adCount);
    }
}
