/*
 * Binds the views of a native ad row to the fields of a DailyListAdViewHolder and clears them
 * again. inject looks up each id in the source view, failing with the quoted field description if
 * it is missing, and casts it to the field's type where that field is typed. reset sets every
 * bound field back to null so the holder no longer references the row's views.
 */
package com.dallero.publishersdkdemo.nativeads.apps;

import android.view.View;

import butterknife.ButterKnife;

import com.dallero.publishersdkdemo.R;

public class DailyListAdViewHolder$$ViewInjector<T extends DailyListAdViewHolder> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ad_text, "field 'text'");
        target.text = finder.castView(view, R.id.ad_text, "field 'text'");
        view = finder.findRequiredView(source, R.id.ad_call_to_action, "field 'callToAction'");
        target.callToAction = finder.castView(view, R.id.ad_call_to_action, "field 'callToAction'");
        view = finder.findRequiredView(source, R.id.ad_icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.ad_icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.ad_cover, "field 'cover'");
        target.cover = finder.castView(view, R.id.ad_cover, "field 'cover'");
        // The overlay, sponsored, gradient, bottom layout and progress fields are plain View, so
        // these lookups are assigned without a cast.
        view = finder.findRequiredView(source, R.id.ad_cover_overlay, "field 'overlay'");
        target.overlay = view;
        view = finder.findRequiredView(source, R.id.ad_sponsored, "field 'sponsored'");
        target.sponsored = view;
        view = finder.findRequiredView(source, R.id.ad_bottom_gradient, "field 'gradient'");
        target.gradient = view;
        view = finder.findRequiredView(source, R.id.ad_bottom_layout, "field 'bottomLayout'");
        target.bottomLayout = view;
        view = finder.findRequiredView(source, R.id.ad_progress, "field 'progress'");
        target.progress = view;
    }

    public void reset(T target) {
        target.text = null;
        target.callToAction = null;
        target.icon = null;
        target.cover = null;
        target.overlay = null;
        target.sponsored = null;
        target.gradient = null;
        target.bottomLayout = null;
        target.progress = null;
    }
}
