package com.dallero.nativeads;

import com.dallero.common.task.TaskCallback;
import com.dallero.common.util.ErrorCodeException;
import com.dallero.mobileads.WrongAdUnitException;

/**
 * Delivers a single-ad result or failure to the listener. The first value is the ad unit id.
 */
class SingleAdResultCallback extends TaskCallback {
    final InstalNativeAd ad;
    final InstalNativeAdListener listener;

    SingleAdResultCallback(InstalNativeAd ad, InstalNativeAdListener listener){
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onError(Object value, Throwable error) {
        this.handleError((String)value,error);
    }

    @Override
    public void onResult(Object first, Object second) {
        this.handleAdData((String)first,(NativeAdData)second);
    }

    public void handleAdData(String adUnitId, NativeAdData nativeAdData){
        // Results arriving after the ad is destroyed are dropped and the listener is not called.
        if(!this.ad.destroyed){
            NativeResponse nativeResponse = new NativeResponse(nativeAdData,this.ad.connectionManager,
                    this.ad.viewHelper, this.ad.taskExecutor);
            // The response is kept in ad.responses before the listener sees it.
            this.ad.responses.add(nativeResponse);
            this.listener.onLoad(nativeResponse);
        }
    }

    public void handleError(String adUnitId, Throwable throwable){
        // Failures are reported even after destroy. ErrorCodeException keeps its own code, and
        // anything unrecognised becomes UNSPECIFIED.
        if(throwable instanceof WrongAdUnitException){
            this.listener.onFail(NativeErrorCode.WRONG_ADUNIT);
        } else if(throwable instanceof ErrorCodeException){
            this.listener.onFail(((ErrorCodeException)throwable).getErrorCode());
        }else{
            NativeErrorCode errorCode = NativeErrorCode.UNSPECIFIED;
            this.listener.onFail(errorCode);
        }
    }
}
