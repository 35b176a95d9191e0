/*
 * RecyclerView adapter over a list shown with one layout. Each row is inflated from that layout
 * and turned into a holder by the supplied factory, and binding passes the item at that position
 * to the holder's bind.
 */
package com.dallero.publishersdkdemo.utils;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import rx.functions.Func1;

public class BaseAdapter<T>  extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private LayoutInflater layoutInflater;

    private List<T> items;

    private int layout;

    private Func1<View, BaseViewHolder<T>> viewHolderFactory;

    public BaseAdapter(LayoutInflater layoutInflater, List<T> items, int layout, Func1<View, BaseViewHolder<T>> viewHolderFactory) {
        this.layoutInflater = layoutInflater;
        // The list is kept by reference, so the caller's later changes to it reach the rows only
        // after the adapter is notified.
        this.items = items;
        this.layout = layout;
        this.viewHolderFactory = viewHolderFactory;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself while parent still supplies
        // its layout params.
        View view = layoutInflater.inflate(layout, parent, false);
        return viewHolderFactory.call(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
