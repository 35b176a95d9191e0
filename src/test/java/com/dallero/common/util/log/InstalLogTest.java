/*
 * InstalLog sends each message to the logger last set with setLogger. The default AndroidLogger
 * writes to logcat under the tag InstalAd, and TextViewLogger appends lines of the form "level
 * message\n" to a TextView. A message logged off the main thread shows up only after the main
 * looper runs.
 */
package com.dallero.common.util.log;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstalLogTest {

    @After
    public void tearDown() {
        // The logger is static, so the default is put back to keep other tests writing to logcat.
        InstalLog.setLogger(new AndroidLogger());
    }

    @Test
    public void logsToLogcatThenIntoTextViewFromAnyThread() throws Exception {
        InstalLog.w("to logcat");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("InstalAd").get(0);
        assertEquals("to logcat", item.msg);

        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        InstalLog.setLogger(new TextViewLogger(textView));
        InstalLog.i("on main");
        Thread background = new Thread(() -> InstalLog.e("in background"));
        background.start();
        background.join();
        assertEquals("I on main\n", textView.getText().toString());
        // The background line appears only after the main looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals("I on main\nE in background\n", textView.getText().toString());
        // After the switch, nothing more reaches logcat, only the first message.
        assertEquals(1, ShadowLog.getLogsForTag("InstalAd").size());
    }
}
