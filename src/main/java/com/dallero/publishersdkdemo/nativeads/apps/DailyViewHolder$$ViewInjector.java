/*
 * Binds the day, month, icon, like, suggest and cover views of a daily app row to the matching
 * DailyViewHolder fields, and nulls them again in reset. Each lookup fails with the quoted field
 * description when the id is missing from the row, and each view is cast to its field's type.
 */
package com.dallero.publishersdkdemo.nativeads.apps;

import android.view.View;

import butterknife.ButterKnife;

import com.dallero.publishersdkdemo.R;

public class DailyViewHolder$$ViewInjector<T extends DailyViewHolder> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.day, "field 'day'");
        target.day = finder.castView(view, R.id.day, "field 'day'");
        view = finder.findRequiredView(source, R.id.month, "field 'month'");
        target.month = finder.castView(view, R.id.month, "field 'month'");
        view = finder.findRequiredView(source, R.id.row_icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.row_icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.like_button, "field 'like'");
        target.like = finder.castView(view, R.id.like_button, "field 'like'");
        view = finder.findRequiredView(source, R.id.suggest_button, "field 'suggest'");
        target.suggest = finder.castView(view, R.id.suggest_button, "field 'suggest'");
        view = finder.findRequiredView(source, R.id.app_cover, "field 'cover'");
        target.cover = finder.castView(view, R.id.app_cover, "field 'cover'");
    }

    /**
     * After reset the holder keeps no view references, so populate must not run until inject binds
     * it again.
     */
    public void reset(T target) {
        target.day = null;
        target.month = null;
        target.icon = null;
        target.like = null;
        target.suggest = null;
        target.cover = null;
    }
}
