/*
 * Shows a list of news articles fetched over HTTP, with native ads mixed in by wrapping the
 * article adapter in an ad adapter. onCreateView binds the views and builds one Picasso image
 * loader that both article rows and ad rows use. It then sets up the two adapters and starts the
 * first load. reloadData, which is also the retry button's handler, switches between the progress,
 * list and retry views around one request. The request subscription and Picasso are released in
 * onDestroyView, while the ad adapter is kept until onDestroy.
 */
package com.dallero.publishersdkdemo.nativeads.news;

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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsListFragment extends BaseFragment {

    private InstalAdAdapter adAdapter;

    private ArticlesAdapter adapter;

    private Picasso picasso;

    private Subscription subscription;

    @InjectView(R.id.list)
    ListView listView;

    @InjectView(R.id.native_progress)
    ProgressBar progress;

    @InjectView(R.id.retry_layout)
    View retryLayout;

    /**
     * Only the ad units go into the fragment arguments, through initArgs; BaseFragment.onCreate
     * reads them back.
     */
    public static NewsListFragment newInstance(List<AdUnit> adUnits, AdUnitType adUnitType) {
        NewsListFragment f = new NewsListFragment();
        f.initArgs(adUnits);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.native_list, container, false);
        // Binding must happen before listView is used below and before reloadData touches the
        // three bound views.
        ButterKnife.inject(this, view);
        picasso = new Picasso.Builder(getActivity())
                .downloader(new OkHttpDownloader(new OkHttpClient()))
                .build();

        adapter = new ArticlesAdapter(getActivity(), picasso);
        AdStrategy strategy = new IntervalAdStrategy(1, 3);
        // Ad rows are inflated from R.layout.article_native_ad and get the same Picasso instance
        // as the article rows.
        adAdapter = new InstalAdAdapter(getActivity(), adapter, strategy, new InstalAdViewHolderFactory(R.layout.article_native_ad, "-1") {
            @Override
            public InstalAdViewHolder create(View view) {
                return new ArticleAdViewHolder(view, picasso);
            }
        });
        adAdapter.setFakeRequest("MOBILE_NATIVE", "MOBILE_NATIVE_OFFERWALL_8");
        listView.setAdapter(adAdapter);
        // The first load starts as soon as the view exists, and the list stays hidden until data
        // arrives.
        reloadData();
        return view;
    }

    /**
     * The request and the Picasso instance belong to the view; onCreateView makes new ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView always calls reloadData, so subscription is set here. Unsubscribing stops
        // the callbacks from changing views that belong to the view being destroyed.
        subscription.unsubscribe();
        picasso.shutdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose view was never created, in which case adAdapter
        // was never built.
        if (adAdapter != null) {
            adAdapter.destroy();
        }
    }

    @OnClick(R.id.retry_button)
    void reloadData() {
        // Only the progress bar is shown while loading. Network work runs on the io scheduler and
        // the callbacks run on the main thread, so they can change view visibility.
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        subscription = createNewsApi().getResults().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    // On success the articles replace the inner adapter's data, which the wrapping
                    // ad adapter shows, and the list becomes visible.
                    adapter.replaceData(response.getResults());
                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                },
                throwable -> {
                    // Any error hides both the list and the progress bar and shows the retry
                    // layout, whose button calls this method again.
                    listView.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                });
    }

    /**
     * Builds a new Retrofit client on every call, with full request logging and a Gson that parses
     * dates in the yyyy-MM-dd format.
     */
    private NewsApi createNewsApi() {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint("http://api.nytimes.com/svc");

        // The custom deserializer handles every List<ArticleMedia> value. For example, an array of
        // two media objects gives two ArticleMedia entries, each holding the list read from that
        // object's "media-metadata" key. A JSON string or object in that place gives an empty list
        // instead of a parse error.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .registerTypeAdapter(
                        new TypeToken<List<ArticleMedia>>() {
                        }.getType(),
                        new JsonDeserializer() {
                            @Override
                            public Object deserialize(JsonElement json,
                                                      Type typeOfT, JsonDeserializationContext context)
                                    throws JsonParseException {

                                // Each media entry is built from its "media-metadata" list; non-array values give an empty list
                                ArrayList<ArticleMedia> ret = new ArrayList<ArticleMedia>();
                                if (json instanceof JsonArray) {
                                    JsonArray array = (JsonArray) json;
                                    for (int i = 0; i < array.size(); i++) {
                                        // getAsJsonObject throws if an element is not an object,
                                        // and a missing "media-metadata" key passes null to
                                        // context.deserialize.
                                        List<ArticleMediaMetadata> metaData = context.deserialize(array.get(i).getAsJsonObject().get("media-metadata"),
                                                new TypeToken<List<ArticleMediaMetadata>>() {
                                                }.getType());
                                        ret.add(new ArticleMedia(metaData));
                                    }
                                }
                                return ret;
                            }
                        }).create();

        builder.setConverter(new GsonConverter(gson));
        builder.setLogLevel(RestAdapter.LogLevel.FULL);
        return builder.build().create(NewsApi.class);
    }
}
