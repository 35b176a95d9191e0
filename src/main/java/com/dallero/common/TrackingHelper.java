package com.dallero.common;

import com.dallero.common.task.RequestExecutor;
import com.dallero.common.util.ConnectionManager;
import com.dallero.nativeads.StringDownloader;

public class TrackingHelper {
    /**
     * Downloads a tracking URL and only logs the outcome. A null or empty URL is ignored.
     */
    public static void sendTrackingRequest(String url,ConnectionManager connection,
                                    RequestExecutor requestExecutor) {
        if(url == null || url.length() == 0)
            return;

        StringDownloader downloader = new StringDownloader(connection);
        TrackingCallback callback = new TrackingCallback();

        requestExecutor.execute(downloader,url,callback);
    }

}
