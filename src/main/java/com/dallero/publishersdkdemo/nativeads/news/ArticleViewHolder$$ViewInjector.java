/*
 * Binds an ArticleViewHolder's image, date and title views to their ids in the row layout, and
 * nulls them in reset. Each lookup is required, so a layout missing any of the three ids fails
 * during inject, naming the field.
 */
package com.dallero.publishersdkdemo.nativeads.news;

import android.view.View;

import butterknife.ButterKnife;

import com.dallero.publishersdkdemo.R;

public class ArticleViewHolder$$ViewInjector<T extends ArticleViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.article_image, "field 'icon'");
    target.icon = finder.castView(view, R.id.article_image, "field 'icon'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  @Override
  public void reset(T target) {
    target.icon = null;
    target.date = null;
    target.text = null;
  }
}
