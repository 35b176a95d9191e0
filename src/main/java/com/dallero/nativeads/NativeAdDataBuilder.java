/*
 * Collects NativeAdData fields through chained setters, each returning this same builder, and
 * passes them all to the package-private NativeAdData constructor in createNativeAdData. Nothing
 * is validated, and unset fields stay null. An instance built here may therefore lack the
 * impression or destination URL that JSON parsing requires.
 */
package com.dallero.nativeads;

public class NativeAdDataBuilder {
    private String appId;
    private String iconImageUrl;
    private String mainImageUrl;
    private String clickDestinationUrl;
    private String callToAction;
    private String title;
    private String promoText;
    private Float rating;
    private String text;
    private String category;
    private String impressionTracker;
    private String slotType;
    private String featuredDescription;
    /**
     * Stored as given, without copying; calling screenshots() with no arguments stores an empty
     * array, not null.
     */
    private NativeScreenShot[] screenshots;
    /**
     * Boxed like rating; left null when never set, which NativeAdData.writeToParcel writes as -1.
     */
    private Long downloads;

    public NativeAdDataBuilder() { }

    public NativeAdDataBuilder appId(String appId) {
        this.appId = appId;
        return this;
    }

    public NativeAdDataBuilder iconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
        return this;
    }

    public NativeAdDataBuilder mainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
        return this;
    }

    public NativeAdDataBuilder clickDestinationUrl(String clickDestinationUrl) {
        this.clickDestinationUrl = clickDestinationUrl;
        return this;
    }

    public NativeAdDataBuilder callToAction(String callToAction) {
        this.callToAction = callToAction;
        return this;
    }

    public NativeAdDataBuilder title(String title) {
        this.title = title;
        return this;
    }

    public NativeAdDataBuilder promoText(String promoText) {
        this.promoText = promoText;
        return this;
    }

    public NativeAdDataBuilder rating(Float rating) {
        this.rating = rating;
        return this;
    }

    public NativeAdDataBuilder text(String text) {
        this.text = text;
        return this;
    }

    public NativeAdDataBuilder featuredDescription(String featuredDescription) {
        this.featuredDescription = featuredDescription;
        return this;
    }

    public NativeAdDataBuilder slotType(String slotType) {
        this.slotType = slotType;
        return this;
    }

    public NativeAdDataBuilder downloads(Long downloads) {
        this.downloads = downloads;
        return this;
    }

    public NativeAdDataBuilder category(String category) {
        this.category = category;
        return this;
    }

    public NativeAdDataBuilder impressionTracker(String impressionTracker) {
        this.impressionTracker = impressionTracker;
        return this;
    }

    public NativeAdDataBuilder screenshots(NativeScreenShot ...screenshots) {
        this.screenshots = screenshots;
        return this;
    }

    /**
     * Can be called repeatedly; each call makes a new NativeAdData from the current values, and
     * all of them share the same screenshots array reference.
     */
    public NativeAdData createNativeAdData() {
        return new NativeAdData(appId, iconImageUrl, mainImageUrl, clickDestinationUrl, callToAction, title, promoText, rating, text, category, impressionTracker, screenshots, slotType, downloads, featuredDescription);
    }
}
