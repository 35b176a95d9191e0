/*
 * Builds InstalAdViewHolder objects by reflection, calling the given class's constructor that
 * takes a View. The two-argument constructor stores no class, so create then throws unless a
 * subclass overrides it.
 */
package com.dallero.nativeads.adapter;

import android.view.View;

import com.dallero.nativeads.NativeErrorCode;
import com.dallero.nativeads.NativeResponse;

public class InstalAdViewHolderFactory extends AdViewHolderFactory<NativeResponse, NativeErrorCode> {

    private Class<? extends InstalAdViewHolder> adViewHolderClass;

    public InstalAdViewHolderFactory(int layoutId, String adUnitId) {
        super(layoutId, adUnitId);
    }

    public InstalAdViewHolderFactory(int layoutId, String adUnitId, Class<? extends InstalAdViewHolder> adViewHolderClass) {
        super(layoutId, adUnitId);

        this.adViewHolderClass = adViewHolderClass;
    }

    @Override
    public InstalAdViewHolder create(View view) {
        if (adViewHolderClass == null) {
            throw new RuntimeException("Unable to instantiate InstalAdViewHolder class, overwrite create method or use two parameter constructor");
        }


        try {
            // getConstructor only finds a public constructor whose single parameter is View. Any
            // reflection failure is rethrown as a RuntimeException carrying only the class name
            // and message.
            return adViewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate class " + adViewHolderClass.getName() + ": " + e.getMessage());
        }
    }

}
