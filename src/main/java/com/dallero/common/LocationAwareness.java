package com.dallero.common;

/**
 * How much of the device location an ad request may carry.
 */
public enum LocationAwareness {
    /** The last known location as the device reports it. */
    NORMAL,
    /** Latitude and longitude truncated to the precision given (digits after the decimal point). */
    TRUNCATED,
    /** No location at all. */
    DISABLED
}
