/*
 * Declares the five events an InstalFeaturedAlert reports: loaded, failed with an error code,
 * shown, clicked and dismissed, each passing the alert itself.
 */
package com.dallero.nativeads;

public interface FeaturedAlertListener {

	void onFeaturedAlertLoaded(InstalFeaturedAlert alert);

	void onFeaturedAlertFailed(InstalFeaturedAlert alert, NativeErrorCode errorCode);

	void onFeaturedAlertShown(InstalFeaturedAlert alert);

	void onFeaturedAlertClicked(InstalFeaturedAlert alert);

	void onFeaturedAlertDismissed(InstalFeaturedAlert alert);
}
