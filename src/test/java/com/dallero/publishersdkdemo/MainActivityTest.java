package com.dallero.publishersdkdemo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallero.LocalServer;
import com.dallero.common.Constants;
import com.dallero.mobileads.InstalAdView;
import com.dallero.mobileads.InstalInterstitial;
import com.dallero.mopub.mobileads.MraidView;
import com.dallero.publishersdkdemo.banner.BannerDetailActivity;
import com.dallero.stubs.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;
    private Path data;
    private MainActivity activity;
    private ViewPager pager;
    private View progress;
    /**
     * Captured when the test instance is built, before MainActivity changes it, so tearDown can
     * put back the prior value.
     */
    private final String host = Constants.HOST;

    @After
    public void tearDown() {
        // MainActivity points the SDK at the demo's ad server; the stand-in restores HOST_HTTPS
        Constants.HOST = host;
        server.close();
        if (data != null) {
            // Deletes the copied files first, since File.delete does not remove a non-empty
            // directory.
            for (File file : data.toFile().listFiles()) {
                file.delete();
            }
            data.toFile().delete();
        }
    }

    /** Starts the stand-in (with only these data files, if any) and the app. */
    private void launch(String... dataFiles) throws Exception {
        if (dataFiles.length > 0) {
            data = Files.createTempDirectory("stubs");
            for (String file : dataFiles) {
                Files.copy(Paths.get("stubs/data", file), data.resolve(file));
            }
            System.setProperty("stubs.data", data.toString());
        }
        server = StandInServer.start();
        // The property is set only around start, so a later launch without files does not reuse
        // this directory.
        System.clearProperty("stubs.data");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
        progress = activity.findViewById(R.id.progress);
    }

    private void launchAndLoadTabs() throws Exception {
        launch();
        // The adapter is set only once the ad units have loaded, so its presence marks the tabs as
        // ready.
        LocalServer.await(() -> pager.getAdapter() != null);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** Selects the tab and returns its page. */
    private View page(String title) {
        int index = titles().indexOf(title);
        pager.setCurrentItem(index, false);
        idle();
        // instantiateItem returns the fragment the pager already holds for that index, whose view
        // is the shown page.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private long count(String urlPart) {
        return server.requests().stream().filter(r -> r.contains(urlPart)).count();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> owner, Object target, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the ad view's creative and finishes its page, as the renderer would. */
    private static MraidView finishCreative(InstalAdView adView) {
        LocalServer.await(() -> field(InstalAdView.class, adView, "mMraidView") != null);
        MraidView creative = field(InstalAdView.class, adView, "mMraidView");
        // The creative's page is finished by calling its WebViewClient directly, standing in for
        // the renderer.
        creative.getWebViewClient().onPageFinished(creative, "about:blank");
        return creative;
    }

    @Test
    public void tabsShowEachTypeAndPullToRefreshReloadsThem() throws Exception {
        launchAndLoadTabs();
        assertEquals(Arrays.asList("Banner", "Expandable", "Interstitial", "Overlay", "Native 1", "Native 2", "Native alert"), titles());
        assertEquals(View.GONE, progress.getVisibility());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page("Overlay").findViewById(R.id.swipe_refresh);
        PagerAdapter first = pager.getAdapter();
        // the pull itself is the widget's: start its refresh as a finished pull does
        swipe.setRefreshing(true);
        // The listener is read from the widget's private field because a real swipe gesture is not
        // simulated.
        SwipeRefreshLayout.OnRefreshListener listener = field(SwipeRefreshLayout.class, swipe, "mListener");
        listener.onRefresh();
        LocalServer.await(() -> pager.getAdapter() != first);
        assertFalse(swipe.isRefreshing());
        // Refresh keeps the selected tab: Overlay was index 3 and stays current after the adapter
        // is replaced.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(7, pager.getAdapter().getCount());
        // Templates were fetched once at launch and once on refresh.
        assertEquals(2, count("/api/servead/templates/"));
    }

    @Test
    public void failedLoadShowsToastAndHidesProgress() throws Exception {
        // Only native-ads.json is copied, so the ad-unit list is missing and loading it fails.
        launch("native-ads.json");
        LocalServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error loading ad units", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());
        assertNull(pager.getAdapter());
    }

    @Test
    public void aUnitWithoutATypeIsLeftOutAndTheOthersLoad() throws Exception {
        data = Files.createTempDirectory("stubs");
        Files.write(data.resolve("ad-units.json"), ("[{\"adunit_id\": \"7001\", \"name\": \"No type\"},"
                + " {\"adunit_id\": \"7101\", \"name\": \"Top banner\", \"dimensions\": \"MOBILE_BANNER\"}]").getBytes());
        System.setProperty("stubs.data", data.toString());
        launch();
        LocalServer.await(() -> pager.getAdapter() != null || ShadowToast.getLatestToast() != null);
        // No toast means the untyped unit was skipped rather than failing the whole load.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Banner", "Native 1", "Native 2", "Native alert"), titles());
    }

    @Test
    public void bannerRowOpensDetailThatShowsTheCreative() throws Exception {
        launchAndLoadTabs();
        RecyclerView list = (RecyclerView) page("Banner").findViewById(R.id.recycler_banner);
        list.getChildAt(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The second banner row's unit arrives in the intent as a Parceler-wrapped AdUnit with id
        // 7102.
        assertEquals("7102", ((AdUnit) Parcels.unwrap(intent.getParcelableExtra("adUnit"))).getId());
        BannerDetailActivity detail = Robolectric.buildActivity(BannerDetailActivity.class, intent).setup().get();
        MraidView creative = finishCreative(detail.getAdView());
        assertTrue(detail.isBannerLoaded());
        assertSame(creative, detail.getAdView().getChildAt(0));
        assertTrue(shadowOf(creative).getLastLoadDataWithBaseURL().data.contains("banner_plain / MOBILE_BANNER"));
    }

    @Test
    public void interstitialRowShowsTheAdFullScreenUntilItCloses() throws Exception {
        launchAndLoadTabs();
        View page = page("Interstitial");
        ((RecyclerView) page.findViewById(R.id.recycler_interstitial)).getChildAt(0).performClick();
        // Progress is shown while the interstitial loads and hidden once it is displayed.
        assertEquals(View.VISIBLE, progress.getVisibility());

        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        InstalInterstitial interstitial = field(fragment.getClass(), fragment, "interstitial");
        InstalAdView adView = field(InstalInterstitial.class, interstitial, "mAdView");
        MraidView creative = finishCreative(adView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(adView, creative.getParent());
        // The ad view sits in the dialog's own window, not in the activity.
        assertSame(dialog.getWindow().getDecorView(), adView.getRootView());
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(shadowOf(creative).getLastLoadDataWithBaseURL().data.contains("interstitial_plain / MOBILE_INTERSTITIAL"));

        // Closing goes through the same URL handling a tap in the creative would use.
        creative.getWebViewClient().shouldOverrideUrlLoading(creative, "mraid://close");
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(creative.isDestroyed());
    }

    @Test
    public void nativeAlertRowShowsTheAlertSendsItsImpressionAndOpensTheAd() throws Exception {
        launchAndLoadTabs();
        ((RecyclerView) page("Native alert").findViewById(R.id.recycler_featured_alert)).getChildAt(0).performClick();
        LocalServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        LocalServer.await(() -> count("/impression?") == 1);
        assertEquals(View.GONE, progress.getVisibility());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().contains("/click/"));
    }

    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            // Only children that have this id are counted, so ad rows and content rows can be read
            // apart.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void nativeTabsShowArticlesAndAppsWithAdRowsFilledByNativeAds() throws Exception {
        launchAndLoadTabs();
        for (String[] tab : new String[][]{{"Native 1", "Town opens a new library by the river"}, {"Native 2", "Bus Stop Board"}}) {
            ListView list = (ListView) page(tab[0]).findViewById(R.id.list);
            LocalServer.await(() -> {
                // The main looper is stepped on each poll so the adapter's posted updates can run
                // between checks.
                idle();
                List<String> ads = texts(list, R.id.ad_text);
                // The wait ends only when at least one ad row exists and none still shows the
                // loading text.
                return !ads.isEmpty() && !ads.contains("Loading...");
            });
            assertTrue(texts(list, R.id.text).contains(tab[1]));
            // the first ad of the batch fills the first ad row
            assertEquals("Pocket Garden", texts(list, R.id.ad_text).get(0));
        }
    }

    @Test
    public void nativeTabsShowRetryAfterFailedLoadAndRetryLoads() throws Exception {
        // Without news.json and catalog.json in the data directory both native tabs fail to load
        // and show retry.
        launch("ad-units.json", "native-ads.json");
        LocalServer.await(() -> pager.getAdapter() != null);
        for (String[] tab : new String[][]{{"Native 1", "news.json"}, {"Native 2", "catalog.json"}}) {
            View page = page(tab[0]);
            View retry = page.findViewById(R.id.retry_layout);
            ListView list = (ListView) page.findViewById(R.id.list);
            LocalServer.await(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.getVisibility());

            Files.copy(Paths.get("stubs/data", tab[1]), data.resolve(tab[1]));
            page.findViewById(R.id.retry_button).performClick();
            LocalServer.await(() -> list.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, retry.getVisibility());
        }
    }

    @Test
    public void infoItemOpensTheInfoDialog() throws Exception {
        launch();
        idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Info", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view shows the text Info.
        assertEquals(1, found.size());
        found.get(0).performClick();
        idle();
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info_text);
        // The dialog shows the info string as rendered from HTML.
        assertEquals(Html.fromHtml(activity.getString(R.string.info_text)).toString(), text.getText().toString());
        assertTrue(text.getText().toString().contains("Native alert"));
    }
}
