/*
 * Demo start screen. On creation it points the SDK at the configured ad server, then
 * asynchronously fetches the ad units. It groups them by the type their dimensions map to, and
 * shows one pager tab per type that has at least one unit. The progress view is shown before the
 * fetch and hidden through the callback, which runs whether the fetch succeeds or fails.
 */
package com.dallero.publishersdkdemo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dallero.common.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Start screen: one tab per ad unit type the ad units API returns, each tab the fragment that the
 * type's factory makes.
 */
public class MainActivity extends ActionBarActivity {

    private ViewPager pager;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK asks the demo's ad server; the secure host keeps its own scheme.
        Constants.HOST = BuildConfig.AD_SERVER_URL;
        // Only the authority is replaced. The secure host keeps its scheme and path but takes the
        // host and port of the configured server, so both hosts point at the same machine.
        Constants.HOST_HTTPS = Uri.parse(Constants.HOST_HTTPS).buildUpon()
                .encodedAuthority(Uri.parse(BuildConfig.AD_SERVER_URL).getEncodedAuthority()).toString();

        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.pager);
        progress = findViewById(R.id.progress);
        // The SDK host constants must be set before this first load, since the load talks to the
        // ad server.
        loadAllTabs();
    }

    public void loadAllTabs() {
        showProgress();
        // Passing hideProgress as the callback means the spinner is cleared after a success and
        // after an error alike.
        loadAllTabsNoProgress(this::hideProgress);
    }

    /**
     * Reloads the ad units and rebuilds the tabs; the callback runs when the load ends, either
     * way.
     */
    public void loadAllTabsNoProgress(Action0 callback) {
        // The fetch runs on the io scheduler and its results are delivered on the main thread,
        // because both the pager and the Toast are views.
        AdUnitsService.singleton().getAdUnits(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adUnits -> {
                    // The callback runs before the tabs are built, so the spinner is hidden even
                    // if building the tabs throws.
                    callback.call();
                    showTabs(adUnits);
                }, throwable -> {
                    callback.call();
                    Toast.makeText(this, "Error loading ad units", Toast.LENGTH_SHORT).show();
                });
    }

    private void showTabs(List<AdUnit> adUnits) {
        // The map is seeded with every type in enum order, and LinkedHashMap keeps that order, so
        // the tab order follows the declaration of AdUnitType and not the API's order.
        Map<AdUnitType, List<AdUnit>> byType = new LinkedHashMap<>();
        for (AdUnitType type : AdUnitType.values()) {
            byType.put(type, new ArrayList<>());
        }
        for (AdUnit adUnit : adUnits) {
            AdUnitType type = AdUnitType.fromDimensions(adUnit.getType());
            // A unit whose dimensions map to no type is dropped and gets no tab.
            if (type != null) {
                byType.get(type).add(adUnit);
            }
        }
        List<AdUnitType> types = new ArrayList<>();
        for (Map.Entry<AdUnitType, List<AdUnit>> entry : byType.entrySet()) {
            // A type with no units gets no tab, so the position of each page indexes into this
            // filtered list.
            if (!entry.getValue().isEmpty()) {
                types.add(entry.getKey());
            }
        }

        // The selected tab is saved before the adapter is replaced and restored afterwards, so a
        // reload stays on the same tab.
        int current = pager.getCurrentItem();
        // A new state adapter drops the old pages, so every tab gets a fragment with the new units.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                AdUnitType type = types.get(position);
                // The type's factory builds the page from the units grouped under that type.
                return type.getFactory().call(byType.get(type), type);
            }

            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return types.get(position).getTitle();
            }
        });
        pager.setCurrentItem(current);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_info) {
            new InfoDialog().show(getSupportFragmentManager(), "info");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper has to be attached here, before any view is inflated, so the
        // views inflated in this activity get its font handling.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }
}
