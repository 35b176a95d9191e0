package com.dallero.common;

/**
 * Source of the identifiers an ad request carries: the advertising id, its limit-tracking flag and
 * the fallback id used when there is no advertising id.
 */
public interface AdIdProvider {

    String getAdId();

    String getFallbackId();

    boolean isLimitAdTracking();

    /**
     * Makes sure the advertising info is there, then calls the listener.
     */
    void fetchAdInfo(FetchAdInfoListener listener);

    void refreshAdInfo();
}
