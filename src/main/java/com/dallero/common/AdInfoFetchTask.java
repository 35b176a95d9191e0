package com.dallero.common;

import android.content.Context;

import com.dallero.common.task.TaskRunner;
import com.dallero.common.util.log.InstalLog;

import java.lang.ref.WeakReference;

/**
 * Background task that fetches advertising info through Play Services and stores it.
 */
class AdInfoFetchTask extends TaskRunner<Void, Void> {

    private WeakReference<Context> contextRef;

    public AdInfoFetchTask( Context context){
        super();
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public Void execute(Void aVoid) {
        // Any failure is only logged and the task returns normally. Nothing is cached, so a later
        // fetchAdInfo tries again.
        try {
            Context context = contextRef.get();
            if (context != null) {
                Object adInfo = AdvertisingIdHelper.getAdvertisingIdInfo(context);
                if (adInfo != null) {
                    AdInfoStorage.storeAdInfo(context, adInfo);
                }
            }
        } catch (Exception exception) {
            InstalLog.d("Unable to obtain AdvertisingIdClient.getAdvertisingIdInfo()");
        }
        return null;
    }

}
