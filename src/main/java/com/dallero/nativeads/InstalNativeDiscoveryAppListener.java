/*
 * Receives a discovery result: either a list of responses or an error code with a cause that may
 * be null.
 */
package com.dallero.nativeads;

import java.util.List;

public interface InstalNativeDiscoveryAppListener {
	public void onLoad(List<NativeResponse> nativeResponse);

	public void onFail(NativeErrorCode code, Throwable e);
}
