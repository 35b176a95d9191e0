/*
 * Places the first ad at position firstAd and then one ad every interval + 1 positions, so
 * interval content rows sit between ads.
 */
package com.dallero.nativeads.adapter;

import android.widget.BaseAdapter;

public class IntervalAdStrategy implements AdStrategy {

    private final int firstAd;
    private final int interval;

    public IntervalAdStrategy(int firstAd, int interval) {
        this.firstAd = firstAd;
        this.interval = interval;
    }

    public int getAdUnitIndex(BaseAdapter adapter, int position) {
        int adUnitIndex;

        if (position == firstAd) {
            adUnitIndex = 0;
        } else if (position > firstAd && (position - firstAd) % (interval + 1) == 0) {
            // With firstAd 2 and interval 3, positions 2, 6 and 10 get ad indexes 0, 1 and 2.
            adUnitIndex = (position - firstAd) / (interval + 1);
        } else {
            adUnitIndex = -1;
        }

        return adUnitIndex;
    }

    public int getTotalAdViews(BaseAdapter adapter) {
        // Rows after firstAd, divided by interval and rounded up. With 10 items and firstAd 2: 8 /
        // 3 = 2 with remainder 2, so 3 ads.
        int listWithoutFirstAd = Math.max(adapter.getCount() - firstAd, 0);

        return listWithoutFirstAd / interval + (listWithoutFirstAd % interval == 0 ? 0 : 1);
    }
}
