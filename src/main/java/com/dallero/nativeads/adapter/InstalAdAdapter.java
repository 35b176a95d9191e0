/*
 * Loads ads for the wrapping adapter through InstalNativeAd. It keeps one instance per ad unit id
 * and reuses it for every slot of that unit. setAdParameters and setFakeRequest store their values
 * for ads made later and also push them to ads already made. Each request's listener stores the
 * response in the slot's wrapper and updates the view holder only while it still shows that slot.
 */
package com.dallero.nativeads.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dallero.common.AdParameters;
import com.dallero.nativeads.InstalNativeAd;
import com.dallero.nativeads.InstalNativeAdListener;
import com.dallero.nativeads.NativeErrorCode;
import com.dallero.nativeads.NativeResponse;

import java.util.HashMap;
import java.util.Map;

public class InstalAdAdapter extends AdAdapter<NativeResponse, NativeErrorCode> {

    /**
     * Keyed by ad unit id; destroy and the setters walk all values.
     */
    private Map<String, InstalNativeAd> nativeAds = new HashMap<>();
    private AdParameters adParameters;
    private String template;
    private String dimensions;

    public InstalAdAdapter(Context context, BaseAdapter wrappedAdapter, AdStrategy adStrategy, InstalAdViewHolderFactory... instalAdViewHolderFactory) {
        super(context, wrappedAdapter, adStrategy, instalAdViewHolderFactory);
    }

    @Override
    protected void makeRequest(String adUnit, final AdViewHolder<NativeResponse, NativeErrorCode> adViewHolder, final AdResponseWrapper<NativeResponse> item) {
        InstalNativeAd nativeAd = nativeAds.get(adUnit);

        if (nativeAd == null) {
            nativeAd = new InstalNativeAd(context, adUnit);

            nativeAds.put(adUnit, nativeAd);

            nativeAd.setAdParameters(adParameters);
            // A null template leaves the new ad making normal requests.
            if(template != null) {
                nativeAd.setFakeRequest(template, dimensions);
            }
        }

        nativeAd.makeMultiAdsRequest(new InstalNativeAdListener() {
            @Override
            public void onLoad(NativeResponse nativeResponse) {
                // Stored whether or not the holder still shows this slot, so scrolling back shows
                // the ad from the wrapper without a new request.
                item.setNativeResponse(nativeResponse);

                // Holders are recycled while scrolling. If this one now shows another position,
                // updating it would put this ad in the wrong row.
                if (adViewHolder.getPosition() == item.getPosition()) {
                    adViewHolder.onLoad(nativeResponse);
                }
            }

            @Override
            public void onFail(NativeErrorCode errorCode) {
                // On failure the item keeps a null response with its request flag set. Revisiting
                // the slot shows the loading state and sends no new request. As in onLoad, the
                // failure shows only while the holder still displays this slot.
                if (adViewHolder.getPosition() == item.getPosition()) {
                    adViewHolder.onFail(errorCode);
                }
            }
        });
    }

    /**
     * Releases every cached ad instance.
     */
    @Override
    public void destroy() {
        super.destroy();

        for (InstalNativeAd ad : nativeAds.values()) {
            ad.destroy();
        }
    }

    public void setAdParameters(AdParameters adParameters) {
        this.adParameters = adParameters;

        for (InstalNativeAd ad : nativeAds.values()) {
            ad.setAdParameters(adParameters);
        }
    }

    public void setFakeRequest(String template, String dimensions) {
        this.template = template;
        this.dimensions = dimensions;
        for (InstalNativeAd ad : nativeAds.values()) {
            ad.setFakeRequest(template, dimensions);
        }
    }

}
