/*
 * Maps the JSON key names of a native ad response to constants and marks which keys are required.
 * The static block runs after all constants exist and fills requiredKeys with the required names,
 * here impressionurl and destinationurl, which NativeAdData checks before parsing.
 */
package com.dallero.nativeads;

import java.util.HashSet;
import java.util.Set;

public enum NativeResponseParameter {
    IMPRESSION_TRACKER("impressionurl", true),
    APP_ID("app_id", false),
    TITLE("title", false),
    TEXT("text", false),
    CATEGORY("category", false),
    SCREENSHOTS("screenshots", false),
    ICON_IMAGE("iconimage", false),
    MAIN_IMAGE("mainimage", false),
    RATING("rating", false),
    PROMO_TEXT("promotext", false),
    EXTRA("extra", false),
    DOWNLOADS("store_downloads", false),
    SLOT_TYPE("slot_type", false),
    FEATURED_DESCRIPTION("featured_description", false),
    CLICK_DESTINATION("destinationurl", true),
    CALL_TO_ACTION("ctatext", false);

    /**
     * Filled once by the static block below and read by NativeAdData.containsRequiredKeys.
     */
    static Set<String> requiredKeys = new HashSet<String>();
    final String name;
    final boolean required;

    private NativeResponseParameter(String name, boolean required) {
        this.name = name;
        this.required = required;
    }

    /**
     * Linear, case-sensitive match on the JSON name; returns null for any unknown key, and
     * NativeAdData skips such keys.
     */
    static NativeResponseParameter from(String name) {
        for(NativeResponseParameter adResponseParam : values()) {
            if(adResponseParam.name.equals(name)) {
                return adResponseParam;
            }
        }

        return null;
    }

    static {
        for(NativeResponseParameter parameter : values()) {
            if(parameter.required) {
                requiredKeys.add(parameter.name);
            }
        }
    }

    public String getName() {
        return this.name;
    }
}
