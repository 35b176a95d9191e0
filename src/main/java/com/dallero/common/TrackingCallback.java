package com.dallero.common;

import com.dallero.common.task.TaskCallback;
import com.dallero.common.util.log.InstalLog;

/**
 * Only logs. The input passed in is the tracked URL.
 */
final class TrackingCallback extends TaskCallback {

    @Override
    public void onError(Object url, Throwable throwable) {
        handleError((String) url, throwable);
    }

    @Override
    public void onResult(Object url, Object downloadString) {
        handleResult((String) url, (String) downloadString);
    }

    public void handleResult(String url, String downloadString) {
        // A null download result counts as a failed hit.
        if (downloadString != null) {
            InstalLog.d("Successfully hit tracking endpoint: " + url);
        } else {
            InstalLog.d("Failed to hit tracking endpoint: " + url);
        }
    }

    public void handleError(String url, Throwable throwable) {
        InstalLog.d("Failed to hit tracking endpoint: " + url + " " + throwable.getMessage());
    }
}
