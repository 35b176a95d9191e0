package com.dallero.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AdInfoStorage {
    /**
     * Counts as cached only when both keys exist, since storeAdInfo writes them together.
     */
    public static boolean isAdInfoCached(Context context) {
        SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences(context);
        return preferences.contains("advertisingId") && preferences.contains("isLimitAdTrackingEnabled");
    }

    public static void storeAdInfo(Context context, Object adInfo) {
        // A failed lookup yields a null ID here, and the limit-tracking flag defaults to false.
        String advertisingId = AdvertisingIdHelper.getIdFromInfo(adInfo, null);
        boolean isLimitAdTracking = AdvertisingIdHelper.isLimitAdTrackingFromInfo(adInfo, false);
        SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences(context);
        // commit writes synchronously; within this package it is called from the background fetch
        // task.
        preferences.edit().putString("advertisingId", advertisingId).putBoolean("isLimitAdTrackingEnabled", isLimitAdTracking).commit();
    }

    public static boolean isLimitAdTrackingEnabled(Context context) {
        SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences(context);
        return preferences.getBoolean("isLimitAdTrackingEnabled", false);
    }

    public static String getAdvertisingId(Context context) {
        return SharedPreferencesHelper.getSharedPreferences(context).getString("advertisingId", null);
    }

}
