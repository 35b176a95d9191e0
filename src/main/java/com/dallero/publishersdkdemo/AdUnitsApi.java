/*
 * Retrofit interface: getAdUnits sends a GET to the templates path and emits the parsed AdUnit
 * list through an RxJava Observable.
 */
package com.dallero.publishersdkdemo;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;

public interface AdUnitsApi {

    @GET("/api/servead/templates/")
    Observable<List<AdUnit>> getAdUnits();

}
