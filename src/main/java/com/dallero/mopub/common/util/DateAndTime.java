package com.dallero.mopub.common.util;

import java.util.Date;
import java.util.TimeZone;

/**
 * The clock and time zone the ad request reports.
 */
public final class DateAndTime {

    private DateAndTime() {
    }

    public static TimeZone localTimeZone() {
        return TimeZone.getDefault();
    }

    public static Date now() {
        return new Date();
    }
}
