package com.dallero.publishersdkdemo.banner;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallero.mobileads.InstalAdView;
import com.dallero.publishersdkdemo.R;

/**
 * Binds BannerDetailActivity fields by id. Every lookup is required, so a layout missing any of
 * these ids fails inside inject.
 */
public class BannerDetailActivity$$ViewInjector<T extends BannerDetailActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.banner_detail_root, "field 'root'");
        target.root = view;
        view = (View) finder.findRequiredView(source, R.id.banner_row_root, "field 'rowRoot'");
        target.rowRoot = view;
        view = (View) finder.findRequiredView(source, R.id.banner_row_placeholder, "field 'bannerPlaceholder'");
        target.bannerPlaceholder = view;
        view = (View) finder.findRequiredView(source, R.id.ad_view, "field 'adView'");
        target.adView = (InstalAdView) finder.castView(view, R.id.ad_view, "field 'adView'");
        view = (View) finder.findRequiredView(source, R.id.detail_background, "field 'detailBackground'");
        target.detailBackground = (ImageView) finder.castView(view, R.id.detail_background, "field 'detailBackground'");
        // Row background clicks are routed to a handler that does nothing. This keeps taps on the
        // row from doing anything else.
        view = (View) finder.findRequiredView(source, R.id.banner_row_background, "method 'ignoreClickOnView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.ignoreClickOnView();
            }
        });
    }

    /**
     * Clears only the fields; the click listener stays attached to the view.
     */
    @Override public void reset(T target) {
        target.root = null;
        target.rowRoot = null;
        target.bannerPlaceholder = null;
        target.adView = null;
        target.detailBackground = null;
    }
}
