package com.dallero.nativeads;

/**
 * Error codes reported for failed native ad requests. toString returns the readable message, not
 * the constant name.
 */
public enum NativeErrorCode {
    UNSPECIFIED("Unspecified error."),

    CONNECTION_ERROR("Unable to connect to the ad server."),

    INVALID_JSON("The ad server returned an invalid response."),

    SERVER_ERROR("The ad server returned a server error."),

    WRONG_ADUNIT("Ad unit is not allowed to show the selected ad type"),

    EMPTY_AD("No ads to serve"),

    UNEXPECTED_RESPONSE_CODE("The ad server returned an unexpected response code.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
