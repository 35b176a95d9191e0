/*
 * Supplies the ad units the demo lists, through one shared instance built when the class loads.
 * The server list from AdUnitsApi is copied and gets a local featured alert unit when it has none.
 * Two local native units follow it, then everything is flattened to single units, and getAdUnits
 * filters them by type dimensions.
 */
package com.dallero.publishersdkdemo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RestAdapter;

import rx.Observable;

public class AdUnitsService
{
	private AdUnitsApi adUnitsApi;
	/**
	 * Built during class initialisation, so the Retrofit adapter exists before the first call to
	 * singleton().
	 */
	private static AdUnitsService singleton = createService();

	private static AdUnitsService createService()
	{
		// Requests run synchronously on the subscribing thread
		RestAdapter restAdapter = new RestAdapter.Builder()
			.setEndpoint(BuildConfig.API_SERVER_URL)
			.setExecutors(command -> command.run(), null)
			.build();

		AdUnitsApi adUnitsApi = restAdapter.create(AdUnitsApi.class);
		return new AdUnitsService(adUnitsApi);
	}

	private static AdUnitsService createTestService()
	{
		// The method reference implements AdUnitsApi, so AdUnitsApi must have one abstract method
		// that takes nothing and returns Observable<List<AdUnit>>.
		return new AdUnitsService(AdUnitsService::getTestAdUnits);
	}

	static Observable<List<AdUnit>> getTestAdUnits()
	{
		return
			Observable.just(
			Arrays.asList(
			new AdUnit("590", "Banner", "desc", AdUnitType.BANNER),
			new AdUnit("592", "Expandable", "desc", AdUnitType.EXPANDABLE),
			new AdUnit("505","Interstitial", "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.",AdUnitType.INTERSTITIAL)
			));
	}

	private AdUnitsService(AdUnitsApi adUnitsApi)
	{
		this.adUnitsApi = adUnitsApi;
	}

	public static AdUnitsService singleton()
	{
		return singleton;
	}

	private Observable<AdUnit> getAdUnitObservable()
	{
		// Emits the server list and then the two-native list; flatMap turns each list into its
		// units, so subscribers see the server units, any added alert, then the two natives.
		return
			adUnitsApi.getAdUnits()
				.map(adUnits ->
				{
					// Copies the emitted list so the alert can be appended without changing the
					// list the API produced.
					List<AdUnit> ret = new ArrayList<>(adUnits);
					if(!isNativeAlertInList(adUnits))
						ret.add(new AdUnit("506", "Featured alert", "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.", AdUnitType.NATIVE_ALERT));
					return ret;
				})
				.concatWith(
					Observable.just(
						new AdUnit("506", "ad unit 1", "desc", AdUnitType.NATIVE1),
						new AdUnit("506", "ad unit 1", "desc", AdUnitType.NATIVE2)
					)
						.toList()
				)
				.flatMap(adUnits -> Observable.from(adUnits))
				.filter(adUnit -> adUnit.getType() != null);
	}

	/**
	 * True when any unit's type equals the NATIVE_ALERT dimensions. An empty list gives false; a
	 * unit with a null type does not count.
	 */
	private boolean isNativeAlertInList(List<AdUnit> adUnits)
	{
		boolean nativeAlertFromServer = false;
		for(AdUnit adUnit : adUnits)
			if(AdUnitType.NATIVE_ALERT.getDimensions().equals(adUnit.getType()))
				nativeAlertFromServer = true;
		return nativeAlertFromServer;
	}

	public Observable<List<AdUnit>> getAdUnits(AdUnitType adUnitType)
	{
		// A null adUnitType keeps every unit; otherwise a unit stays only when its type equals the
		// requested type's dimensions. Example: the server sends a banner and an interstitial
		// only, so the alert is appended and the two natives follow, and getAdUnits(null) gives
		// five units if all five have a type.
		return
			getAdUnitObservable()
				.filter(adUnit -> adUnit.getType() != null)
				.filter(adUnit -> adUnitType == null || adUnit.getType().equals(adUnitType.getDimensions()))
				.toList();
	}

}
