/*
 * Binds the news list fragment's views once the base class has bound its own. The list, the
 * progress bar and the retry layout are required, so a layout missing any of those ids makes the
 * bind fail. The retry button gets a click listener that ignores rapid repeat taps and calls
 * reloadData. reset runs the base reset and then clears the same three fields.
 */
package com.dallero.publishersdkdemo.nativeads.news;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallero.publishersdkdemo.R;
import com.dallero.publishersdkdemo.utils.BaseFragment$$ViewInjector;

public class NewsListFragment$$ViewInjector<T extends NewsListFragment> extends BaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The base binding runs first, so the optional swipe refresh field is set before this class's
    // fields are filled.
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.native_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.native_progress, "field 'progress'");
    target.retryLayout = finder.findRequiredView(source, R.id.retry_layout, "field 'retryLayout'");
    view = finder.findRequiredView(source, R.id.retry_button, "method 'reloadData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.reloadData();
      }
    });
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.listView = null;
    target.progress = null;
    target.retryLayout = null;
  }
}
