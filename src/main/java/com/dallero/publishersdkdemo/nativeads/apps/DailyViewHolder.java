/*
 * Fills one daily app row: icon and cover load through Picasso with the same placeholder image for
 * loading and for error, the like icon depends on the position, and the date appears as a day
 * number and an upper-case month abbreviation.
 */
package com.dallero.publishersdkdemo.nativeads.apps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dallero.publishersdkdemo.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyViewHolder {
    @InjectView(R.id.day) TextView day;
    @InjectView(R.id.month) TextView month;
    @InjectView(R.id.row_icon) ImageView icon;
    @InjectView(R.id.like_button) ImageView like;
    @InjectView(R.id.suggest_button) ImageView suggest;
    @InjectView(R.id.app_cover) ImageView cover;

    private Picasso picasso;

    public DailyViewHolder(View view, Picasso picasso) {
        this.picasso = picasso;
        ButterKnife.inject(this, view);
    }

    public void populate(FPApp app, int position) {
        picasso.load(app.getAppIconUrl())
                .placeholder(R.drawable.placeholder_app)
                .error(R.drawable.placeholder_app)
                .into(icon);
        picasso.load(app.getCoverOrScreenshot())
                .placeholder(R.drawable.placeholder_gallery)
                .error(R.drawable.placeholder_gallery)
                .into(cover);

        // Every third row, counting from position 0, gets the active like icon: positions 0, 3 and
        // 6 are active, while 1, 2, 4 and 5 are off.
        like.setImageResource(position % 3 == 0 ?
                R.drawable.like_detail_active : R.drawable.like_detail_off);

        Date appDate = app.getDate();
        // With no date, the day and month text are cleared, not left from the recycled row.
        if (appDate != null) {
            day.setText(new SimpleDateFormat("dd").format(appDate));
            // The month name follows the default locale and is then upper-cased, so a March date
            // shows as MAR in English.
            month.setText(new SimpleDateFormat("MMM").format(appDate).toUpperCase());
        } else {
            day.setText(null);
            month.setText(null);
        }
    }
}
