package com.dallero.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells whether the device is online and opens the SDK's HTTP connections. A disabled manager
 * (the layout editor) reports no connection and opens none.
 */
public class ConnectionManager {

    private static final int TIMEOUT_MILLIS = 10000;

    private final Context context;
    private final boolean enabled;

    public ConnectionManager(Context context) {
        this(context, true);
    }

    public ConnectionManager(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    public boolean isConnected() {
        if (!enabled || context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public HttpURLConnection openConnection(String url) throws IOException {
        if (!enabled) {
            throw new IOException("Connections are disabled");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }
}
