package com.dallero.nativeads;

/**
 * Receives the result of one native ad request: a response to bind, or the reason it failed.
 */
public interface InstalNativeAdListener {
	void onLoad(NativeResponse nativeResponse);

	void onFail(NativeErrorCode errorCode);
}
