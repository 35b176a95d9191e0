/*
 * Full-screen detail for one ad unit: it unwraps the AdUnit passed in the launching Intent, shows
 * its background image, animates the banner row from where it sat in the list to fill the screen,
 * and loads a banner ad into the injected ad view. The ad listener sets bannerLoaded and hands the
 * ad view to onLoadCallback. Outside code can replace that callback through setOnLoadCallback and
 * poll the flag with isBannerLoaded.
 */
package com.dallero.publishersdkdemo.banner;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallero.common.AdErrorCode;
import com.dallero.mobileads.DefaultBannerAdListener;
import com.dallero.mobileads.InstalAdView;
import com.dallero.publishersdkdemo.AdUnit;
import com.dallero.publishersdkdemo.R;
import com.dallero.publishersdkdemo.utils.AnimatorUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.picasso.Picasso;

import org.parceler.Parcels;

import rx.functions.Action1;
import rx.functions.Actions;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BannerDetailActivity extends ActionBarActivity {

    @InjectView(R.id.banner_detail_root)
    View root;
    @InjectView(R.id.banner_row_root)
    View rowRoot;
    @InjectView(R.id.banner_row_placeholder)
    View bannerPlaceholder;
    @InjectView(R.id.ad_view)
    InstalAdView adView;
    @InjectView(R.id.detail_background)
    ImageView detailBackground;

    /**
     * Set on success and on failure alike, so it means the load finished, not that an ad is
     * showing.
     */
    private boolean bannerLoaded;
    /**
     * Starts as a no-op so a load that ends before anyone registers does not fail; a callback set
     * after that point is not called for the past load, so check isBannerLoaded first.
     */
    private Action1<InstalAdView> onLoadCallback = Actions.empty();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_detail);
        ButterKnife.inject(this);

        // The 'adUnit' and 'top' extras are written by BannerFragment.openDetail.
        final AdUnit adUnit = Parcels.unwrap(getIntent().getParcelableExtra("adUnit"));
        // An empty or null background URL falls back to the bundled screen_banner drawable.
        if (!TextUtils.isEmpty(adUnit.getBackgroundUrl())) {
            Picasso.with(this).load(adUnit.getBackgroundUrl()).into(detailBackground);
        } else {
            detailBackground.setImageResource(R.drawable.screen_banner);
        }

        AnimatorUtils.executeWhenMeasured(root, () -> {
            int[] loc = new int[2];
            root.getLocationOnScreen(loc);
            // A null click action leaves this copy of the row without click handlers.
            new BannerViewHolder(rowRoot, null).bind(adUnit);
            // The root starts offset by the list row's y position minus its own y, then slides to
            // 0; e.g. top 400 and loc[1] 100 give a start 300 px lower. A missing 'top' extra
            // defaults to 0.
            ObjectAnimator aniRoot = ObjectAnimator.ofFloat(root, "translationY", getIntent().getIntExtra("top", 0) - loc[1], 0);
            ObjectAnimator aniBackground = ObjectAnimator.ofFloat(bannerPlaceholder, "alpha", 0);
            // The row grows from its own height to the root's height while the placeholder fades
            // out; all three animations run together for 500 ms.
            ValueAnimator heightAnimator = AnimatorUtils.createHeightAnimator(rowRoot, rowRoot.getHeight(), root.getHeight());
            AnimatorSet set = new AnimatorSet();
            set.playTogether(aniRoot, heightAnimator, aniBackground);
            set.setDuration(500);
            set.start();
        });

        adView.setAdUnitId(adUnit.getId());
        adView.setFakeRequest(adUnit.getTemplateName(), adUnit.getType());
        adView.setBannerAdListener(new DefaultBannerAdListener() {
            @Override
            public void onBannerLoaded(InstalAdView instalAdView) {
                bannerLoaded = true;
                onLoadCallback.call(instalAdView);
            }

            @Override
            public void onBannerFailed(InstalAdView instalAdView, AdErrorCode errorCode) {
                bannerLoaded = true;
                onLoadCallback.call(instalAdView);
            }
        });
        // The listener is set before loadAd, so neither outcome can arrive unheard.
        adView.loadAd();
    }

    @OnClick(R.id.banner_row_background)
    void ignoreClickOnView() {
        // consumes clicks on the row background without doing anything
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view together with the activity.
        adView.destroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to views this
        // activity inflates.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    public InstalAdView getAdView() {
        return adView;
    }

    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    public void setOnLoadCallback(Action1<InstalAdView> onLoadCallback) {
        this.onLoadCallback = onLoadCallback;
    }
}
