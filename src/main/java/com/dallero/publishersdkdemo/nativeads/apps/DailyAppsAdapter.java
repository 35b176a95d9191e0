/*
 * Supplies FPApp items to a list, with each row's images and date filled in by a DailyViewHolder
 * that is made once per row view and kept in its tag.
 */
package com.dallero.publishersdkdemo.nativeads.apps;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dallero.publishersdkdemo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DailyAppsAdapter extends ArrayAdapter<FPApp> {
    private final Picasso picasso;

    public DailyAppsAdapter(FragmentActivity activity, Picasso picasso) {
        // Starts empty, and the base adapter inflates layout_daily_app rows and writes each item's
        // toString into R.id.text.
        super(activity, R.layout.layout_daily_app, R.id.text, new ArrayList<FPApp>());
        this.picasso = picasso;
    }

    public void replaceData(ArrayList<FPApp> applications) {
        // Pausing notification stops clear and each add from redrawing, and the final
        // notifyDataSetChanged redraws once and turns notification back on.
        setNotifyOnChange(false);
        clear();
        for (FPApp application : applications) {
            add(application);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        DailyViewHolder viewHolder = (DailyViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new DailyViewHolder(view, picasso);
            view.setTag(viewHolder);
        }
        viewHolder.populate(getItem(position), position);
        return view;
    }
}
