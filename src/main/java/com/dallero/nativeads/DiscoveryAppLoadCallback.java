/*
 * When ad info fetching completes, resumes the discovery app's native ad load with the listener
 * stored at construction.
 */
package com.dallero.nativeads;

import com.dallero.common.FetchAdInfoListener;

class DiscoveryAppLoadCallback implements FetchAdInfoListener{
    final InstalNativeDiscoveryApp app;
    final InstalNativeDiscoveryAppListener listener;

    DiscoveryAppLoadCallback(InstalNativeDiscoveryApp app, InstalNativeDiscoveryAppListener appListener){
        this.app = app;
        this.listener = appListener;
    }

    public void onFetchAdInfoCompleted() {
        this.app.loadNativeAd(this.listener);
    }
}
