/*
 * Load callbacks; true from onFail or onStartLoading replaces the built-in display.
 */
package com.dallero.discovery;

public interface DiscoveryWebViewListener {
    boolean onFail();
    void onLoaded();

    boolean onStartLoading();
}
