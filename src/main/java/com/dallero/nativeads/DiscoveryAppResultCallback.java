/*
 * Turns a multi-ad download result for a discovery app into listener calls. Success wraps each ad
 * in a NativeResponse that shares the app's connection manager, view helper and executor; failure
 * maps the throwable to an error code.
 */
package com.dallero.nativeads;

import com.dallero.common.task.TaskCallback;
import com.dallero.common.util.ErrorCodeException;

import java.util.ArrayList;
import java.util.List;

class DiscoveryAppResultCallback extends TaskCallback<String, MultiAdResponse> {
    final InstalNativeDiscoveryApp app;
    final InstalNativeDiscoveryAppListener listener;

    DiscoveryAppResultCallback(InstalNativeDiscoveryApp app, InstalNativeDiscoveryAppListener appListener){
        this.app = app;
        this.listener = appListener;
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
        // For a destroyed app no onLoad call is made at all, so late results are dropped silently.
        if(!this.app.destroyed){
            List<NativeResponse> includedResponse = new ArrayList<>();
            for(NativeAdData nativeAdData : multiAdResponse.getAds()) {
                NativeResponse nativeResponse = new NativeResponse(nativeAdData, this.app.connectionManager,this.app.viewHelper, this.app.taskExecutor);
                includedResponse.add(nativeResponse);
            }
            this.listener.onLoad(includedResponse);
        }
    }

    public void handleFailure(String url, Throwable throwable){
        // Errors carrying their own code keep it, any other throwable reports UNSPECIFIED, and the
        // throwable is passed on in both cases.
        if(throwable instanceof ErrorCodeException) {
            this.listener.onFail(((ErrorCodeException)throwable).getErrorCode(),throwable);
        } else {
            this.listener.onFail(NativeErrorCode.UNSPECIFIED,throwable);
        }
    }
}
