/*
 * Retrofit interface that fetches the most-shared articles as an Rx Observable of NewsResult.
 */
package com.dallero.publishersdkdemo.nativeads.news;

import retrofit.http.GET;

import rx.Observable;

public interface NewsApi {

	@GET("/mostpopular/v2/mostshared/all-sections/7.json?api-key=YOUR_API_KEY")
	Observable<NewsResult> getResults();
}
