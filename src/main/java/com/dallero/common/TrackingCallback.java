package com.dallero.common;

import com.dallero.common.task.TaskCallback;
import com.dallero.common.util.log.InstalLog;

/**
 * Only logs. The input passed in is the tracked URL.
 */
final class TrackingCallback extends TaskCallback<String, String> {

    @Override
    public void onError(String url, Throwable throwable) {
        handleError(url, throwable);
    }

    @Override
    public void onResult(String url, String downloadString) {
        handleResult(url, downloadString);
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
