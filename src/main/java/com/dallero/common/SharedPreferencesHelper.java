package com.dallero.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file, kept apart from the host app's preferences.
 */
public final class SharedPreferencesHelper {

    static final String PREFERENCES_NAME = "com.dallero.sdk.settings";

    private SharedPreferencesHelper() {
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
