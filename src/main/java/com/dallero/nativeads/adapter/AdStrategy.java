package com.dallero.nativeads.adapter;

import android.widget.BaseAdapter;

/**
 * Decides where ad rows go in a list that wraps the given adapter.
 */
public interface AdStrategy {
    /**
     * The ad unit index of the ad at this combined position, or -1 when the row is content.
     */
    int getAdUnitIndex(BaseAdapter adapter, int position);

    /**
     * How many ad rows are mixed into the adapter's content.
     */
    int getTotalAdViews(BaseAdapter adapter);
}
