/*
 * Binds the six ad views of an ArticleAdViewHolder to the row layout by id, and reset nulls the
 * same six fields. Each id is looked up as required, so a layout missing any of them fails during
 * inject with that field name in the message. text, callToAction and icon are cast to their
 * declared widget types, while sponsored, bottomLayout and progress stay plain Views.
 */
package com.dallero.publishersdkdemo.nativeads.news;

import android.view.View;

import butterknife.ButterKnife;

import com.dallero.publishersdkdemo.R;

public class ArticleAdViewHolder$$ViewInjector<T extends ArticleAdViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_text, "field 'text'");
    target.text = finder.castView(view, R.id.ad_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.ad_call_to_action, "field 'callToAction'");
    target.callToAction = finder.castView(view, R.id.ad_call_to_action, "field 'callToAction'");
    view = finder.findRequiredView(source, R.id.ad_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.ad_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.ad_sponsored, "field 'sponsored'");
    target.sponsored = view;
    view = finder.findRequiredView(source, R.id.ad_bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = view;
    view = finder.findRequiredView(source, R.id.ad_progress, "field 'progress'");
    target.progress = view;
  }

  @Override
  public void reset(T target) {
    target.text = null;
    target.callToAction = null;
    target.icon = null;
    target.sponsored = null;
    target.bottomLayout = null;
    target.progress = null;
  }
}
