/*
 * Looks up BannerViewHolder's three views in source by id and stores them on the holder, casting
 * the name and background to TextView and ImageView; reset clears them. previewButton stays a
 * plain View since it only needs a click listener.
 */
package com.dallero.publishersdkdemo.banner;

import android.view.View;

import butterknife.ButterKnife;

import com.dallero.publishersdkdemo.R;

public class BannerViewHolder$$ViewInjector<T extends BannerViewHolder> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.banner_name, "field 'bannerName'");
        target.bannerName = finder.castView(view, R.id.banner_name, "field 'bannerName'");
        view = finder.findRequiredView(source, R.id.banner_row_background, "field 'background'");
        target.background = finder.castView(view, R.id.banner_row_background, "field 'background'");
        view = finder.findRequiredView(source, R.id.banner_preview_button, "field 'previewButton'");
        target.previewButton = view;
    }

    @Override public void reset(T target) {
        target.bannerName = null;
        target.background = null;
        target.previewButton = null;
    }
}
