/*
 * Shows featured apps fetched from a REST catalogue, with native ads mixed into the list. The app
 * adapter is wrapped by an InstalAdAdapter that places ad rows through an interval strategy and
 * builds them as DailyListAdViewHolder, and both kinds of row load images through one
 * OkHttp-backed Picasso instance. reloadData switches the screen to its progress state, runs the
 * request on an IO thread and handles the result on the main thread, showing the list on success
 * or the retry layout on failure.
 */
package com.dallero.publishersdkdemo.nativeads.apps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallero.nativeads.adapter.AdStrategy;
import com.dallero.nativeads.adapter.InstalAdAdapter;
import com.dallero.nativeads.adapter.InstalAdViewHolder;
import com.dallero.nativeads.adapter.InstalAdViewHolderFactory;
import com.dallero.nativeads.adapter.IntervalAdStrategy;
import com.dallero.publishersdkdemo.AdUnit;
import com.dallero.publishersdkdemo.AdUnitType;
import com.dallero.publishersdkdemo.R;
import com.dallero.publishersdkdemo.utils.BaseFragment;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.RestAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyListFragment extends BaseFragment {
    @InjectView(R.id.list) ListView listView;
    @InjectView(R.id.native_progress) ProgressBar progress;
    @InjectView(R.id.retry_layout) View retryLayout;
    private DailyAppsAdapter adapter;
    private InstalAdAdapter adAdapter;
    private Picasso picasso;
    private Subscription subscription;

    /**
     * The ad unit type is ignored, and only the ad units go into the arguments.
     */
    public static DailyListFragment newInstance(List<AdUnit> adUnits, AdUnitType adUnitType) {
        DailyListFragment f = new DailyListFragment();
        f.initArgs(adUnits);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.native_list, container, false);
        // Binding has to happen before listView is touched and before reloadData, which uses the
        // injected views.
        ButterKnife.inject(this, view);

        listView.setDividerHeight(0);

        // -- Create ad components --
        picasso = new Picasso.Builder(getActivity())
                .downloader(new OkHttpDownloader(new OkHttpClient()))
                .build();

        // The same Picasso instance goes to the app adapter here and to every ad row holder built
        // below.
        adapter = new DailyAppsAdapter(getActivity(), picasso);

        AdStrategy strategy = new IntervalAdStrategy(1, 2);
        adAdapter = new InstalAdAdapter(
                getActivity(),
                adapter,
                strategy,
                new InstalAdViewHolderFactory(R.layout.native_ad, "-1") {
                    @Override
                    public InstalAdViewHolder create(View rowView) {
                        return new DailyListAdViewHolder(rowView, picasso);
                    }
                }
        );
        adAdapter.setFakeRequest("MOBILE_NATIVE", "MOBILE_NATIVE_OFFERWALL_8");

        // The list is given the wrapping ad adapter, not the app adapter, so ad rows can appear
        // among the app rows.
        listView.setAdapter(adAdapter);
        reloadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request and the Picasso instance belong to the view; onCreateView makes new ones.
        subscription.unsubscribe();
        picasso.shutdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad adapter is released here rather than in onDestroyView, and the null check covers
        // a fragment whose view was never created.
        if (adAdapter != null) {
            adAdapter.destroy();
        }
    }

    @OnClick(R.id.retry_button)
    void reloadData() {
        // Only the progress bar is visible while the request runs.
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);

        FreappApi freappApi = createFreappApi();

        // A running request is cancelled only when the view is destroyed.
        subscription = freappApi.getFeaturedApps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((featuredApps) -> {
                    // This runs on the main thread because of observeOn, so the adapter and views
                    // can be changed directly.
                    adapter.replaceData(featuredApps.getApplications());

                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }, (error) -> {
                    // Any error from the request leaves only the retry layout visible, and its
                    // button calls this method again.
                    listView.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                });
    }

    private FreappApi createFreappApi() {
        // A new REST adapter and API proxy are built on every reload.
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint("http://catalog.example/xapi/android");
        return builder.build().create(FreappApi.class);
    }
}
