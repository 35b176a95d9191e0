package com.dallero.mopub.mobileads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for an HTML creative. The creative speaks to it by navigating to mraid://expand,
 * mraid://close and mraid://open?url=...; any other link it follows opens outside the app.
 */
public class MraidView extends WebView {

    /**
     * Where the creative is placed: inline in a banner, or alone over the whole screen.
     */
    public enum PlacementType {
        INLINE,
        INTERSTITIAL
    }

    public interface MraidListener {
        void onReady(MraidView view);

        void onFailure(MraidView view);

        void onExpand(MraidView view);

        void onOpen(MraidView view);

        void onClose(MraidView view, ViewState newViewState);
    }

    private final PlacementType mPlacementType;
    private MraidListener mListener;
    private ViewState mViewState = ViewState.LOADING;
    private boolean mLoadError;
    private boolean mDestroyed;

    // Where the inline view goes back to when the expanded creative closes.
    private Dialog mExpandDialog;
    private ViewGroup mInlineParent;
    private int mInlineIndex;
    private ViewGroup.LayoutParams mInlineParams;

    public static MraidView create(Context context, PlacementType placementType) {
        return new MraidView(context, placementType);
    }

    protected MraidView(Context context, PlacementType placementType) {
        super(context);
        mPlacementType = placementType;
        getSettings().setJavaScriptEnabled(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(Uri.parse(url));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also called after a failed load, which has already been reported.
                if (mViewState == ViewState.LOADING && !mLoadError) {
                    mViewState = ViewState.DEFAULT;
                    if (mListener != null) {
                        mListener.onReady(MraidView.this);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mLoadError = true;
                if (mListener != null) {
                    mListener.onFailure(MraidView.this);
                }
            }
        });
    }

    public void loadHtmlData(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void setMraidListener(MraidListener listener) {
        mListener = listener;
    }

    private void handleUrl(Uri uri) {
        if (!"mraid".equals(uri.getScheme())) {
            open(uri.toString());
        } else if ("expand".equals(uri.getHost())) {
            expand();
        } else if ("close".equals(uri.getHost())) {
            close();
        } else if ("open".equals(uri.getHost())) {
            open(uri.getQueryParameter("url"));
        }
    }

    private void open(String url) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the view's context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        if (mListener != null) {
            mListener.onOpen(this);
        }
    }

    /**
     * Moves an inline creative out of its parent into a full-screen dialog. An interstitial is
     * already full screen, so it does not expand.
     */
    private void expand() {
        if (mViewState != ViewState.DEFAULT || mPlacementType == PlacementType.INTERSTITIAL) {
            return;
        }
        mInlineParent = (ViewGroup) getParent();
        if (mInlineParent != null) {
            mInlineIndex = mInlineParent.indexOfChild(this);
            mInlineParams = getLayoutParams();
            mInlineParent.removeView(this);
        }
        mExpandDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mExpandDialog.setContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The back key dismisses the dialog as well, which closes the expanded creative.
        mExpandDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                collapse();
            }
        });
        mExpandDialog.show();
        mViewState = ViewState.EXPANDED;
        if (mListener != null) {
            mListener.onExpand(this);
        }
    }

    /**
     * An expanded creative goes back inline, an interstitial is hidden.
     */
    private void close() {
        if (mViewState == ViewState.EXPANDED) {
            mExpandDialog.dismiss();
        } else if (mViewState == ViewState.DEFAULT && mPlacementType == PlacementType.INTERSTITIAL) {
            mViewState = ViewState.HIDDEN;
            if (mListener != null) {
                mListener.onClose(this, ViewState.HIDDEN);
            }
        }
    }

    private void collapse() {
        mExpandDialog = null;
        ((ViewGroup) getParent()).removeView(this);
        if (mInlineParent != null) {
            mInlineParent.addView(this, mInlineIndex, mInlineParams);
            mInlineParent = null;
        }
        mViewState = ViewState.DEFAULT;
        if (mListener != null) {
            mListener.onClose(this, ViewState.DEFAULT);
        }
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        if (mExpandDialog != null) {
            mExpandDialog.setOnDismissListener(null);
            mExpandDialog.dismiss();
            mExpandDialog = null;
        }
        super.destroy();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
