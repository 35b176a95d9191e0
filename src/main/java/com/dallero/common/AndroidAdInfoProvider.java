package com.dallero.common;

import android.content.Context;
import android.provider.Settings;

import com.dallero.common.task.TaskRunner;

import java.lang.ref.WeakReference;

/**
 * Reads the advertising ID and the limit-tracking flag from the shared-preferences cache. The
 * Android ID serves as the fallback ID.
 */
public class AndroidAdInfoProvider implements AdIdProvider {

    private Context context;

    public AndroidAdInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getAdId() {
        return AdInfoStorage.getAdvertisingId(context);
    }

    @Override
    public String getFallbackId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public boolean isLimitAdTracking() {
        return AdInfoStorage.isLimitAdTrackingEnabled(context);
    }

    @Override
    public void fetchAdInfo(FetchAdInfoListener requestOnComplete) {
        // Fetches only when Play Services is available and nothing is cached yet. Otherwise the
        // listener is called at once on the calling thread.
        if (AdvertisingIdHelper.isGooglePlayServicesAvailable(context) && !AdInfoStorage.isAdInfoCached(context)) {
            fetchAdInfoAsync(context, requestOnComplete);
        } else {
            requestOnComplete.onFetchAdInfoCompleted();
        }
    }

    @Override
    public void refreshAdInfo() {
        // Forces a fetch even when info is already cached, with no listener to notify.
        fetchAdInfoAsync(context, null);

    }

    /**
     * Fetches the advertising info from Google Play Services in the background and caches it.
     */
    public static void fetchAdInfoAsync(Context context, FetchAdInfoListener listener) {
        // Without the AdvertisingIdClient class, nothing is fetched and the listener is notified
        // at once.
        if (!AdvertisingIdHelper.isAdvertisingIdClientAvailable()) {
            if (listener != null) {
                listener.onFetchAdInfoCompleted();
            }

            return;
        }

        // The listener is held weakly, so if it is collected before the task ends it gets no
        // callback. The application context keeps the task from holding an activity.
        WeakReference<FetchAdInfoListener> reference = new WeakReference<FetchAdInfoListener>(listener);
        TaskRunner.execute(new AdInfoFetchTask(context.getApplicationContext()), null, new AdInfoCallback(reference));
    }
}
