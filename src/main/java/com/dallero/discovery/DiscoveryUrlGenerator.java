package com.dallero.discovery;

import com.dallero.common.AdIdProvider;
import com.dallero.common.util.DeviceInfo;

import java.text.MessageFormat;

public class DiscoveryUrlGenerator {

    private AdIdProvider gpsHelper;
    private DeviceInfo deviceInfoManager;
    private String url;

    public DiscoveryUrlGenerator(AdIdProvider gpsHelper, DeviceInfo deviceInfoManager, String url, String adUnit) {
        this.gpsHelper = gpsHelper;
        this.deviceInfoManager = deviceInfoManager;
        // adUnit becomes the first query parameter, unencoded, so every later parameter starts
        // with "&".
        this.url = url + "?layout_id=" + adUnit;
    }

    public String generateUrlString(){
        String gpsParameters = "";
        String gaid = gpsHelper.getAdId();
        // gaid and dnt are added only when an advertising id is available. The boolean dnt is
        // rendered as "true" or "false".
        if(gaid != null) {
            gpsParameters = MessageFormat.format("&gaid={0}&dnt={1}",
                    gaid,
                    gpsHelper.isLimitAdTracking());
        }

        // url is part of the MessageFormat pattern, so a quote or brace in url or adUnit changes
        // the output. The numbers are pre-stringified because MessageFormat would render 1080 as
        // "1,080".
        return MessageFormat.format(url+"&sc_w={0}&sc_h={1}&scd={2}&android_id={3}{4}&ad_type={5}",
                Integer.toString(deviceInfoManager.getScreenWidth()),
                Integer.toString(deviceInfoManager.getScreenHeight()),
                Float.toString(deviceInfoManager.getScreenDensity()),
                gpsHelper.getFallbackId(),
                gpsParameters,
                "MOBILE_NATIVE");
    }
}
