package com.dallero.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dallero.common.LocationAwareness;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The device, network and app facts an ad request carries. Every getter reads the current state;
 * nothing is cached. A fact the device does not give (no permission, no telephony) comes back as
 * null, an empty string or -1, which the request builder leaves out.
 */
public class DeviceInfo {

    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private final Context context;
    private final ParamEncoder paramEncoder = new ParamEncoder();

    /**
     * Keeps the application context where there is one, so that a long-lived DeviceInfo does not
     * hold an activity. A null context is accepted here and fails in the getters (the ad classes
     * check their context only after building their collaborators).
     */
    public DeviceInfo(Context context) {
        Context application = context == null ? null : context.getApplicationContext();
        this.context = application != null ? application : context;
    }

    public ParamEncoder getParamEncoder() {
        return paramEncoder;
    }

    /**
     * "p" portrait, "l" landscape, "s" square, "u" undefined.
     */
    @SuppressWarnings("deprecation")
    public String getOrientation() {
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return "p";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "l";
            case Configuration.ORIENTATION_SQUARE:
                return "s";
            default:
                return "u";
        }
    }

    /** The display's logical density, for example 1.5 for hdpi or 2.0 for xhdpi. */
    public float getScreenDensity() {
        return displayMetrics().density;
    }

    public int getScreenWidth() {
        return displayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return displayMetrics().heightPixels;
    }

    /**
     * MCC followed by MNC ("310260"), from the registered network or else from the SIM; empty when
     * there is neither.
     */
    public String getNetworkOperator() {
        TelephonyManager telephony = telephony();
        if (telephony == null) {
            return null;
        }
        String operator = telephony.getNetworkOperator();
        return TextUtils.isEmpty(operator) ? telephony.getSimOperator() : operator;
    }

    public String getCountryIso() {
        TelephonyManager telephony = telephony();
        if (telephony == null) {
            return null;
        }
        String iso = telephony.getNetworkCountryIso();
        return TextUtils.isEmpty(iso) ? telephony.getSimCountryIso() : iso;
    }

    public String getCarrierName() {
        TelephonyManager telephony = telephony();
        return telephony == null ? null : telephony.getNetworkOperatorName();
    }

    /**
     * The active network's ConnectivityManager type number (TYPE_WIFI, TYPE_MOBILE...), or -1 when
     * there is no active network or it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public int getConnectionType() {
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info == null ? -1 : info.getType();
        } catch (SecurityException e) {
            // No ACCESS_NETWORK_STATE permission.
            return -1;
        }
    }

    /** The host app's versionName, or null when it has none. */
    public String getAppVersion() {
        PackageInfo info = packageInfo(context.getPackageName());
        return info == null ? null : info.versionName;
    }

    public boolean isTwitterInstalled() {
        return packageInfo(TWITTER_PACKAGE) != null;
    }

    /**
     * The newest last known location of the GPS and network providers that the app may read, or
     * null. DISABLED gives null; TRUNCATED cuts latitude and longitude to {@code precision} digits
     * after the decimal point (a negative precision counts as 0); NORMAL gives it as it is.
     */
    public Location getLocation(int precision, LocationAwareness awareness) {
        if (awareness == LocationAwareness.DISABLED) {
            return null;
        }
        Location location = lastKnownLocation();
        if (location == null || awareness != LocationAwareness.TRUNCATED) {
            return location;
        }
        Location truncated = new Location(location);
        truncated.setLatitude(truncate(location.getLatitude(), precision));
        truncated.setLongitude(truncate(location.getLongitude(), precision));
        return truncated;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        boolean fine = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarse = fine || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location gps = fine ? lastKnownLocation(manager, LocationManager.GPS_PROVIDER) : null;
        Location network = coarse ? lastKnownLocation(manager, LocationManager.NETWORK_PROVIDER) : null;
        if (gps == null) {
            return network;
        }
        if (network == null) {
            return gps;
        }
        return gps.getTime() >= network.getTime() ? gps : network;
    }

    private static Location lastKnownLocation(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // The provider does not exist on this device.
            return null;
        }
    }

    private static double truncate(double value, int precision) {
        return BigDecimal.valueOf(value).setScale(Math.max(0, precision), RoundingMode.DOWN).doubleValue();
    }

    private boolean hasPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PackageInfo packageInfo(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private DisplayMetrics displayMetrics() {
        return context.getResources().getDisplayMetrics();
    }
}
