/*
 * Wraps a list adapter and mixes ad rows in at the positions an AdStrategy picks. Each count, id,
 * view type and view first asks the strategy whether a position is an ad slot; other positions go
 * through getRealPosition to the wrapped adapter's own index. Each ad slot gets an
 * AdResponseWrapper, created on first access and cached by position. getView asks the subclass's
 * makeRequest to load that slot once. Change notifications from the wrapped adapter are passed on
 * to this adapter's observers.
 */
package com.dallero.nativeads.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class AdAdapter<R, E> extends BaseAdapter {

    protected Context context;
    private BaseAdapter wrappedAdapter;
    private AdStrategy adStrategy;
    /**
     * Picked by ad index modulo the array length, so with 2 factories ad index 3 uses factory 1.
     * The array must be non-empty, since its length is used as a divisor.
     */
    private AdViewHolderFactory<R, E>[] adViewHolderFactory;
    /**
     * Keyed by list position including ad rows, not by ad index, so a slot keeps its wrapper and
     * its loaded response across getView calls.
     */
    private SparseArray<AdResponseWrapper<R>> adResponseWrappers;

    public AdAdapter(Context context, BaseAdapter wrappedAdapter, AdStrategy adStrategy, AdViewHolderFactory<R, E>[] adViewHolderFactory) {
        this.context = context;
        this.wrappedAdapter = wrappedAdapter;
        this.adStrategy = adStrategy;
        this.adViewHolderFactory = adViewHolderFactory;


        wrappedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });

        // The size here is only an initial capacity, taken from the wrapped count at construction;
        // the array grows as new ad positions are touched.
        adResponseWrappers = new SparseArray<>(adStrategy.getTotalAdViews(wrappedAdapter));
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount() + adStrategy.getTotalAdViews(wrappedAdapter);
    }

    @Override
    public Object getItem(int position) {
        Object item;
        if (adStrategy.getAdUnitIndex(wrappedAdapter, position) >= 0) {
            AdResponseWrapper<R> adResponseWrapper = adResponseWrappers.get(position);

            if (adResponseWrapper == null) {
                adResponseWrapper = new AdResponseWrapper<>(position);
                adResponseWrappers.put(position, adResponseWrapper);
            }
            item = adResponseWrapper;
        } else {
            item = wrappedAdapter.getItem(getRealPosition(position));
        }


        return item;
    }

    @Override
    public long getItemId(int position) {
        // Ad ids are 10000000000 plus the list position, so position 5 gets 10000000005; content
        // rows keep the wrapped adapter's ids.
        return adStrategy.getAdUnitIndex(wrappedAdapter, position) >= 0 ? 10000000000L + position : wrappedAdapter.getItemId(getRealPosition(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int adUnitIndex = adStrategy.getAdUnitIndex(wrappedAdapter, position);

        if (adUnitIndex >= 0) {

            AdViewHolder<R, E> holder;

            // A recycled view's tag is taken as the holder. This works because getItemViewType
            // gives each factory its own view type, so a view of the same layout is passed back.
            if (convertView == null) {
                AdViewHolderFactory<R, E> adViewHolderFactory = this.adViewHolderFactory[adUnitIndex % this.adViewHolderFactory.length];

                convertView = LayoutInflater.from(context).inflate(adViewHolderFactory.getLayoutId(), parent, false);
                holder = adViewHolderFactory.create(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AdViewHolder<R, E>) convertView.getTag();
            }

            // The holder remembers which slot it shows, so later callbacks can check it still
            // shows this slot.
            holder.setPosition(position);

            final AdResponseWrapper<R> item = (AdResponseWrapper<R>)getItem(position);

            // The flag is set before the request goes out, so rebinding the same slot later shows
            // the loading state or the stored response and sends no second request.
            if (!item.isRequestExecuted()) {
                holder.onStartLoading();
                item.setRequestExecuted(true);

                makeRequest(adViewHolderFactory[adUnitIndex % adViewHolderFactory.length].getAdUnitId(), holder, item);
            } else {
                if (item.getNativeResponse() != null) {
                    holder.onLoad(item.getNativeResponse());
                } else {
                    holder.onStartLoading();
                }
            }
        } else {
            convertView = wrappedAdapter.getView(getRealPosition(position), convertView, parent);
        }

        return convertView;
    }



    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        // Wrapped types come first, then one extra type per factory.
        return wrappedAdapter.getViewTypeCount() + adViewHolderFactory.length;
    }

    @Override
    public int getItemViewType(int position) {
        int adUnitIndex = adStrategy.getAdUnitIndex(wrappedAdapter, position);

        // With 2 wrapped types and 3 factories, ad index 4 maps to type 2 + (4 % 3) = 3.
        return adUnitIndex >= 0 ? wrappedAdapter.getViewTypeCount() + (adUnitIndex % adViewHolderFactory.length) : wrappedAdapter.getItemViewType(getRealPosition(position));
    }

    /**
     * Scans every earlier position, so cost grows with position. With IntervalAdStrategy(2, 3) ads
     * sit at 2 and 6, so position 7 maps to 7 - 2 = 5.
     */
    public int getRealPosition(int position) {
        // Subtract every ad slot that precedes the given position
        int realPosition = position;
        for (int i = 0; i < position; i++) {
            if (adStrategy.getAdUnitIndex(wrappedAdapter, i) >= 0) {
                realPosition--;
            }
        }
        return realPosition;
    }

    /**
     * Implementations must store the result with item.setNativeResponse, so a later getView can
     * show it from the wrapper.
     */
    protected abstract void makeRequest(String adUnitId, final AdViewHolder<R, E> adViewHolder, final AdResponseWrapper<R> item);

    /**
     * Does nothing here; subclasses override it to release their ad objects.
     */
    public void destroy() {

    }
}
