/*
 * On success, wraps the data in a NativeResponse that shares the ad's connection manager, view
 * helper and executor, and keeps it in the ad's responses list before calling onLoad.
 */
package com.dallero.nativeads;

import com.dallero.common.task.TaskCallback;
import com.dallero.common.util.ErrorCodeException;
import com.dallero.mobileads.WrongAdUnitException;

/**
 * Delivers a single-ad result or failure to the listener. The first value is the request URL.
 */
class SingleAdResultCallback extends TaskCallback<String, NativeAdData> {
    final InstalNativeAd ad;
    final InstalNativeAdListener listener;

    SingleAdResultCallback(InstalNativeAd ad, InstalNativeAdListener listener){
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onError(String url, Throwable error) {
        this.handleError(url,error);
    }

    @Override
    public void onResult(String url, NativeAdData adData) {
        this.handleAdData(url,adData);
    }

    public void handleAdData(String url, NativeAdData nativeAdData){
        // Results for a destroyed ad get no listener call, while errors below are reported either
        // way.
        if(!this.ad.destroyed){
            NativeResponse nativeResponse = new NativeResponse(nativeAdData,this.ad.connectionManager,
                    this.ad.viewHelper, this.ad.taskExecutor);
            this.ad.responses.add(nativeResponse);
            this.listener.onLoad(nativeResponse);
        }
    }

    public void handleError(String url, Throwable throwable){
        // WrongAdUnitException is checked first and maps to WRONG_ADUNIT; any other throwable
        // without its own code becomes UNSPECIFIED, and the throwable itself is not passed on.
        if(throwable instanceof WrongAdUnitException){
            this.listener.onFail(NativeErrorCode.WRONG_ADUNIT);
        } else if(throwable instanceof ErrorCodeException){
            this.listener.onFail(((ErrorCodeException)throwable).getErrorCode());
        }else{
            this.listener.onFail(NativeErrorCode.UNSPECIFIED);
        }
    }
}
