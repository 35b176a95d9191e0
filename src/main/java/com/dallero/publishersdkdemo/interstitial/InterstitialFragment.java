/*
 * Lists interstitial ad units in a recycler and, when a row is tapped, loads that unit's
 * interstitial and shows it as soon as it loads. One interstitial at a time is held in a field:
 * each tap destroys the previous one before building the next, and destroying the view releases
 * whatever is still held. The progress indicator stays up from the tap until loading succeeds or
 * fails.
 */
package com.dallero.publishersdkdemo.interstitial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dallero.common.AdErrorCode;
import com.dallero.mobileads.DefaultInterstitialAdListener;
import com.dallero.mobileads.InstalInterstitial;
import com.dallero.publishersdkdemo.AdUnit;
import com.dallero.publishersdkdemo.AdUnitType;
import com.dallero.publishersdkdemo.R;
import com.dallero.publishersdkdemo.banner.BannerViewHolder;
import com.dallero.publishersdkdemo.utils.BaseAdapter;
import com.dallero.publishersdkdemo.utils.BaseFragment;
import com.dallero.publishersdkdemo.utils.BaseViewHolder;

import java.util.List;

public class InterstitialFragment extends BaseFragment {
    private InstalInterstitial interstitial;

    /**
     * Adds the type's recycler view id to the arguments under VIEW_ID, after initArgs has stored
     * the ad units.
     */
    public static BaseFragment newInstance(List<AdUnit> adUnits, AdUnitType adUnitType) {
        BaseFragment f = new InterstitialFragment();
        f.initArgs(adUnits);
        f.getArguments().putInt(VIEW_ID, adUnitType.getRecyclerViewId());
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows reuse the banner row layout and holder, and a row's tap callback passes that row's
        // unit to showInterstitial.
        BaseAdapter<AdUnit> adapter = new BaseAdapter<>(
                getActivity().getLayoutInflater(), adUnits, R.layout.banner_row,
                v -> new BannerViewHolder(v, adUnit -> showInterstitial(adUnit))
        );
        return createView(inflater, container, R.layout.interstitial_list, R.id.recycler_interstitial, adapter);
    }

    final void showInterstitial(AdUnit adUnit) {
        showProgress();

        // Releases the earlier interstitial so repeated taps keep only the newest one alive.
        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = new InstalInterstitial(getActivity(), adUnit.getId());
        interstitial.setFakeRequest(adUnit.getTemplateName(), adUnit.getType());
        interstitial.setInterstitialAdListener(new DefaultInterstitialAdListener() {
            // The callback parameter shadows the field, so these callbacks act on the instance
            // that fired them.
            @Override
            public void onInterstitialLoaded(InstalInterstitial interstitial) {
                interstitial.show();
                hideProgress();
            }

            @Override
            public void onInterstitialFailed(InstalInterstitial interstitial, AdErrorCode adErrorCode) {
                hideProgress();
                Toast.makeText(getActivity(), "Error loading interstitial", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInterstitialDismissed(InstalInterstitial interstitial) {
                interstitial.destroy();
            }
        });
        // Loading starts only after the listener is set, so the loaded or failed callback has
        // somewhere to go.
        interstitial.load();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }
}
