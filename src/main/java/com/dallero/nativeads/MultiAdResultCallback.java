package com.dallero.nativeads;

import com.dallero.common.task.TaskCallback;

import java.util.Collections;

class MultiAdResultCallback extends TaskCallback<String, MultiAdResponse> {
    final InstalNativeAd ad;
    final int adCount;

    MultiAdResultCallback(InstalNativeAd ad, int adCount){
        this.ad = ad;
        this.adCount = adCount;
    }

    @Override
    public void onError(String url, Throwable error) {
        this.handleFailure(url,error);
    }

    @Override
    public void onResult(String url, MultiAdResponse response) {
        this.handleResponse(url,response);
    }

    public void handleResponse(String url, MultiAdResponse multiAdResponse){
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
    public void handleFailure(String url, Throwable throwable){
        this.ad.executeWaitingListenersWithError(throwable);
        this.ad.downloadingMultiRequest = false;
    }
}
