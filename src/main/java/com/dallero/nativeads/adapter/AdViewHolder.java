package com.dallero.nativeads.adapter;

import android.view.View;

/**
 * Shows one ad row. position is the combined list position the holder currently displays.
 */
public abstract class AdViewHolder<R, E> {

    protected final View itemView;
    private int position = -1;

    public AdViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public abstract void onStartLoading();

    public abstract void onLoad(R response);

    public abstract void onFail(E error);
}
