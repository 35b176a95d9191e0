package com.dallero.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dallero.common.AdIdProvider;
import com.dallero.common.AdRequestBase;
import com.dallero.common.AndroidAdInfoProvider;
import com.dallero.common.Constants;
import com.dallero.common.FetchAdInfoListener;
import com.dallero.common.task.TaskCallback;
import com.dallero.common.task.TaskRunner;
import com.dallero.common.util.log.InstalLog;
import com.dallero.nativeads.TrackingPoster;
import com.dallero.nativeads.TrackingRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's start-up work, done once per process: it POSTs the profiling body (the installed
 * applications' package names and the device identifier that ad requests send) to
 * Constants.HOST + Constants.APPLICATIONS through TrackingPoster. A failure is only logged.
 */
public final class SdkInitializer {

    private static final AtomicBoolean started = new AtomicBoolean();

    /**
     * AndroidAdInfoProvider holds its listener weakly; this keeps it alive until the advertising
     * info has been fetched (or found missing).
     */
    private static FetchAdInfoListener pendingListener;

    private SdkInitializer() {
    }

    /**
     * Call on the main thread. Only the first call in the process does anything.
     */
    public static void initialize(Context context) {
        if (context == null || !started.compareAndSet(false, true)) {
            return;
        }
        Context application = context.getApplicationContext();
        final Context appContext = application != null ? application : context;
        final AdIdProvider adIdProvider = new AndroidAdInfoProvider(appContext);
        // The identifier is read once the advertising id is known, as ad requests do.
        pendingListener = new FetchAdInfoListener() {
            @Override
            public void onFetchAdInfoCompleted() {
                pendingListener = null;
                TaskRunner.execute(
                        new ProfilingTask(appContext, adIdProvider,
                                new TrackingPoster(new ConnectionManager(appContext))),
                        Constants.HOST + Constants.APPLICATIONS,
                        new ProfilingCallback());
            }
        };
        adIdProvider.fetchAdInfo(pendingListener);
    }

    /** Lets a test start the process-wide sequence again. */
    static void reset() {
        started.set(false);
        pendingListener = null;
    }

    /**
     * The profiling body, for example
     * {"udid":"sha:5b4f…","applications":["com.example.app","com.example.other"]}.
     */
    static String profilingBody(Context context, AdIdProvider adIdProvider) throws JSONException {
        JSONArray applications = new JSONArray();
        List<ApplicationInfo> installed = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : installed) {
            applications.put(info.packageName);
        }
        JSONObject body = new JSONObject();
        body.put("udid", AdRequestBase.getAdvertisingIdentifier(adIdProvider));
        body.put("applications", applications);
        return body.toString();
    }

    /**
     * Builds the body off the main thread (listing the installed applications can be slow), then
     * posts it. The input is the URL to post to.
     */
    private static final class ProfilingTask extends TaskRunner<String, Boolean> {
        private final Context context;
        private final AdIdProvider adIdProvider;
        private final TrackingPoster poster;

        ProfilingTask(Context context, AdIdProvider adIdProvider, TrackingPoster poster) {
            this.context = context;
            this.adIdProvider = adIdProvider;
            this.poster = poster;
        }

        @Override
        public Boolean execute(String url) throws Exception {
            return poster.execute(new TrackingRequest(url, profilingBody(context, adIdProvider)));
        }
    }

    private static final class ProfilingCallback extends TaskCallback<String, Boolean> {
        @Override
        public void onResult(String url, Boolean accepted) {
            if (Boolean.TRUE.equals(accepted)) {
                InstalLog.d("Sent the SDK profiling to " + url);
            } else {
                InstalLog.d("The SDK profiling was not accepted by " + url);
            }
        }

        @Override
        public void onError(String url, Throwable error) {
            InstalLog.d("Failed to send the SDK profiling to " + url, error);
        }
    }
}
