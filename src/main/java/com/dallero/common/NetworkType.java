package com.dallero.common;

public enum NetworkType
{
    UNKNOWN,
    ETHERNET,
    WIFI,
    MOBILE;

    /**
     * Maps ConnectivityManager type numbers to a category. Any type not listed becomes UNKNOWN.
     */
    public static NetworkType fromConnectionType(int ct)
    {
        switch (ct) {
            case 0: // ConnectivityManager.TYPE_MOBILE:
            case 2: // ConnectivityManager.TYPE_MOBILE_MMS:
            case 3: // ConnectivityManager.TYPE_MOBILE_SUPL:
            case 4: // ConnectivityManager.TYPE_MOBILE_DUN:
            case 5: // ConnectivityManager.TYPE_MOBILE_HIPRI:
                return MOBILE;
            case 1: // ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case 9: // ConnectivityManager.TYPE_ETHERNET:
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
