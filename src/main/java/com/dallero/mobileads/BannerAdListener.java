/*
 * Callbacks a banner view fires on load, failure and click, and when its ad expands or collapses.
 */
package com.dallero.mobileads;

import com.dallero.common.AdErrorCode;

public interface BannerAdListener {
    void onBannerLoaded(InstalAdView banner);
    void onBannerFailed(InstalAdView banner, AdErrorCode errorCode);
    void onBannerClicked(InstalAdView banner);
    void onBannerExpanded(InstalAdView banner);
    void onBannerCollapsed(InstalAdView banner);
}
