/*
 * Binds one AdUnit to a banner row by showing its name and loading its screenshot into the row
 * background. When given a click action, it forwards taps on the row and on the preview button to
 * it with the currently bound unit.
 */
package com.dallero.publishersdkdemo.banner;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dallero.publishersdkdemo.AdUnit;
import com.dallero.publishersdkdemo.R;
import com.dallero.publishersdkdemo.utils.BaseViewHolder;
import com.squareup.picasso.Picasso;

import rx.functions.Action1;

public class BannerViewHolder extends BaseViewHolder<AdUnit> {

    @InjectView(R.id.banner_name)
    TextView bannerName;
    @InjectView(R.id.banner_row_background)
    ImageView background;
    @InjectView(R.id.banner_preview_button)
    View previewButton;
    private final Picasso picasso;
    /**
     * Replaced on every bind. The click lambdas read it at click time, so a recycled row reports
     * its latest unit, and a tap before any bind passes null.
     */
    private AdUnit item;
    /**
     * Placeholder image shown before each screenshot load; 0, as the two-argument constructor sets
     * it, shows none.
     */
    private final int imageResource;

    public BannerViewHolder(View itemView, Action1<AdUnit> onClickAction) {
        this(itemView, onClickAction, 0);
    }

    public BannerViewHolder(View itemView, Action1<AdUnit> onClickAction, int imageResource) {
        super(itemView);
        this.imageResource = imageResource;
        // With a null action, as the detail screen passes, no listeners are set and the row only
        // displays.
        if (onClickAction != null) {
            itemView.setOnClickListener((view) -> {
                onClickAction.call(item);
            });
            previewButton.setOnClickListener((v) -> {
                onClickAction.call(item);
            });
        }
        picasso = Picasso.with(itemView.getContext());
    }

    @Override
    public void bind(AdUnit item) {
        this.item = item;
        bannerName.setText(item.getName());
        // Resets the image before the async load, so a recycled row does not keep the previous
        // screenshot; resource 0 clears it. A load still running for the previous unit is dropped.
        background.setImageResource(imageResource);
        picasso.cancelRequest(background);
        // When the screenshot URL is empty or null, the placeholder set above stays.
        if (!TextUtils.isEmpty(item.getScreenshotUrl())) {
            picasso.load(item.getScreenshotUrl()).into(background);
        }
    }
}
