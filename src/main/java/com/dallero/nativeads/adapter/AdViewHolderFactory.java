package com.dallero.nativeads.adapter;

import android.view.View;

/**
 * Names the layout and ad unit of one kind of ad row, and makes a holder for an inflated row.
 */
public abstract class AdViewHolderFactory<R, E> {

    private final int layoutId;
    private final String adUnitId;

    public AdViewHolderFactory(int layoutId, String adUnitId) {
        this.layoutId = layoutId;
        this.adUnitId = adUnitId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public abstract AdViewHolder<R, E> create(View view);
}
