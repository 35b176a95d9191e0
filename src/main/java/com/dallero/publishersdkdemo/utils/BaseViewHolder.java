/*
 * Base view holder that binds its annotated views on construction, so subclasses can use them in
 * bind, which is called for each item shown.
 */
package com.dallero.publishersdkdemo.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public abstract void bind(T item);
}
