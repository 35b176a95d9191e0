package com.dallero.mopub.mobileads;

/**
 * States of an MraidView: LOADING until the page has finished, DEFAULT where the publisher placed
 * it, EXPANDED over the whole screen, HIDDEN once an interstitial has closed.
 */
public enum ViewState {
    LOADING,
    DEFAULT,
    EXPANDED,
    HIDDEN
}
