/*
 * Renders one native ad row in the news list through three overridden callbacks. The constructor
 * binds the views through ButterKnife. onStartLoading puts the row into a loading state, and
 * onLoad then fills the title, call-to-action and icon from the NativeResponse. onFail only shows
 * a long toast with the error code and leaves the loading state on screen.
 */
package com.dallero.publishersdkdemo.nativeads.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dallero.nativeads.NativeErrorCode;
import com.dallero.nativeads.NativeResponse;
import com.dallero.nativeads.adapter.InstalAdViewHolder;
import com.dallero.publishersdkdemo.R;
import com.squareup.picasso.Picasso;

public class ArticleAdViewHolder extends InstalAdViewHolder {

	@InjectView(R.id.ad_text)
	TextView text;

	@InjectView(R.id.ad_call_to_action)
	TextView callToAction;

	@InjectView(R.id.ad_icon)
	ImageView icon;

	@InjectView(R.id.ad_sponsored)
	View sponsored;

	@InjectView(R.id.ad_bottom_layout)
	View bottomLayout;

	@InjectView(R.id.ad_progress)
	View progress;

	private Picasso picasso;

	public ArticleAdViewHolder(View view, Picasso picasso) {
		super(view);
		this.picasso = picasso;
		ButterKnife.inject(this, view);
	}

	@Override
	public void onLoad(NativeResponse item) {
		text.setText(item.getTitle());

		// Undoes the GONE set in onStartLoading, so the button appears only once ad content
		// exists.
		callToAction.setVisibility(View.VISIBLE);
		callToAction.setText(item.getCallToAction());

		// The placeholder shows until the icon image arrives.
		picasso.load(item.getIconImageUrl()).placeholder(R.drawable.placeholder_app).into(icon);

		// Passes both the whole row and the call-to-action view to the response.
		item.registerView(itemView, callToAction);
	}

	@Override
	public void onFail(NativeErrorCode errorCode) {
		Toast.makeText(itemView.getContext(), "Error " + errorCode, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStartLoading() {
		icon.setImageResource(R.drawable.placeholder_app);
		text.setText("Loading...");
		// Hidden until onLoad has call-to-action text to show.
		callToAction.setVisibility(View.GONE);
		sponsored.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	}
}
