/*
 * Binds the base fragment's swipe refresh layout as optional. When the layout has no view with
 * that id, the field is set to null instead of the bind failing, and reset clears it.
 */
package com.dallero.publishersdkdemo.utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.dallero.publishersdkdemo.R;

public class BaseFragment$$ViewInjector<T extends BaseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.swipe_refresh, null);
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
  }

  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
  }
}
