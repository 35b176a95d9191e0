package com.dallero.common;

public class Constants {

    public final static String LOGTAG = "AdSdk";

    public final static String SDK_VERSION = "1.0.25";

    /**
     * These hosts and paths are mutable statics, so they can be changed at runtime. A request URL
     * is formed as host plus handler path.
     */
    public static String HOST = "http://ads.sdkhost.example";
    public static String HOST_HTTPS = "https://ads.sdkhost.example";

    public static String DISCOVERY_JSON = "https://wall.sdkhost.example/serve/json/";
    public static String DISCOVERY_WEB_VIEW = "https://wall.sdkhost.example/serve/html/";

    public static String AD_HANDLER = "/servead/sdk/android/";
    public static String APPLICATIONS = "/api/v1/profiling/applications";




}
