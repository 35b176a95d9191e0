package com.dallero.common;

import android.net.ConnectivityManager;

public enum NetworkType
{
    UNKNOWN,
    ETHERNET,
    WIFI,
    MOBILE;

    /**
     * Maps ConnectivityManager type numbers to a category. Any type not listed becomes UNKNOWN.
     */
    public static NetworkType fromConnectionType(int connectionType)
    {
        switch (connectionType) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return ETHERNET;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Returns the ordinal, so reordering the constants changes the value sent: UNKNOWN=0,
     * ETHERNET=1, WIFI=2, MOBILE=3.
     */
    @Override
    public String toString()
    {
        return Integer.toString(ordinal());
    }
}
