package com.dallero.nativeads;

/**
 * What TrackingPoster sends: the URL to POST to and the UTF-8 text body.
 */
public class TrackingRequest {

    public final String url;
    public final String body;

    public TrackingRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
