/*
 * Fetches a list of discovery apps for an ad unit. makeRequest reports CONNECTION_ERROR with a
 * null cause when offline; otherwise it fetches advertising-id info with a callback object that
 * receives this instance and the listener. loadNativeAd downloads the discovery URL with the
 * batched-ad loader and passes the result to a DiscoveryAppResultCallback. destroy() only sets a
 * flag, after which both request methods return with no callback.
 */
package com.dallero.nativeads;

import android.content.Context;

import com.dallero.common.AdIdProvider;
import com.dallero.common.AndroidAdInfoProvider;
import com.dallero.common.Constants;
import com.dallero.common.task.RequestExecutor;
import com.dallero.common.util.ConnectionManager;
import com.dallero.common.util.DeviceInfo;
import com.dallero.discovery.DiscoveryUrlGenerator;

public final class InstalNativeDiscoveryApp {

	ConnectionManager connectionManager;
	private AdIdProvider adIdProvider;
	RequestExecutor taskExecutor;
	boolean destroyed;
	private DiscoveryUrlGenerator discoveryUrlGenerator;
	ViewClickBinder viewHelper;

	public InstalNativeDiscoveryApp(Context context, String adUnitId) {
		this(new ConnectionManager(context), adUnitId, new AndroidAdInfoProvider(context),
				new DeviceInfo(context), new RequestExecutor(), new ViewClickBinder());
		// These checks run only after this(...) has already used the context to build the
		// dependencies.
		if (context == null) {
			throw new IllegalArgumentException("Context may not be null.");
		}
		if (adUnitId == null) {
			throw new IllegalArgumentException("AdUnitId may not be null.");
		}
	}

	public InstalNativeDiscoveryApp(ConnectionManager connectionManager, String adUnitId,
			AdIdProvider adIdProvider, DeviceInfo deviceInfo, RequestExecutor taskExecutor,
			ViewClickBinder viewHelper) {
		this.adIdProvider = adIdProvider;
		this.connectionManager = connectionManager;
		this.taskExecutor = taskExecutor;
		this.viewHelper = viewHelper;

		discoveryUrlGenerator = new DiscoveryUrlGenerator(adIdProvider, deviceInfo,
				Constants.DISCOVERY_JSON, adUnitId);

		adIdProvider.refreshAdInfo();
	}

	public void destroy() {
		destroyed = true;
	}

	public void makeRequest(InstalNativeDiscoveryAppListener listener) {
		if (destroyed) {
			return;
		}
		if (!connectionManager.isConnected()) {
			// The cause is null because no exception led to this failure.
			listener.onFail(NativeErrorCode.CONNECTION_ERROR, null);
			return;
		}

		adIdProvider.fetchAdInfo(new DiscoveryAppLoadCallback(this, listener));
	}

	final void loadNativeAd(InstalNativeDiscoveryAppListener listener) {
		if (destroyed) {
			return;
		}
		taskExecutor.execute(
				new MultiAdResponseLoader(new StringDownloader(connectionManager)),
				discoveryUrlGenerator.generateUrlString(),
				new DiscoveryAppResultCallback(this, listener));
	}

}
