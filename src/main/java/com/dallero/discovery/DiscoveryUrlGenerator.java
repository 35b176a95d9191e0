/*
 * Builds the discovery page URL from a fixed base with layout_id, then screen width, height and
 * density, a fallback id, optional advertising-id parameters and a fixed ad type, all filled in
 * with MessageFormat.
 */
package com.dallero.discovery;

import com.dallero.common.AdIdProvider;
import com.dallero.common.util.DeviceInfo;

import java.text.MessageFormat;

public class DiscoveryUrlGenerator {

    private AdIdProvider adIdProvider;
    private DeviceInfo deviceInfo;
    private String url;

    public DiscoveryUrlGenerator(AdIdProvider adIdProvider, DeviceInfo deviceInfo, String url, String adUnit) {
        this.adIdProvider = adIdProvider;
        this.deviceInfo = deviceInfo;
        // Since layout_id is already the first query parameter, every later parameter starts with
        // &.
        this.url = url + "?layout_id=" + adUnit;
    }

    public String generateUrlString(){
        String adIdParameters = "";
        String gaid = adIdProvider.getAdId();
        // With no advertising id, the gaid and dnt pair is left out and placeholder {4} becomes
        // empty.
        if(gaid != null) {
            adIdParameters = MessageFormat.format("&gaid={0}&dnt={1}",
                    gaid,
                    adIdProvider.isLimitAdTracking());
        }

        // Numbers are turned into strings first so that MessageFormat applies no locale grouping;
        // a width of 1080 stays 1080, not 1,080.
        return MessageFormat.format(url+"&sc_w={0}&sc_h={1}&scd={2}&android_id={3}{4}&ad_type={5}",
                Integer.toString(deviceInfo.getScreenWidth()),
                Integer.toString(deviceInfo.getScreenHeight()),
                Float.toString(deviceInfo.getScreenDensity()),
                adIdProvider.getFallbackId(),
                adIdParameters,
                "MOBILE_NATIVE");
    }
}
