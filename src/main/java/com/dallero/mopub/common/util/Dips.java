package com.dallero.mopub.common.util;

import android.content.res.Resources;

public final class Dips {

    private Dips() {
    }

    /**
     * Density-independent pixels to whole pixels, rounded, by the system display's density (no
     * context is needed).
     */
    public static int dipsToIntPixels(float dips) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dips * density);
    }
}
