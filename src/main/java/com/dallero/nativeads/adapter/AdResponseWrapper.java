/*
 * Holds one ad slot's state: the list position it belongs to, whether a request has been sent, and
 * the loaded response, which stays null until one arrives.
 */
package com.dallero.nativeads.adapter;

public class AdResponseWrapper<R> {

    private R nativeResponse;

    private int position;

    private boolean requestExecuted;

    public AdResponseWrapper(int position) {
        this.position = position;
    }

    public R getNativeResponse() {
        return nativeResponse;
    }

    public void setNativeResponse(R nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public int getPosition() {
        return position;
    }

    public boolean isRequestExecuted() {
        return requestExecuted;
    }

    public void setRequestExecuted(boolean requestExecuted) {
        this.requestExecuted = requestExecuted;
    }

}
