package com.dallero.common;

import android.content.Context;

import com.dallero.common.util.ClassAvailability;
import com.dallero.common.util.ReflectiveCall;

/**
 * Reaches Google Play Services only by reflection, so this code runs even when that library is
 * absent.
 */
public class AdvertisingIdHelper {
    /**
     * Wrapper method for Google Play Services calls.
     */
    static String getIdFromInfo(Object adInfo, String defaultValue) {
        // Any reflection failure, including a missing method or a wrong return type, yields the
        // default.
        String advertisingId;
        try {
            ReflectiveCall getId = new ReflectiveCall(adInfo, "getId");
            advertisingId = (String) getId.invoke();
        } catch (Exception exception) {
            advertisingId = defaultValue;
        }
        return advertisingId;
    }

    /**
     * Returns the default when the call fails or returns null.
     */
    static boolean isLimitAdTrackingFromInfo(Object adInfo, boolean defaultValue) {
        boolean isLimitAdTrackingEnabled = defaultValue;
        try {
            ReflectiveCall isLimitAdTrackingEnabledCall = new ReflectiveCall(adInfo, "isLimitAdTrackingEnabled");
            Boolean limitAdTracking = (Boolean) isLimitAdTrackingEnabledCall.invoke();
            if (limitAdTracking != null) {
                isLimitAdTrackingEnabled = limitAdTracking;
            }
        } catch (Exception exception) {
        }
        return isLimitAdTrackingEnabled;
    }

    /**
     * Checks whether Google Play Services is available.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            // Catching Throwable also turns linkage errors from absent classes into false.
            Object statusCode = new ReflectiveCall(null, "isGooglePlayServicesAvailable").forClass(Class.forName("com.google.android.gms.common.GooglePlayServicesUtil")).withArgument(Context.class, context).invoke();
            // 0 is the success status code
            return statusCode != null && (Integer) statusCode == 0;
        } catch (Throwable exception) {
        }
        return false;
    }

    /**
     * Generates an ad info object via Google Play Services consisting of the advertising identifier
     * and a "do not track" preference.
     */
    public static Object getAdvertisingIdInfo(Context context) throws Exception {
        // A blocking call whose exceptions go to the caller. Within this package AdInfoFetchTask
        // catches them.
        return new ReflectiveCall(null, "getAdvertisingIdInfo").forClass(Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")).withArgument(Context.class, context).invoke();
    }

    public static boolean isAdvertisingIdClientAvailable() {
        return ClassAvailability.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient");
    }
}
