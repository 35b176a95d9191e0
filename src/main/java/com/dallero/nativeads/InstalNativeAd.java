/*
 * Requests native ads from the ad server, either one at a time or in batches. Both public request
 * methods drop the call once the ad is destroyed, fail at once when offline, and otherwise fetch
 * advertising-id info with a callback object that receives this instance and the listener. Batched
 * requests run through main-thread state: while a download runs, new listeners are queued in
 * waitingListeners, downloaded data waits in cachedData, and each item is wrapped in a
 * NativeResponse that is kept in responses so destroy() can release it.
 */
package com.dallero.nativeads;

import android.content.Context;

import com.dallero.common.AdIdProvider;
import com.dallero.common.AdParameters;
import com.dallero.common.AndroidAdInfoProvider;
import com.dallero.common.task.RequestExecutor;
import com.dallero.common.util.ConnectionManager;
import com.dallero.common.util.DeviceInfo;
import com.dallero.common.util.ErrorCodeException;
import com.dallero.mobileads.WrongAdUnitException;

import java.util.ArrayList;
import java.util.List;

public final class InstalNativeAd {

	/**
	 * Every response built from cached data, kept so destroy() can release it.
	 */
	List<NativeResponse> responses;
	/**
	 * Ad data from a batched download that no listener has taken yet, used up from the front.
	 */
	List<NativeAdData> cachedData;
	/**
	 * Listeners waiting for batched data, served in the order they arrived.
	 */
	private List<InstalNativeAdListener> waitingListeners;

	ConnectionManager connectionManager;
	private AdIdProvider adIdProvider;
	RequestExecutor taskExecutor;
	boolean destroyed;
	/**
	 * Set before a batched download starts, so calls that arrive meanwhile are queued instead of
	 * starting a second download.
	 */
	boolean downloadingMultiRequest;
	private AdUrlBuilder nativeUrlGenerator;
	ViewClickBinder viewHelper;
	private String adType;

	public InstalNativeAd(ConnectionManager connectionManager, String adUnitId,
			AdIdProvider adIdProvider, DeviceInfo deviceInfo, RequestExecutor taskExecutor,
			ViewClickBinder viewHelper) {
		waitingListeners = new ArrayList<InstalNativeAdListener>();
		responses = new ArrayList<NativeResponse>();
		cachedData = new ArrayList<NativeAdData>();
		this.adIdProvider = adIdProvider;
		this.connectionManager = connectionManager;
		this.taskExecutor = taskExecutor;
		this.viewHelper = viewHelper;
		nativeUrlGenerator = new AdUrlBuilder(adIdProvider, adUnitId, deviceInfo);
		// adType is still null at this point; setAdType later passes the real type to the builder.
		nativeUrlGenerator.setAdType(getAdType());
		adIdProvider.refreshAdInfo();
	}

	public InstalNativeAd(Context context, String adUnitId) {
		this(new ConnectionManager(context), adUnitId, new AndroidAdInfoProvider(context),
				new DeviceInfo(context), new RequestExecutor(), new ViewClickBinder());
		// These checks run only after this(...) has already built the dependencies, because Java
		// requires this(...) to come first.
		if (context == null) {
			throw new IllegalArgumentException("Context may not be null.");
		}
		if (adUnitId == null) {
			throw new IllegalArgumentException("AdUnitId may not be null.");
		}
	}

	/**
	 * Releases every response handed out so far, and from then on the request methods return
	 * silently.
	 */
	public void destroy() {
		for (NativeResponse response : responses) {
			response.destroy();
		}
		responses.clear();
		destroyed = true;
	}

	public void makeRequest(InstalNativeAdListener listener) {
		if (destroyed) {
			return;
		}
		// The offline failure is reported at once, on the caller's thread, before any id lookup.
		if (!connectionManager.isConnected()) {
			listener.onFail(NativeErrorCode.CONNECTION_ERROR);
			return;
		}

		adIdProvider.fetchAdInfo(new SingleAdLoadCallback(this, listener));
	}

	public void makeMultiAdsRequest(InstalNativeAdListener listener) {
		// The default batch size is 8 slots.
		makeMultiAdsRequest(listener, 8);
	}

	public void makeMultiAdsRequest(InstalNativeAdListener listener, int size) {
		if (destroyed) {
			return;
		}
		if (!connectionManager.isConnected()) {
			listener.onFail(NativeErrorCode.CONNECTION_ERROR);
			return;
		}

		adIdProvider.fetchAdInfo(new MultiAdLoadCallback(this, listener, size));
	}

	final void loadNativeAd(InstalNativeAdListener listener) {
		if (destroyed) {
			return;
		}
		taskExecutor.execute(
				new NativeAdDataLoader(new StringDownloader(connectionManager)),
				nativeUrlGenerator.buildUrl(-1), new SingleAdResultCallback(this, listener));
	}

	final void loadMultiResponseNativeAd(InstalNativeAdListener listener, int slots) {
		if (destroyed) {
			return;
		}
		taskExecutor.execute(new MultiAdMainThreadTask(this, listener, slots));
	}

	/*
	 * Executed inside the main thread.
	 */
	final void loadMultiResponseNativeAdInMainThread(InstalNativeAdListener listener, int slots) {
		// Check if we are downloading a ad already, and if so, add to wait list
		if (downloadingMultiRequest) {
			// A running download is checked before the cache, so a new listener waits behind the
			// queued ones even when cached data is available.
			waitingListeners.add(listener);
			return;
		}

		// if we have cached data, consume it
		if (!cachedData.isEmpty()) {
			consumeCachedData(listener);
			return;
		}

		// add to wait list and do server request
		waitingListeners.add(listener);
		// The listener is queued before the request, so executeWaitingListeners can later serve it
		// from cachedData.
		executeMultiResponseServerRequest(slots);
	}

	private void executeMultiResponseServerRequest(int slots) {
		downloadingMultiRequest = true;
		taskExecutor.execute(
				new MultiAdResponseLoader(new StringDownloader(connectionManager)),
				nativeUrlGenerator.buildUrl(slots), new MultiAdResultCallback(this, slots));
	}

	/**
	 * Every waiting listener gets the same failure, and the wait list is then emptied.
	 */
	final void executeWaitingListenersWithError(Throwable error) {
		for (InstalNativeAdListener listener : waitingListeners) {
			// Error mapping: an ErrorCodeException passes its own code, a WrongAdUnitException
			// becomes WRONG_ADUNIT, and anything else, null included, becomes UNSPECIFIED.
			if (error instanceof ErrorCodeException) {
				listener.onFail(((ErrorCodeException) error).getErrorCode());
			} else if (error instanceof WrongAdUnitException) {
				listener.onFail(NativeErrorCode.WRONG_ADUNIT);
			} else {
				listener.onFail(NativeErrorCode.UNSPECIFIED);
			}
		}
		waitingListeners.clear();
	}

	final void executeWaitingListeners(int size) {
		// consume cached response ads
		while (!cachedData.isEmpty() && !waitingListeners.isEmpty()) {
			consumeCachedData(waitingListeners.remove(0));
		}

		// if needs, download new
		if (!waitingListeners.isEmpty()) {
			executeMultiResponseServerRequest(size);
		}
	}

	private void consumeCachedData(InstalNativeAdListener listener) {
		// Taking index 0 hands data out in the order it arrived, and each item goes to exactly one
		// listener.
		NativeResponse newResponse = new NativeResponse(cachedData.remove(0),
				connectionManager, viewHelper, taskExecutor);
		responses.add(newResponse);
		listener.onLoad(newResponse);
	}

	public void setAdParameters(AdParameters adParameters) {
		nativeUrlGenerator.setAdParameters(adParameters);
	}

	public void setFakeRequest(String template, String dimensions) {
		nativeUrlGenerator.setTemplate(template, dimensions);
	}

	public void setAdType(String adType) {
		this.adType = adType;
		if (nativeUrlGenerator != null) {
			nativeUrlGenerator.setAdType(getAdType());
		}
	}

	public String getAdType() {

		return adType;
	}

}
