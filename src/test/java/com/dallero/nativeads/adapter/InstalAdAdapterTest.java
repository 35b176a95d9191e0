/*
 * Exercises InstalAdAdapter, which wraps a five-string ArrayAdapter and places ad rows among the
 * content according to an IntervalAdStrategy. The unit tests map each adapter position to content
 * or to an AdResponseWrapper. The ListView and getView tests load ads through a LocalServer and
 * read each row's text, which Holder sets as loading, loaded or failed. InstalAdViewHolderFactory
 * builds Holder reflectively from the layout and the unit id given here. HOST_HTTPS is redirected
 * to the server for the duration of each test.
 */
package com.dallero.nativeads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallero.LocalServer;
import com.dallero.common.Constants;
import com.dallero.nativeads.NativeErrorCode;
import com.dallero.nativeads.NativeResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InstalAdAdapterTest {

    private LocalServer server;
    private String savedHost;
    private Activity activity;
    private ArrayAdapter<String> content;
    private InstalAdAdapter adAdapter;

    /** Built by InstalAdViewHolderFactory through its View constructor. */
    public static class Holder extends InstalAdViewHolder {
        public Holder(View view) {
            super(view);
        }

        public void onStartLoading() {
            ((TextView) itemView).setText("loading");
        }

        public void onLoad(NativeResponse response) {
            ((TextView) itemView).setText(response.getTitle());
        }

        public void onFail(NativeErrorCode error) {
            ((TextView) itemView).setText("failed");
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        savedHost = Constants.HOST_HTTPS;
        Constants.HOST_HTTPS = server.base();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Wrapped in a new ArrayList so that addAll below can grow the content; a list from
        // Arrays.asList alone has a fixed size.
        content = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e")));
        // IntervalAdStrategy(1, 2) puts the first ad at position 1 and then one after every two
        // content rows.
        adAdapter = new InstalAdAdapter(activity, content, new IntervalAdStrategy(1, 2),
                new InstalAdViewHolderFactory(android.R.layout.simple_list_item_1, "unit1", Holder.class));
    }

    @After
    public void tearDown() {
        Constants.HOST_HTTPS = savedHost;
        server.close();
    }

    @Test
    public void adRowsSitAtIntervalsAndOtherRowsMapToContent() {
        // First ad at 1, then one after every 2 content rows: a [ad] b c [ad] d e
        assertEquals(7, adAdapter.getCount());
        String[] expected = {"a", null, "b", "c", null, "d", "e"};
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] == null) {
                assertTrue(adAdapter.getItem(i) instanceof AdResponseWrapper);
                // Ad rows report view type 1 and content rows 0, so the ListView recycles each
                // kind separately.
                assertEquals(1, adAdapter.getItemViewType(i));
                // Ad rows get ids offset by 10000000000, e.g. 10000000001 at position 1 and
                // 10000000004 at position 4, apart from content ids.
                assertEquals(10000000000L + i, adAdapter.getItemId(i));
            } else {
                assertEquals(expected[i], adAdapter.getItem(i));
                assertEquals(0, adAdapter.getItemViewType(i));
            }
        }
        // Two more content rows bring a third ad, after "e".
        content.addAll("f", "g");
        assertEquals(10, adAdapter.getCount());
        assertTrue(adAdapter.getItem(7) instanceof AdResponseWrapper);
        assertEquals("f", adAdapter.getItem(8));
        // With seven content rows, a first ad at 2 and a gap of 3 give two ads.
        assertEquals(2, new IntervalAdStrategy(2, 3).getTotalAdViews(content));
    }

    @Test
    public void listViewAdRowsAreFilledFromOneBatch() {
        server.answer(Constants.AD_HANDLER, 200, "{\"impressionurl\":\"http://t.example/imp\",\"contents\":["
                + "{\"destinationurl\":\"http://d.example/0\",\"title\":\"A0\"},{\"destinationurl\":\"http://d.example/1\",\"title\":\"A1\"}]}");
        ListView listView = new ListView(activity);
        listView.setAdapter(adAdapter);
        activity.setContentView(listView);
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // A 2000 px height leaves room for all seven rows, so child index equals adapter position
        // in the text helper.
        listView.layout(0, 0, 480, 2000);
        assertEquals(7, listView.getChildCount());

        // Waits on the last ad row, so both rows have been filled by the time the checks run.
        LocalServer.await(() -> "A1".equals(text(listView, 4)));
        assertEquals("A0", text(listView, 1));
        String[] rows = {"a", "A0", "b", "c", "A1", "d", "e"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], text(listView, i));
        }
        // Both ad rows came from one request.
        assertEquals(1, server.count(Constants.AD_HANDLER));
        assertTrue(server.requests.get(0).url.contains("slots_n=8"));
    }

    @Test
    public void aFailedRequestLeavesTheSlotItsHolderNowShows() {
        content.addAll("f", "g");
        ListView parent = new ListView(activity);
        server.answer(Constants.AD_HANDLER, 200, "{\"impressionurl\":\"http://t.example/imp\",\"contents\":["
                + "{\"destinationurl\":\"http://d.example/0\",\"title\":\"A0\"}]}");
        // Position 4 is an ad row here; fetching its view starts a request that fills it with A0.
        TextView fourth = (TextView) adAdapter.getView(4, null, parent);
        LocalServer.await(() -> "A0".contentEquals(fourth.getText()));

        // The first slot's request fails after its holder was rebound to the loaded slot 4.
        server.answer(Constants.AD_HANDLER, 500, "");
        TextView recycled = (TextView) adAdapter.getView(1, null, parent);
        // Rebinding the slot 1 view to position 4 returns the same view, so the holder now belongs
        // to the loaded slot 4.
        assertSame(recycled, adAdapter.getView(4, recycled, parent));
        TextView seventh = (TextView) adAdapter.getView(7, null, parent);
        // The view for position 7 reaching "failed" shows that the 500 answer has been delivered.
        LocalServer.await(() -> "failed".contentEquals(seventh.getText()));
        // The failure did not overwrite the rebound view, which keeps slot 4's A0.
        assertEquals("A0", recycled.getText().toString());
    }

    private static String text(ListView listView, int position) {
        // Assumes every row's root is a TextView, as simple_list_item_1 rows are.
        return ((TextView) listView.getChildAt(position)).getText().toString();
    }
}
