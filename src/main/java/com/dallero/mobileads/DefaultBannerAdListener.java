/*
 * A BannerAdListener whose callbacks all do nothing, so a subclass overrides only the banner
 * events it needs.
 */
package com.dallero.mobileads;

import com.dallero.common.AdErrorCode;

public class DefaultBannerAdListener implements BannerAdListener {
    @Override
    public void onBannerLoaded(InstalAdView banner) {
    }

    @Override
    public void onBannerFailed(InstalAdView banner, AdErrorCode errorCode) {
    }

    @Override
    public void onBannerClicked(InstalAdView banner) {
    }

    @Override
    public void onBannerExpanded(InstalAdView banner) {
    }

    @Override
    public void onBannerCollapsed(InstalAdView banner) {
    }
}
