package com.dallero.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallero.publishersdkdemo.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the demo app the way Android would, with Robolectric as the host (stand-in for a device;
 * not part of the test run): the stand-in servers, then MainActivity; waits for the tabs, prints
 * what the screen shows and saves a screenshot to target/demo-screenshot.png.
 * Run: mvn -q test -Dtest=DemoLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DemoLauncher {

    @Test
    public void launch() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View decor = activity.getWindow().getDecorView();
            ViewPager pager = null;
            long end = System.currentTimeMillis() + 15000;
            while (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the tabs did not load");
                }
                idle(10);
                pager = find(decor, ViewPager.class);
            }
            // let the shown tab's rows and their images arrive
            for (long settle = System.currentTimeMillis() + 2000; System.currentTimeMillis() < settle; ) {
                idle(10);
            }

            System.out.println("Title: " + activity.getTitle());
            StringBuilder tabs = new StringBuilder();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                tabs.append(i == 0 ? "" : " | ").append(pager.getAdapter().getPageTitle(i));
            }
            System.out.println("Tabs: " + tabs);
            System.out.println("Shown tab: " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
            for (TextView row : texts(shownPage(pager), new ArrayList<>())) {
                System.out.println("  " + row.getText());
            }

            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File("target/demo-screenshot.png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
            System.out.println("Requests the stand-in answered:");
            for (String request : server.requests()) {
                System.out.println("  " + request);
            }
        }
    }

    /** Runs the main looper with the clock moving, so that delayed work (image batches) comes due. */
    private static void idle(long sleepMs) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(sleepMs));
        Thread.sleep(sleepMs);
    }

    /** The page the pager shows: the child (not a decor such as the tab strip) at its scroll position. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (!((ViewPager.LayoutParams) child.getLayoutParams()).isDecor && child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        return pager;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
