package com.dallero.common;

/**
 * Error codes reported for failed ad requests. toString returns the readable message, not the
 * constant name.
 */
public enum AdErrorCode {
    /**
     * The ad request was processed, but there was no ad to serve.
     */
    EMPTY_AD("No ads to serve"),

    /**
     * The ad unit has no inventory to deliver.
     */
    NO_FILL("No inventory."),

    /**
     * The ad server could not be reached.
     */
    SERVER_ERROR("Unable to connect to adserver."),

    /**
     * The ad request was cancelled.
     */
    CANCELLED("Ad request was cancelled."),

    /**
     * The ad request failed due to an invalid internal state.
     */
    NETWORK_INVALID_STATE("Ad request failed due to invalid internal state."),


    MRAID_LOAD_ERROR("Error loading MRAID ad."),

    /**
     * Generic error
     */
    UNSPECIFIED("Unspecified error."),

    /**
     * Specific error. Ad Unit is not allowed to show this type of ad
     */
    WRONG_ADUNIT("Ad unit is not allowed to show the selected ad type"),


    INTERNAL_ERROR("Internal error");




    private final String mMessage;

    AdErrorCode(String message) {
        mMessage = message;
    }

    /**
     * Logging or string concatenation therefore shows the message text rather than the enum name.
     */
    @Override
    public String toString() {
        return mMessage;
    }
}
