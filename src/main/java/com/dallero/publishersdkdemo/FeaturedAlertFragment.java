/*
 * Lists ad units as banner-style rows and loads and shows a featured alert ad when a row is
 * tapped. The fragment holds at most one InstalFeaturedAlert at a time. showFeaturedAlert destroys
 * the previous one before creating another, and onDestroyView destroys whatever is left. A
 * progress indicator stays up from the tap until the ad reports loaded or failed.
 */
package com.dallero.publishersdkdemo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dallero.nativeads.FeaturedAlertListener;
import com.dallero.nativeads.InstalFeaturedAlert;
import com.dallero.nativeads.NativeErrorCode;
import com.dallero.publishersdkdemo.banner.BannerViewHolder;
import com.dallero.publishersdkdemo.utils.BaseAdapter;
import com.dallero.publishersdkdemo.utils.BaseFragment;
import com.dallero.publishersdkdemo.utils.BaseViewHolder;

import java.util.List;

public class FeaturedAlertFragment extends BaseFragment
{
	public static FeaturedAlertFragment newInstance(List<AdUnit> adUnits, AdUnitType adUnitType)
	{
		final FeaturedAlertFragment f = new FeaturedAlertFragment();
		f.initArgs(adUnits);
		return f;
	}

	final BaseViewHolder createViewHolder(View view){
		// Each row's click callback receives that row's AdUnit and opens a featured alert for it;
		// every row gets R.drawable.native_alert.
		return new BannerViewHolder(view, adUnit -> showFeaturedAlert(adUnit), R.drawable.native_alert);}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Rows are inflated from banner_row, and createViewHolder supplies the holder for each
		// inflated view.
		BaseAdapter<AdUnit> adapter =
			new BaseAdapter<>(
				getActivity().getLayoutInflater(),
				adUnits,
				R.layout.banner_row,
				this::createViewHolder);

		return createView(inflater, container, R.layout.featured_alert_list, R.id.recycler_featured_alert, adapter);
	}

	private InstalFeaturedAlert instalFeaturedAlert;
	final void showFeaturedAlert(AdUnit adUnit)
	{
		showProgress();

		// Destroying the earlier alert first means repeated taps never leave an older ad alive
		// alongside the new one.
		if(instalFeaturedAlert != null)
			instalFeaturedAlert.destroy();
		instalFeaturedAlert = new InstalFeaturedAlert(getActivity(),"-1");
		instalFeaturedAlert.setFakeRequest("None", "MOBILE_NATIVE");
		instalFeaturedAlert.setListener(new FeaturedAlertListener()
		{
			@Override
			public void onFeaturedAlertLoaded(InstalFeaturedAlert instalFeaturedAlert)
			{
				// Both load outcomes hide the progress shown at the start, so it cannot stay up
				// after a result arrives.
				hideProgress();
				instalFeaturedAlert.show();
			}

			@Override
			public void onFeaturedAlertFailed(InstalFeaturedAlert instalFeaturedAlert, NativeErrorCode nativeErrorCode)
			{
				hideProgress();
				Toast.makeText(getActivity(), "Error loading ad",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFeaturedAlertShown(InstalFeaturedAlert instalFeaturedAlert)
			{

			}

			@Override
			public void onFeaturedAlertClicked(InstalFeaturedAlert instalFeaturedAlert)
			{

			}

			@Override
			public void onFeaturedAlertDismissed(InstalFeaturedAlert instalFeaturedAlert)
			{
				// Destroys the alert passed to this callback; the field keeps its reference until
				// the next tap or onDestroyView.
				instalFeaturedAlert.destroy();
			}
		});
		// Called only after the listener is attached, so the loaded or failed callback reaches it.
		instalFeaturedAlert.load();
	}
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Nulling the field keeps a later showFeaturedAlert from destroying this same alert again.
		if(instalFeaturedAlert != null)
		{
			instalFeaturedAlert.destroy();
			instalFeaturedAlert = null;
		}
	}
}
