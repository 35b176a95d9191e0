/*
 * Shows one native ad as a dialog, built on an InstalNativeAd whose ad type is FEATURED_ALERT.
 * load() first requests the ad, stores the response and then downloads its icon, and it reports
 * loaded only after both steps succeed. show() builds an AlertDialog with a header (promo text and
 * close icon), a body (icon, title and optional rating) and a call-to-action button. Impressions
 * are recorded and listener events sent from the dialog's own show, click and dismiss hooks.
 * isReady() only checks that a response is stored, so show() does nothing before the first load
 * succeeds.
 */
package com.dallero.nativeads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dallero.common.AdParameters;
import com.dallero.common.task.TaskCallback;
import com.dallero.common.task.TaskRunner;
import com.dallero.common.util.ConnectionManager;
import com.dallero.mopub.common.util.Dips;
import com.dallero.mopub.common.util.Drawables;

public class InstalFeaturedAlert {
	/**
	 * Holds the most recent dialog built by show(); each call replaces it.
	 */
	AlertDialog dialog;
	/**
	 * May be null; every callback checks it before calling.
	 */
	FeaturedAlertListener listener;
	final Context context;
	NativeResponse nativeResponse;
	private final InstalNativeAd nativeAd;
	/**
	 * Set by the icon download in load() and null until that download finishes.
	 */
	Bitmap iconBitmap;

	public InstalFeaturedAlert(Context context, String adUnitId) {
		this.context = context;
		nativeAd = new InstalNativeAd(context, adUnitId);
		// Set before any request, so every request made through this ad carries the featured-alert
		// type.
		nativeAd.setAdType("FEATURED_ALERT");
	}

	public void load() {
		// After nativeAd is destroyed, makeRequest returns without calling either method below, so
		// the listener hears nothing.
		nativeAd.makeRequest(new InstalNativeAdListener() {

			@Override
			public void onFail(NativeErrorCode errorCode) {
				if (listener != null) {
					listener.onFeaturedAlertFailed(InstalFeaturedAlert.this, errorCode);
				}
			}

			@Override
			public void onLoad(final NativeResponse response) {
				// Stored before the icon download starts, so isReady() is already true while the
				// icon is still loading, and a show() in that window builds the body with a null
				// icon.
				nativeResponse = response;
				TaskRunner.execute(
						new BitmapDownloader(new ConnectionManager(context)),
						response.getIconImageUrl(), new TaskCallback<String, Bitmap>() {

							@Override
							public void onResult(String key, Bitmap data) {
								// The listener callback is outside the try, so an exception thrown
								// by onFeaturedAlertLoaded is not reported as a failure.
								try {
									iconBitmap = data;
								} catch (Throwable e) {
									if (listener != null) {
										// A failed icon download is always reported as
										// CONNECTION_ERROR, whatever the actual cause.
										listener.onFeaturedAlertFailed(InstalFeaturedAlert.this,
												NativeErrorCode.CONNECTION_ERROR);
									}
									return;
								}
								if (listener != null) {
									listener.onFeaturedAlertLoaded(InstalFeaturedAlert.this);
								}
							}

							@Override
							public void onError(String key, Throwable error) {
								if (listener != null) {
									listener.onFeaturedAlertFailed(InstalFeaturedAlert.this,
											NativeErrorCode.CONNECTION_ERROR);
								}
							}
						});
			}
		});
	}

	/**
	 * This releases the response but does not clear the field, so isReady() keeps returning true
	 * afterwards.
	 */
	public void destroy() {
		nativeAd.destroy();
		if (isReady()) {
			nativeResponse.destroy();
		}
	}

	/**
	 * Each call builds a fresh dialog from the current response and icon.
	 */
	public void show() {
		if (isReady()) {
			// Each close icon dismisses its own dialog, even after a later show() replaced the field.
			final AlertDialog[] shown = new AlertDialog[1];
			View alertHeader = createTitleTextView(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					shown[0].dismiss();
				}
			});
			dialog = new AlertDialog.Builder(context)
					.setCustomTitle(alertHeader)
					.setView(createBodyView())
					.setPositiveButton(nativeResponse.getCallToAction(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// The click is forwarded to the response before the listener
									// is told, so it is handled even when no listener is set.
									nativeResponse.handleClick(context);
									if (InstalFeaturedAlert.this.listener != null) {
										listener.onFeaturedAlertClicked(InstalFeaturedAlert.this);
									}
								}
							}).create();
			// The close icon's handler reads this slot when tapped, so it must be filled before
			// the dialog is shown.
			shown[0] = dialog;
			// The impression is recorded when the dialog actually appears on screen, not when it
			// is built.
			dialog.setOnShowListener(new RecordImpressionOnShowListener());
			// Fires for the close icon, for back presses and after the call-to-action button,
			// since AlertDialog buttons dismiss the dialog by default.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (listener != null) {
						listener.onFeaturedAlertDismissed(InstalFeaturedAlert.this);
					}
				}
			});
			dialog.show();
		}
	}

	public boolean isReady() {
		return nativeResponse != null;
	}

	/**
	 * Builds a horizontal row with a 64dp icon and a text area of width 0 and weight 1 that fills
	 * the remaining width. With no rating the title alone fills that area; otherwise the title is
	 * stacked above a small five-star bar.
	 */
	private View createBodyView() {
		LinearLayout body = new LinearLayout(context);
		body.setGravity(Gravity.CENTER_VERTICAL);
		// The same 12dp serves as the outer padding and as the gap to the right of the icon.
		int paddingInPx = Dips.dipsToIntPixels(12);
		body.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);

		ImageView appIcon = new ImageView(context);
		appIcon.setImageBitmap(iconBitmap);
		appIcon.setPadding(0, 0, paddingInPx, 0);
		int iconSizeInPx = Dips.dipsToIntPixels(64);
		body.addView(appIcon, new LinearLayout.LayoutParams(iconSizeInPx, iconSizeInPx));

		TextView headingTextView = new TextView(context);
		headingTextView.setText(nativeResponse.getTitle());
		headingTextView.setTextSize(16);
		if (nativeResponse.getRating() == null) {
			body.addView(headingTextView, new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1));
		} else {
			LinearLayout ratingRoot = new LinearLayout(context);
			ratingRoot.setOrientation(LinearLayout.VERTICAL);
			RatingBar ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
			ratingBar.setRating(nativeResponse.getRating());
			ratingBar.setNumStars(5);
			ratingRoot.addView(headingTextView, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			ratingRoot.addView(ratingBar, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			body.addView(ratingRoot, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}

		return body;
	}

	/**
	 * The promo text has width 0 and weight 1, so it takes all the space left of the 56dp close
	 * icon and keeps the icon at the right edge. The 16dp padding goes on the row's left and on
	 * every side of the icon inside its box, leaving 56 − 32 = 24dp for the drawable.
	 */
	private View createTitleTextView(View.OnClickListener closeClickListener) {
		LinearLayout root = new LinearLayout(context);
		root.setGravity(Gravity.CENTER_VERTICAL);
		int paddingInPx = Dips.dipsToIntPixels(16);
		root.setPadding(paddingInPx, 0, 0, 0);

		TextView titleTextView = new TextView(context);
		titleTextView.setText(nativeResponse.getPromoText());
		titleTextView.setTextSize(20);
		root.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		ImageView closeIcon = new ImageView(context);
		closeIcon.setImageDrawable(Drawables.getCloseWithSelection(context));
		closeIcon.setOnClickListener(closeClickListener);
		closeIcon.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
		int iconSizeInPx = Dips.dipsToIntPixels(56);
		LinearLayout.LayoutParams iconLayoutParam = new LinearLayout.LayoutParams(iconSizeInPx,
				iconSizeInPx);
		iconLayoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		root.addView(closeIcon, iconLayoutParam);

		return root;
	}

	public FeaturedAlertListener getListener() {
		return listener;
	}

	public void setListener(FeaturedAlertListener listener) {
		this.listener = listener;
	}

	public void setAdParameters(AdParameters adParameters) {
		nativeAd.setAdParameters(adParameters);
	}

	public void setFakeRequest(String template, String dimensions) {
		nativeAd.setFakeRequest(template, dimensions);
	}

	/**
	 * An inner class, so it reads the current response and listener at the moment the dialog
	 * appears.
	 */
	class RecordImpressionOnShowListener implements DialogInterface.OnShowListener {

		@Override
		public void onShow(DialogInterface dialog) {
			// Runs each time the dialog appears and records the impression before the listener is
			// told.
			nativeResponse.recordImpression();
			if (listener != null) {
				listener.onFeaturedAlertShown(InstalFeaturedAlert.this);
			}
		}
	}
}
