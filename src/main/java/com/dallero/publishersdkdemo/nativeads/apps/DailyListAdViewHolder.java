/*
 * Shows one native ad in the daily apps list. onStartLoading puts placeholder images and a loading
 * title in place and hides the call to action, onLoad fills the title, call to action, icon and
 * first screenshot from the response and registers the row with it, and onFail shows a toast with
 * the error code.
 */
package com.dallero.publishersdkdemo.nativeads.apps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dallero.nativeads.NativeErrorCode;
import com.dallero.nativeads.NativeResponse;
import com.dallero.nativeads.NativeScreenShot;
import com.dallero.nativeads.adapter.InstalAdViewHolder;
import com.dallero.publishersdkdemo.R;
import com.squareup.picasso.Picasso;

public class DailyListAdViewHolder extends InstalAdViewHolder {
    private Picasso picasso;

    @InjectView(R.id.ad_text)
    TextView text;
    @InjectView(R.id.ad_call_to_action) TextView callToAction;
    @InjectView(R.id.ad_icon) ImageView icon;
    @InjectView(R.id.ad_cover) ImageView cover;
    @InjectView(R.id.ad_cover_overlay) View overlay;
    @InjectView(R.id.ad_sponsored) View sponsored;
    @InjectView(R.id.ad_bottom_gradient) View gradient;
    @InjectView(R.id.ad_bottom_layout) View bottomLayout;
    @InjectView(R.id.ad_progress) View progress;


    /**
     * Views are bound in the constructor, so every field is set before any of the stage methods
     * runs.
     */
    public DailyListAdViewHolder(View view, Picasso picasso) {
        super(view);
        this.picasso = picasso;
        ButterKnife.inject(this, view);
    }

    public void onLoad(NativeResponse item) {
        text.setText(item.getTitle());

        callToAction.setVisibility(View.VISIBLE);
        callToAction.setText(item.getCallToAction());

        picasso.load(item.getIconImageUrl())
                .placeholder(R.drawable.placeholder_app)
                .into(icon);
        NativeScreenShot[] screenshots = item.getScreenshots();
        // Only the first screenshot is used as the cover, and with none the cover image is cleared
        // so it doesn't keep an earlier picture.
        if (screenshots != null && screenshots.length > 0) {
            picasso.load(screenshots[0].getUrl())
                    .placeholder(R.drawable.placeholder_gallery)
                    .into(cover);
        } else {
            cover.setImageResource(0);
        }
        // The row and the call-to-action view are registered only after their content has been
        // set.
        item.registerView(itemView, callToAction);
    }

    public void onFail(NativeErrorCode errorCode) {
        Toast.makeText(itemView.getContext(), "Error " + errorCode, Toast.LENGTH_LONG).show();
    }

    public void onStartLoading() {
        cover.setImageResource(R.drawable.placeholder_gallery);
        icon.setImageResource(R.drawable.placeholder_app);
        text.setText("Loading...");

        // The call to action stays hidden until onLoad makes it visible again.
        callToAction.setVisibility(View.GONE);
        sponsored.setVisibility(View.VISIBLE);
        gradient.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }
}
