/*
 * These tests check the query string that AdRequestBase builds, read through a small subclass on
 * Robolectric's emulated device. Each test makes a fresh Request from FakeIds and a DeviceInfo
 * over the application context. It first sets any shadowed telephony, connectivity, location or
 * settings state and any ad parameters. It then renders the URL and reads single keys back with
 * values and value, which compare the raw percent-encoded text. The groups cover device fields,
 * how repeated, empty and special values are handled, the advertising id, targeting, template
 * fields and the discovery list's URL.
 */
package com.dallero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dallero.common.util.DeviceInfo;
import com.dallero.discovery.DiscoveryUrlGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The request URL rules, through AdRequestBase as a request builder joins it, on a Robolectric
 * device (no Play Services).
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestBaseTest {

    /** A request builder as the ad classes write one: the base request plus its own fields. */
    private static class Request extends AdRequestBase {
        Request(AdIdProvider ids, String adUnitId, DeviceInfo deviceInfo) {
            super(ids, adUnitId, deviceInfo);
        }

        UrlBuilder builder() {
            return buildRequest("http://ads.test", "/serve/");
        }

        /**
         * Each call builds a new URL from the request's current state. A setter applied after an
         * earlier url() call therefore shows up in the next one, which the targeting and template
         * tests rely on.
         */
        String url() {
            return builder().toString();
        }
    }

    /**
     * The tests set these plain fields directly before building a request. fetchAdInfo completes
     * on the spot, so there is no waiting, and refreshAdInfo does nothing.
     */
    private static class FakeIds implements AdIdProvider {
        String adId;
        String fallbackId = "abc";
        boolean limitAdTracking;

        @Override public String getAdId() { return adId; }
        @Override public String getFallbackId() { return fallbackId; }
        @Override public boolean isLimitAdTracking() { return limitAdTracking; }
        @Override public void fetchAdInfo(FetchAdInfoListener listener) { listener.onFetchAdInfoCompleted(); }
        @Override public void refreshAdInfo() { }
    }

    private Application context;
    private FakeIds ids;

    @Before
    public void setUp() {
        // JUnit runs this before each test, so every test starts with a new FakeIds whose
        // fallbackId is "abc" and whose adId is null.
        context = RuntimeEnvironment.getApplication();
        ids = new FakeIds();
    }

    /**
     * A new DeviceInfo is made for each request, so shadow state set earlier in a test is seen by
     * the next URL.
     */
    private Request request(String adUnitId) {
        return new Request(ids, adUnitId, new DeviceInfo(context));
    }

    private void setNetworkOperator(String operator) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator(operator);
    }

    /** The raw (still encoded) values of a query key, in order. */
    private static List<String> values(String url, String key) {
        List<String> values = new ArrayList<String>();
        // Everything after the first '?' is the query. For "x?a=1&b=2&a=3" and key "a" the result
        // is ["1", "3"].
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.substring(0, eq).equals(key)) {
                // Values are kept still encoded, so assertions compare text such as "T%20Mobile"
                // rather than "T Mobile".
                values.add(pair.substring(eq + 1));
            }
        }
        return values;
    }

    private static String value(String url, String key) {
        List<String> values = values(url, key);
        // Fails the test if the key repeats. The null return therefore means the key is missing,
        // so assertNull checks that a field was left out.
        assertTrue(key + " appears more than once in " + url, values.size() <= 1);
        return values.isEmpty() ? null : values.get(0);
    }

    // --- the request the SDK builds on this device ---

    @Test
    public void carriesDeviceFieldsAndShaOfAndroidIdWithoutPlayServices() {
        // A known ANDROID_ID gives the fallback id a fixed input, which is why the expected udid
        // hash is a constant.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperator("310260");
        shadowOf(telephony).setNetworkOperatorName("T Mobile");
        shadowOf(telephony).setNetworkCountryIso("us");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // This is the real provider, not FakeIds. The assertion below expects that, on a device
        // without Play Services, it calls the listener before fetchAdInfo returns.
        AndroidAdInfoProvider provider = new AndroidAdInfoProvider(context);
        final boolean[] fetched = {false};
        provider.fetchAdInfo(new FetchAdInfoListener() {
            @Override
            public void onFetchAdInfoCompleted() {
                fetched[0] = true;
            }
        });
        assertTrue("without Play Services the listener is called at once", fetched[0]);

        String url = new Request(provider, "unit-1", new DeviceInfo(context)).url();

        // The ad unit id comes first, right after '?'.
        assertTrue(url, url.startsWith("http://ads.test/serve/?id=unit-1&"));
        // sha1("0123456789abcdef")
        assertEquals("sha%3A" + "fe5567e8d769550852182cdf69d74bb16dff8e29", value(url, "udid"));
        assertNull(value(url, "dnt"));
        assertEquals(Constants.SDK_VERSION, value(url, "nv"));
        assertEquals("310", value(url, "mcc"));
        assertEquals("260", value(url, "mnc"));
        assertEquals("T%20Mobile", value(url, "cn"));
        assertEquals("us", value(url, "iso"));
        assertEquals("2", value(url, "ct"));
        assertEquals("1.0.12", value(url, "av"));
        assertEquals("p", value(url, "o"));
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(Float.toString(density), value(url, "sc_d"));
        assertEquals(Integer.toString(context.getResources().getDisplayMetrics().widthPixels), value(url, "sc_w"));
        assertEquals(Integer.toString(context.getResources().getDisplayMetrics().heightPixels), value(url, "sc_h"));
        // The value is a sign and four digits, with a leading '+' sent encoded as %2B.
        assertTrue(value(url, "z").matches("%2B\\d{4}|-\\d{4}"));
        assertNull("no Twitter app here", value(url, "ts"));
    }

    // --- UrlBuilder rules as the request joins them ---

    @Test
    public void firstValueWins() {
        // The request sets ad_type and id first. The later addParam calls reuse those keys and
        // must change neither.
        Request request = request("unit-1");
        request.setAdType("MOBILE_BANNER");
        UrlBuilder url = request.builder();
        url.addParam(AdRequestParameter.AD_TYPE, "MOBILE_NATIVE");
        url.addParam(AdRequestParameter.AD_UNIT_ID, "unit-2");

        assertEquals(1, values(url.toString(), "ad_type").size());
        assertEquals("MOBILE_BANNER", value(url.toString(), "ad_type"));
        assertEquals("unit-1", value(url.toString(), "id"));
    }

    @Test
    public void emptyValuesAreDropped() {
        // An empty ad unit id drops id, so nv becomes the first parameter.
        Request request = request("");
        request.setAdParameters(new AdParametersBuilder().keywords("").build());
        request.setAdType("");
        String url = request.url();

        assertTrue(url, url.startsWith("http://ads.test/serve/?nv="));
        assertTrue(values(url, "id").isEmpty());
        assertTrue(values(url, "q").isEmpty());
        assertTrue(values(url, "ad_type").isEmpty());
        // No key may be left with an empty value, whether in the middle or at the end of the
        // query.
        assertFalse(url, url.contains("=&") || url.endsWith("="));
    }

    @Test
    public void valuesAreEncoded() {
        Request request = request("unit/1");
        // The expected text shows '&' as %26, '=' as %3D, a space as %20 (not '+'), '/' as %2F,
        // and é as its UTF-8 bytes %C3%A9.
        request.setAdParameters(new AdParametersBuilder().keywords("cats & dogs=été").build());
        String url = request.url();

        assertEquals("unit%2F1", value(url, "id"));
        assertEquals("cats%20%26%20dogs%3D%C3%A9t%C3%A9", value(url, "q"));
    }

    @Test
    public void networkOperatorIsSplitIntoMccAndMnc() {
        // "21407" splits after three digits into mcc "214" and mnc "07", keeping the leading zero.
        setNetworkOperator("21407");
        String url = request("unit-1").url();
        assertEquals("214", value(url, "mcc"));
        assertEquals("07", value(url, "mnc"));

        // With fewer than three digits the whole text becomes mcc and no mnc is sent. An empty
        // operator sends neither.
        setNetworkOperator("31");
        url = request("unit-1").url();
        assertEquals("31", value(url, "mcc"));
        assertNull(value(url, "mnc"));

        setNetworkOperator("");
        url = request("unit-1").url();
        assertNull(value(url, "mcc"));
        assertNull(value(url, "mnc"));
    }

    @Test
    public void advertisingIdGoesOutAsIfaWithItsTrackingFlag() {
        // When an advertising id is present it goes out raw after "ifa:", and limitAdTracking =
        // true adds dnt=1.
        ids.adId = "38400000-8cf0-11bd-b23e-10b96e40000d";
        ids.limitAdTracking = true;
        String url = request("unit-1").url();

        assertEquals("ifa%3A38400000-8cf0-11bd-b23e-10b96e40000d", value(url, "udid"));
        assertEquals("1", value(url, "dnt"));
    }

    @Test
    public void withoutAdvertisingIdTheFallbackGoesOutAsSha() {
        // With no advertising id, the fallback id is hashed under "sha:" and dnt is left out even
        // if tracking were limited.
        ids.adId = null;
        ids.fallbackId = "abc";
        String url = request("unit-1").url();
        // The SHA-1 test vector for "abc".
        assertEquals("sha%3Aa9993e364706816aba3e25717850c26c9cd0d89d", value(url, "udid"));
        assertNull(value(url, "dnt"));

        // A null fallback still sends udid, as the bare prefix "sha%3A" with nothing after it.
        ids.fallbackId = null;
        assertEquals("sha%3A", value(request("unit-1").url(), "udid"));
    }

    // --- targeting ---

    @Test
    public void targetingFromAdParametersBuilder() {
        // The permission must be granted, or no location is sent (see
        // noLocationWithoutPermission).
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.856614);
        location.setLongitude(-2.352222);
        location.setAccuracy(25f);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        Request request = request("unit-1");
        request.setAdParameters(new AdParametersBuilder().keywords("sport").age(30)
                .gender(Gender.FEMALE).locationAwareness(LocationAwareness.TRUNCATED)
                .locationPrecision(2).build());
        String url = request.url();
        assertEquals("sport", value(url, "q"));
        assertEquals("30", value(url, "age"));
        assertEquals("f", value(url, "gender"));
        // TRUNCATED with precision 2 cuts digits rather than rounding: 48.856614 becomes 48.85,
        // where rounding would give 48.86, and -2.352222 becomes -2.35.
        assertEquals("48.85", value(url, "lat"));
        assertEquals("-2.35", value(url, "lon"));
        // lla carries the accuracy, 25f, written as "25.0".
        assertEquals("25.0", value(url, "lla"));

        // Defaults: the location as it is, no age, no gender.
        request.setAdParameters(null);
        url = request.url();
        assertEquals("48.856614", value(url, "lat"));
        assertEquals("-2.352222", value(url, "lon"));
        assertNull(value(url, "age"));
        assertNull(value(url, "gender"));
        assertNull(value(url, "q"));

        // An age of -1 is left out, and DISABLED removes lat, lon and lla together.
        request.setAdParameters(new AdParametersBuilder().age(-1)
                .locationAwareness(LocationAwareness.DISABLED).build());
        url = request.url();
        assertNull(value(url, "age"));
        assertNull(value(url, "lat"));
        assertNull(value(url, "lon"));
        assertNull(value(url, "lla"));
    }

    @Test
    public void noLocationWithoutPermission() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(10);
        location.setLongitude(20);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        // The last known location is set but no location permission is granted, so lat must be
        // missing.
        assertNull(value(request("unit-1").url(), "lat"));
    }

    @Test
    public void fakeTemplateFieldsOnlyWithTemplateName() {
        Request request = request("unit-1");
        // The name, dimensions and fake=true go out only together.
        request.setTemplate("banner_expandable", "320x50");
        String url = request.url();
        assertEquals("banner_expandable", value(url, "template_name"));
        assertEquals("320x50", value(url, "dimensions"));
        assertEquals("true", value(url, "fake"));

        for (String noName : new String[]{null, ""}) {
            // A null or empty name drops all three fields, even though dimensions are still given.
            request.setTemplate(noName, "320x50");
            url = request.url();
            assertNull(value(url, "template_name"));
            assertNull(value(url, "dimensions"));
            assertNull(value(url, "fake"));
        }
    }

    // --- the discovery list's URL, built from the same device fields ---

    @Test
    public void discoveryUrlSendsAdTypeAsItsOwnParameter() {
        DeviceInfo deviceInfo = new DeviceInfo(context);
        // The discovery URL names the density key scd, not sc_d as the ad request does.
        String size = "&sc_w=" + deviceInfo.getScreenWidth() + "&sc_h=" + deviceInfo.getScreenHeight()
                + "&scd=" + deviceInfo.getScreenDensity();

        String url = new DiscoveryUrlGenerator(ids, deviceInfo, "http://wall.test/json/", "layout-1").generateUrlString();
        // The whole URL is compared as a string, so the order of keys matters. android_id is the
        // fallback id sent raw ("abc"), not hashed.
        assertEquals("http://wall.test/json/?layout_id=layout-1" + size + "&android_id=abc&ad_type=MOBILE_NATIVE", url);

        ids.adId = "gaid-1";
        ids.limitAdTracking = true;
        url = new DiscoveryUrlGenerator(ids, deviceInfo, "http://wall.test/json/", "layout-1").generateUrlString();
        // gaid and dnt=true are added only once an advertising id is set, and they come before
        // ad_type.
        assertEquals("http://wall.test/json/?layout_id=layout-1" + size
                + "&android_id=abc&gaid=gaid-1&dnt=true&ad_type=MOBILE_NATIVE", url);
    }
}
