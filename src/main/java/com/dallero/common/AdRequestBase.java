package com.dallero.common;

import android.location.Location;
import android.os.Build;

import com.dallero.common.util.DeviceInfo;
import com.dallero.mopub.common.util.DateAndTime;
import com.dallero.mopub.common.util.Utils;

import java.text.SimpleDateFormat;

/**
 * Shared builder of the ad request URL from device info, advertising identifiers and targeting
 * parameters.
 */
public abstract class AdRequestBase {
    protected String adUnitId;
    /**
     * Never null, because setAdParameters replaces null with a default instance.
     */
    protected AdParameters adParameters = new AdParametersBuilder().build();
    protected AdIdProvider adInfoProvider;
    protected DeviceInfo deviceInfo;

    private String adType;

    private String templateName;
    private String templateDimensions;

    protected AdRequestBase(AdIdProvider adInfoProvider, DeviceInfo deviceInfo) {
        this.adInfoProvider = adInfoProvider;
        this.deviceInfo = deviceInfo;
    }

    protected AdRequestBase(AdIdProvider adInfoProvider, String adUnitId, DeviceInfo deviceInfo) {
        this.adInfoProvider = adInfoProvider;
        this.adUnitId = adUnitId;
        this.deviceInfo = deviceInfo;
    }

    public void setAdUnitId(String adUnit){
        adUnitId = adUnit;
    }

    public String getAdUnitId(){
        return adUnitId;
    }

    public void setAdParameters(AdParameters adParameters){
        if (adParameters == null) {
            this.adParameters = new AdParametersBuilder().build();
        } else {
            this.adParameters = adParameters;
        }
    }

    /**
     * UrlBuilder drops null or empty values and ignores keys already added. Optional fields can
     * therefore be passed without checks, and the order of the calls decides which value wins.
     */
    protected UrlBuilder buildRequest(String host, String handler) {
        UrlBuilder url = new UrlBuilder(host, handler, deviceInfo.getParamEncoder());


        url.addParam(AdRequestParameter.AD_UNIT_ID, adUnitId);
        url.addParam(AdRequestParameter.SDK_VERSION, Constants.SDK_VERSION);
        url.addParam(AdRequestParameter.DEVICE_MANUFACTURER, Build.MANUFACTURER);
        url.addParam(AdRequestParameter.DEVICE_MODEL, Build.MODEL);
        url.addParam(AdRequestParameter.DEVICE_PRODUCT, Build.PRODUCT);
        url.addParam(AdRequestParameter.OS_VERSION, Build.VERSION.SDK_INT);
        url.addParam(AdRequestParameter.ADVERTISING_ID_OR_ANDROID_ID, getAdvertisingIdentifier(adInfoProvider));


        // The flag is sent only when tracking is limited; its absence means not limited.
        if (adInfoProvider.isLimitAdTracking()) {
            url.addParam(AdRequestParameter.LIMIT_AD_TRACKING_ENABLED, "1");
        }

        url.addParam(AdRequestParameter.TIME_ZONE, getTimeZoneOffset());
        url.addParam(AdRequestParameter.ORIENTATION, deviceInfo.getOrientation());
        url.addParam(AdRequestParameter.DENSITY, deviceInfo.getScreenDensity());
        url.addParam(AdRequestParameter.SCREEN_WIDTH, deviceInfo.getScreenWidth());
        url.addParam(AdRequestParameter.SCREEN_HEIGHT, deviceInfo.getScreenHeight());
        // The first three characters go out as MCC and the rest as MNC. For example, "310260"
        // gives mcc=310 and mnc=260. "31" gives mcc=31 and an empty MNC, which is then dropped.
        String networkOperator = deviceInfo.getNetworkOperator();
        if (!isEmpty(networkOperator)) {
            url.addParam(AdRequestParameter.NETWORK_OPERATOR_MCC, networkOperator.substring(0, getMccLength(networkOperator)));
            url.addParam(AdRequestParameter.NETWORK_OPERATOR_MNC, networkOperator.substring(getMccLength(networkOperator)));
        }
        url.addParam(AdRequestParameter.NETWORK_COUNTRY_ISO, deviceInfo.getCountryIso());
        url.addParam(AdRequestParameter.CARRIER_NAME, deviceInfo.getCarrierName());
        // Sends the NetworkType ordinal, for example WIFI as "2".
        url.addParam(AdRequestParameter.NETWORK_TYPE, NetworkType.fromConnectionType(deviceInfo.getConnectionType()).toString());
        url.addParam(AdRequestParameter.APP_VERSION, deviceInfo.getAppVersion());
        if(deviceInfo.isTwitterInstalled()) {
            url.addParam(AdRequestParameter.TWITTER_INSTALLED, "1");
        }
        // Used for the location lookup only if no ad parameters are set.
        int precision = AdParameters.DEFAULT_LOCATION_PRECISION;
        LocationAwareness awareness = LocationAwareness.NORMAL;

        //Ad Parameters
        if (adParameters != null) {
            url.addParam(AdRequestParameter.KEYWORDS, adParameters.getKeywords());
            // An age of 0 (unset) or a negative age is not sent.
            if (adParameters.getAge() > 0)
                url.addParam(AdRequestParameter.AGE, adParameters.getAge());
            if (adParameters.getGender() != null) {
                url.addParam(AdRequestParameter.GENDER, adParameters.getGender().getParamName());
            }
            precision = adParameters.getLocationPrecision();
            awareness = adParameters.getLocationAwareness();
        }

        //location
        Location location = deviceInfo.getLocation(precision, awareness);
        if (location != null) {
            url.addParam(AdRequestParameter.LATITUDE, location.getLatitude());
            url.addParam(AdRequestParameter.LONGITUDE, location.getLongitude());
            url.addParam(AdRequestParameter.LOCATION_ACCURACY, location.getAccuracy());
        }

        // The dimensions and the fake flag are sent only together with a template name.
        if(!isEmpty(templateName)) {
            url.addParam(AdRequestParameter.FAKE_TEMPLATE_NAME,templateName);
            url.addParam(AdRequestParameter.FAKE_DIMENSIONS,templateDimensions);
            url.addParam(AdRequestParameter.FAKE,"true");
        }

        if(!isEmpty(getAdType())) {
            url.addParam(AdRequestParameter.AD_TYPE, adType);
        }

        return url;
    }

    private boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Capped at the string length so that substring never throws on operator strings shorter than
     * three characters.
     */
    private int getMccLength(String networkOperator) {
        return Math.min(3, networkOperator.length());
    }

    /**
     * Formats the local offset as a "Z" pattern zone, for example "+0100" or "-0500".
     */
    protected static String getTimeZoneOffset() {
        SimpleDateFormat sdf = new SimpleDateFormat("Z");
        sdf.setTimeZone(DateAndTime.localTimeZone());
        return sdf.format(DateAndTime.now());
    }

    /**
     * Prefers "ifa:" plus the advertising ID. Otherwise it uses "sha:" plus the SHA-1 of the
     * fallback ID, or "sha:" alone when that is null too. Public so that the SDK's other requests
     * (the start-up profiling) send the same device identifier.
     */
    public static String getAdvertisingIdentifier(AdIdProvider adInfoProvider) {
        String adId = adInfoProvider.getAdId();
        if (adId != null) {
            return "ifa:" + adId;
        } else {
            String fallbackId = adInfoProvider.getFallbackId();
            return "sha:" + (fallbackId == null ? "" : Utils.sha1(fallbackId));
        }
    }

    public void setTemplate(String template, String dimensions) {
        templateName = template;
        templateDimensions = dimensions;

    }

    public void setAdType(String type) {
        adType = type;
    }

    public String getAdType() {
        return adType;
    }
}
