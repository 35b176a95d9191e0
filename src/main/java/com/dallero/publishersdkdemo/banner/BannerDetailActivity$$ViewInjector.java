/*
 * Binds BannerDetailActivity's views to its fields and wires the row background click, looking
 * each view up by id in source through the given finder. inject must run before any field is read.
 * reset nulls the five fields again, though the click listener stays on the view.
 */
package com.dallero.publishersdkdemo.banner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallero.publishersdkdemo.R;

public class BannerDetailActivity$$ViewInjector<T extends BannerDetailActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.banner_detail_root, "field 'root'");
        target.root = view;
        view = finder.findRequiredView(source, R.id.banner_row_root, "field 'rowRoot'");
        target.rowRoot = view;
        view = finder.findRequiredView(source, R.id.banner_row_placeholder, "field 'bannerPlaceholder'");
        target.bannerPlaceholder = view;
        view = finder.findRequiredView(source, R.id.ad_view, "field 'adView'");
        // castView converts the found View to the field's declared type (InstalAdView here,
        // ImageView for detailBackground); the plain View fields need no cast.
        target.adView = finder.castView(view, R.id.ad_view, "field 'adView'");
        view = finder.findRequiredView(source, R.id.detail_background, "field 'detailBackground'");
        target.detailBackground = finder.castView(view, R.id.detail_background, "field 'detailBackground'");
        view = finder.findRequiredView(source, R.id.banner_row_background, "method 'ignoreClickOnView'");
        // DebouncingOnClickListener forwards to doClick, and target is final so this anonymous
        // listener can call back into the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.ignoreClickOnView();
            }
        });
    }

    @Override public void reset(T target) {
        target.root = null;
        target.rowRoot = null;
        target.bannerPlaceholder = null;
        target.adView = null;
        target.detailBackground = null;
    }
}
