/*
 * Data model of one ad unit, filled by Gson from JSON; the SerializedName annotations map JSON
 * keys to fields. @Parcel marks it for Parceler. The fields are package-private, so the parcelable
 * wrapper in this package can read and set them directly.
 */
package com.dallero.publishersdkdemo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class AdUnit {

    @SerializedName("adunit_id")
    String id;

    String name;

    String description;

    /**
     * Holds a dimensions string, which AdUnitType.fromDimensions matches to a type.
     */
    @SerializedName("dimensions")
    String type;

    @SerializedName("template")
    String templateName;

    @SerializedName("background_url")
    String backgroundUrl;

    @SerializedName("screenshot_url_01")
    String screenshotUrl;

    public AdUnit() {
    }

    public AdUnit(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public AdUnit(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public AdUnit(String id, String name, String description, AdUnitType type) {
        this.id = id;
        this.name = name;
        this.description = description;
        // Stores the type's dimensions string, not the enum itself; a null type throws
        // NullPointerException here.
        this.type = type.getDimensions();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    @Override
    public String toString() {
        // The string form is only the name, and null when no name was set.
        return name;
    }

}
