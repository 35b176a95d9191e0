/*
 * Lists ad units in a recycler view of banner rows and opens BannerDetailActivity for the tapped
 * one. It passes the unit and the row's y position in the window, so the detail screen can animate
 * from there.
 */
package com.dallero.publishersdkdemo.banner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallero.publishersdkdemo.AdUnit;
import com.dallero.publishersdkdemo.AdUnitType;
import com.dallero.publishersdkdemo.R;
import com.dallero.publishersdkdemo.utils.BaseAdapter;
import com.dallero.publishersdkdemo.utils.BaseFragment;

import java.util.List;

import org.parceler.Parcels;

public class BannerFragment extends BaseFragment {

    public static BannerFragment newInstance(List<AdUnit> adUnits, AdUnitType adUnitType) {
        BannerFragment f = new BannerFragment();
        // initArgs runs first; the recycler view id chosen by the ad unit type is then added to
        // the same arguments.
        f.initArgs(adUnits);
        f.getArguments().putInt(VIEW_ID, adUnitType.getRecyclerViewId());
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each holder's click action captures its own row view, so openDetail measures the row
        // that was tapped.
        BaseAdapter<AdUnit> adapter = new BaseAdapter<>(getActivity().getLayoutInflater(), adUnits, R.layout.banner_row, view -> {
            return new BannerViewHolder(view, (adUnit) -> openDetail(view, adUnit));
        });

        return createView(inflater, container, R.layout.banner_list, R.id.recycler_banner, adapter);
    }

    private void openDetail(View itemView, AdUnit item) {
        int[] location = new int[2];
        itemView.getLocationInWindow(location);
        Activity context = (Activity) itemView.getContext();
        Intent intent = new Intent(context, BannerDetailActivity.class);
        intent.putExtra("adUnit", Parcels.wrap(item));
        // Only the y coordinate is passed; the detail activity uses it as the start of its slide.
        intent.putExtra("top", location[1]);
        context.startActivity(intent);
        // Zero animation resources turn off the default transition, leaving the detail's own
        // slide-in as the only motion.
        context.overridePendingTransition(0, 0);
    }
}
