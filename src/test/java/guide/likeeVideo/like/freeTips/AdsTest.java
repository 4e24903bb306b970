/*
 * Runs the app's ad helper, the home banner and a screen-state monitor inside Robolectric and
 * checks what each reports. Each test drives the main looper by hand with idle(), so queued
 * callbacks run at a known point before the assertions.
 */
package guide.likeeVideo.like.freeTips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.banners.BannerView;
import com.iab.omid.library.ironsrc.b.b;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad waterfall, banners, and the screen-state monitor. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void showthatOneTriesAppnextThenIronSourceThenReportsAtOnce() {
        // The home activity must exist before the ads are used; LoadNewOne below takes it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> results = new ArrayList<>();
        // Records each report as "hitCount:result" so the whole order can be compared at once.
        listener.CustListener listener = (hitCount, result) -> results.add(hitCount + ":" + result);
        ApLike ads = ApLike.getAppInstance();

        ads.showthatOne(1, listener);
        shadowOf(Looper.getMainLooper()).idle();
        ads.showthatOne(2, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // No idle follows this call, so its result must already be recorded when the assertion
        // runs.
        ads.showthatOne(3, listener);
        assertEquals(List.of("1:1", "2:333", "3:55"), results);

        // After new ads are loaded for home, call 4 is expected to report the same result as call
        // 1.
        ads.LoadNewOne(home);
        shadowOf(Looper.getMainLooper()).idle();
        ads.showthatOne(4, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4:1", results.get(3));
    }

    @Test
    public void homeBannerIsAddedOnceLoaded() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After setup and one idle the layout must be visible with the banner as its first child.
        ViewGroup adLayout = home.findViewById(R.id.smartad);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertTrue(adLayout.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void screenMonitorFollowsScreenOffAndUserPresent() {
        Context app = RuntimeEnvironment.getApplication();
        final List<Boolean> published = new ArrayList<>();
        b monitor = b.a();
        monitor.a(app);
        monitor.a(published::add);
        monitor.b();
        assertTrue(monitor.d());

        // The first screen-off broadcast is expected to publish false.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(monitor.d());
        // A second screen-off before user-present must publish nothing more: published ends as one
        // false and one true.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitor.d());
        assertEquals(List.of(false, true), published);

        // Called twice; afterwards a screen-off broadcast must leave the state true and published
        // at two entries.
        monitor.c();
        monitor.c();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitor.d());
        assertEquals(2, published.size());
    }
}
