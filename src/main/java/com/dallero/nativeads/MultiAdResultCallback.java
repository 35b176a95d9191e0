package com.dallero.nativeads;

import com.dallero.common.task.TaskCallback;

import java.util.Collections;

class MultiAdResultCallback extends TaskCallback {
    final InstalNativeAd ad;
    final int adCount;

    MultiAdResultCallback(InstalNativeAd ad, int adCount){
        this.ad = ad;
        this.adCount = adCount;
    }

    @Override
    public void onError(Object value, Throwable error) {
        this.handleFailure((String)value,error);
    }

    @Override
    public void onResult(Object first, Object second) {
        this.handleResponse((String)first,(MultiAdResponse)second);
    }

    public void handleResponse(String adUnitId, MultiAdResponse multiAdResponse){
        if(!this.ad.destroyed){
            // New ads are appended to the shared cache, and then the waiting listeners are served
            // from it.
            Collections.addAll(this.ad.cachedData, multiAdResponse.getAds());
            // Cleared before the listeners are served, so a request started from there keeps it
            // set. If the ad was destroyed, the flag is left as it was.
            this.ad.downloadingMultiRequest = false;
            this.ad.executeWaitingListeners(adCount);
        }
    }

    /**
     * Failure notifies the waiting listeners and clears the flag even after destroy.
     */
    public void handleFailure(String adUnitId, Throwable throwable){
        this.ad.executeWaitingListenersWithError(throwable);
        this.ad.downloadingMultiRequest = false;
    }
}
