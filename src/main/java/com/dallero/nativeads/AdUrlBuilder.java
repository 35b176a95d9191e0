/*
 * Builds the HTTPS ad request URL from the inherited base request and adds an ad type; a positive
 * count requests several ads as a parametric offerwall, otherwise one native ad.
 */
package com.dallero.nativeads;

import com.dallero.common.AdIdProvider;
import com.dallero.common.AdRequestBase;
import com.dallero.common.AdRequestParameter;
import com.dallero.common.Constants;
import com.dallero.common.UrlBuilder;
import com.dallero.common.util.DeviceInfo;

class AdUrlBuilder extends AdRequestBase {

    public AdUrlBuilder(AdIdProvider adIdProvider, String adUnitId, DeviceInfo deviceInfo){
        super(adIdProvider,adUnitId,deviceInfo);
    }

    public String buildUrl(int count){
        UrlBuilder urlBuilder = buildRequest(Constants.HOST_HTTPS, Constants.AD_HANDLER);
        // For example, count 3 adds SLOTS as 3 with the offerwall type; count 0 or below sends no
        // SLOTS parameter and uses MOBILE_NATIVE.
        if(count > 0){
            urlBuilder.addParam(AdRequestParameter.SLOTS,count);
        }
        String adType = count > 0 ? "MOBILE_NATIVE_PARAMETRIC_OFFERWALL" : "MOBILE_NATIVE";
        urlBuilder.addParam(AdRequestParameter.AD_TYPE,adType);
        return urlBuilder.toString();
    }
}
