/*
 * Binds DailyListFragment's list, progress bar and retry layout after the base fragment's own
 * bindings, and wires the retry button to reloadData. reset clears the fields in the same layered
 * order, base class first.
 */
package com.dallero.publishersdkdemo.nativeads.apps;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallero.publishersdkdemo.R;
import com.dallero.publishersdkdemo.utils.BaseFragment$$ViewInjector;

public class DailyListFragment$$ViewInjector<T extends DailyListFragment> extends BaseFragment$$ViewInjector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = finder.castView(view, R.id.list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.native_progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.native_progress, "field 'progress'");
        view = finder.findRequiredView(source, R.id.retry_layout, "field 'retryLayout'");
        target.retryLayout = view;
        // The retry button is not kept in a field, and it is looked up only to attach a click
        // handler that drops clicks coming too close together before calling reloadData.
        view = finder.findRequiredView(source, R.id.retry_button, "method 'reloadData'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.reloadData();
            }
        });
    }

    public void reset(T target) {
        super.reset(target);
        target.listView = null;
        target.progress = null;
        target.retryLayout = null;
    }
}
