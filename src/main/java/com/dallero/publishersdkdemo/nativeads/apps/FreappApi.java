/*
 * Retrofit interface whose single GET delivers the featured app catalog as an Rx Observable.
 */
package com.dallero.publishersdkdemo.nativeads.apps;

import retrofit.http.GET;

import rx.Observable;

public interface FreappApi {

	@GET("/v6/list/featured/")
	Observable<FPCatalogListResponse> getFeaturedApps();

}
