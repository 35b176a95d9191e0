/*
 * Implements every FeaturedAlertListener callback as an empty method, so a caller can extend it
 * and override only the events it cares about while the rest are ignored.
 */
package com.dallero.nativeads;

// provides a default implementation that does nothing
public class DefaultFeaturedAlertListener implements FeaturedAlertListener {

	@Override
	public void onFeaturedAlertLoaded(InstalFeaturedAlert alert) {
	}

	@Override
	public void onFeaturedAlertFailed(InstalFeaturedAlert alert, NativeErrorCode errorCode) {
	}

	@Override
	public void onFeaturedAlertShown(InstalFeaturedAlert alert) {
	}

	@Override
	public void onFeaturedAlertClicked(InstalFeaturedAlert alert) {
	}

	@Override
	public void onFeaturedAlertDismissed(InstalFeaturedAlert alert) {
	}
}
