/*
 * Wraps an InstalAdView as a full-screen interstitial: load() fetches the creative through that
 * view, and the banner callbacks it reports are forwarded as interstitial callbacks to the current
 * listener. show() places the same view in a full-screen dialog, and dismissing that dialog,
 * whether by the creative collapsing or by the back key, reports onInterstitialDismissed.
 * destroy() tears down the dialog without reporting a dismissal, then destroys the view.
 */
package com.dallero.mobileads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.dallero.common.AdErrorCode;

/**
 * Full-screen ad. It loads through an InstalAdView that reports the interstitial ad type, and
 * show() puts that view in a full-screen dialog until the creative closes it or the user presses
 * back.
 */
public class InstalInterstitial {
    static final String AD_TYPE = "MOBILE_INTERSTITIAL";

    private final Context mContext;
    final InstalAdView mAdView;
    private InterstitialAdListener mListener;
    private Dialog mDialog;

    public InstalInterstitial(Context context, String adUnitId) {
        mContext = context;
        // The anonymous subclass overrides getAdType, so the requests this view makes are typed as
        // the interstitial constant and not as a banner.
        mAdView = new InstalAdView(context) {
            @Override
            public String getAdType() {
                return AD_TYPE;
            }
        };
        mAdView.setAdUnitId(adUnitId);
        // Each callback reads mListener when it fires, so a listener set after the constructor
        // still receives the events.
        mAdView.setBannerAdListener(new DefaultBannerAdListener() {
            @Override
            public void onBannerLoaded(InstalAdView banner) {
                if (mListener != null) {
                    mListener.onInterstitialLoaded(InstalInterstitial.this);
                }
            }

            @Override
            public void onBannerFailed(InstalAdView banner, AdErrorCode errorCode) {
                if (mListener != null) {
                    mListener.onInterstitialFailed(InstalInterstitial.this, errorCode);
                }
            }

            @Override
            public void onBannerClicked(InstalAdView banner) {
                if (mListener != null) {
                    mListener.onInterstitialClicked(InstalInterstitial.this);
                }
            }

            @Override
            public void onBannerCollapsed(InstalAdView banner) {
                // The creative has closed itself.
                if (mDialog != null) {
                    // Dismissing the dialog runs the dismiss listener installed in show(), which
                    // in turn reports onInterstitialDismissed.
                    mDialog.dismiss();
                }
            }
        });
    }

    public void setFakeRequest(String templateName, String dimensions) {
        mAdView.setFakeRequest(templateName, dimensions);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mAdView.loadAd();
    }

    public void show() {
        // The dialog is built on the first show() and reused afterwards, so the view gets a parent
        // only once.
        if (mDialog == null) {
            mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            mDialog.setContentView(mAdView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mListener != null) {
                        mListener.onInterstitialDismissed(InstalInterstitial.this);
                    }
                }
            });
        }
        mDialog.show();
        // This fires right after the dialog is shown, whether or not a creative has loaded yet.
        if (mListener != null) {
            mListener.onInterstitialShown(this);
        }
    }

    public void destroy() {
        if (mDialog != null) {
            // The dismiss listener is removed first, so tearing down does not report a dismissal.
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        mAdView.destroy();
    }
}
