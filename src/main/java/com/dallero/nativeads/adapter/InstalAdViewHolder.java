package com.dallero.nativeads.adapter;

import android.view.View;

import com.dallero.nativeads.NativeErrorCode;
import com.dallero.nativeads.NativeResponse;

/**
 * Base of the holders that show a native ad row.
 */
public abstract class InstalAdViewHolder extends AdViewHolder<NativeResponse, NativeErrorCode> {

    public InstalAdViewHolder(View itemView) {
        super(itemView);
    }
}
