package com.dallero.common;

import com.dallero.common.task.TaskCallback;
import com.dallero.common.util.log.InstalLog;

/**
 * Only logs. The context object passed in is the tracked URL.
 */
final class TrackingCallback extends TaskCallback {

    @Override
    public void onError(Object context, Throwable throwable) {
        handleError((String) context, throwable);
    }

    @Override
    public void onResult(Object context, Object downloadString) {
        handleResult((String) context, (String) downloadString);
    }

    public void handleResult(String context, String downloadString) {
        // A null download result counts as a failed hit.
        if (downloadString != null) {
            InstalLog.d("Successfully hit tracking endpoint: " + context);
        } else {
            InstalLog.d("Failed to hit tracking endpoint: " + context);
        }
    }

    public void handleError(String context, Throwable throwable) {
        InstalLog.d("Failed to hit tracking endpoint: " + context + " " + throwable.getMessage());
    }
}
