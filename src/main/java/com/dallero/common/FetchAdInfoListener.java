package com.dallero.common;

/**
 * Called once the advertising info is cached, already present, or could not be fetched.
 */
public interface FetchAdInfoListener {

    void onFetchAdInfoCompleted();
}
