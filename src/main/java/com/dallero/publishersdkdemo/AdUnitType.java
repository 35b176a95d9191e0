/*
 * Lists the ad formats the demo shows. Each constant holds a title, a factory that builds the
 * Fragment for a list of units of that type, a dimensions string matched against AdUnit's type,
 * and a view id. Gson maps the SerializedName values to constants; NATIVE1 and NATIVE2 have none,
 * so Gson matches their constant names. fromDimensions does the reverse lookup from a dimensions
 * string.
 */
package com.dallero.publishersdkdemo;

import android.support.v4.app.Fragment;

import com.google.gson.annotations.SerializedName;
import com.dallero.publishersdkdemo.banner.BannerFragment;
import com.dallero.publishersdkdemo.interstitial.InterstitialFragment;
import com.dallero.publishersdkdemo.nativeads.apps.DailyListFragment;
import com.dallero.publishersdkdemo.nativeads.news.NewsListFragment;

import java.util.List;

import rx.functions.Func2;

public enum AdUnitType {
    /**
     * Each factory runs only when getFactory's result is called with a unit list and a type.
     * Banner and expandable share BannerFragment, and interstitial and overlay share
     * InterstitialFragment.
     */
    @SerializedName("MOBILE_BANNER") BANNER("Banner", (adUnits, adUnitType) -> BannerFragment.newInstance(adUnits, adUnitType), "MOBILE_BANNER", R.id.recycler_banner),
    @SerializedName("MOBILE_EXPANDABLE") EXPANDABLE("Expandable", (adUnits, adUnitType) -> BannerFragment.newInstance(adUnits, adUnitType), "MOBILE_EXPANDABLE", R.id.recycler_expandable),
    @SerializedName("MOBILE_INTERSTITIAL") INTERSTITIAL("Interstitial", (adUnits, adUnitType) -> InterstitialFragment.newInstance(adUnits, adUnitType), "MOBILE_INTERSTITIAL", R.id.recycler_interstitial),
    @SerializedName("MOBILE_OVERLAY") OVERLAY("Overlay", (adUnits, adUnitType) -> InterstitialFragment.newInstance(adUnits, adUnitType), "MOBILE_OVERLAY", R.id.recycler_overlay),
    /**
     * The native types carry 0 as their view id.
     */
    NATIVE1("Native 1", (adUnits, adUnitType) -> NewsListFragment.newInstance(adUnits, adUnitType), "NATIVE1", 0),
    NATIVE2("Native 2", (adUnits, adUnitType) -> DailyListFragment.newInstance(adUnits, adUnitType), "NATIVE2", 0),
    @SerializedName("MOBILE_FEATURED_ALERT") NATIVE_ALERT("Native alert", (adUnits, adUnitType) -> FeaturedAlertFragment.newInstance(adUnits, adUnitType), "MOBILE_FEATURED_ALERT", 0);

    private String title;
    private Func2<List<AdUnit>, AdUnitType, Fragment> factory;
    private String dimensions;
    private int recyclerViewId;

    AdUnitType(String title, Func2<List<AdUnit>, AdUnitType, Fragment> factory, String dimensions, int recyclerViewId) {
        this.title = title;
        this.factory = factory;
        this.dimensions = dimensions;
        this.recyclerViewId = recyclerViewId;
    }

    public String getTitle() {
        return title;
    }

    public Func2<List<AdUnit>, AdUnitType, Fragment> getFactory() {
        return factory;
    }

    public String getDimensions() {
        return dimensions;
    }

    public int getRecyclerViewId() {
        return recyclerViewId;
    }

    /**
     * Linear scan over all constants; "MOBILE_OVERLAY" returns OVERLAY. equals is called on the
     * constant's string, so a null argument returns null without throwing. Unmatched input is
     * printed to standard output and returns null, which callers must handle.
     */
    public static AdUnitType fromDimensions(String dimensions) {
        for (AdUnitType adUnitType : values()) {
            if (adUnitType.getDimensions().equals(dimensions)) {
                return adUnitType;
            }
        }

        System.out.println(dimensions);

        return null;
    }
}
