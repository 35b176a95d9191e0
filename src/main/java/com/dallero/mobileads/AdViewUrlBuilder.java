package com.dallero.mobileads;

import com.dallero.common.AdIdProvider;
import com.dallero.common.AdRequestBase;
import com.dallero.common.Constants;
import com.dallero.common.util.DeviceInfo;

/**
 * Builds the request URL of a banner or interstitial creative.
 */
class AdViewUrlBuilder extends AdRequestBase {

    AdViewUrlBuilder(AdIdProvider adIdProvider, DeviceInfo deviceInfo) {
        super(adIdProvider, deviceInfo);
    }

    String buildUrl() {
        return buildRequest(Constants.HOST, Constants.AD_HANDLER).toString();
    }
}
