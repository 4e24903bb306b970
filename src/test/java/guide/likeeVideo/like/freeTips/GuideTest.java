/*
 * Drives GuideActivity, and TipViewActivity opened from it, against the local server that
 * ServerTestBase starts before each test. Server replies arrive asynchronously, so each test
 * builds the activity and then uses waitFor to run the main looper until the list or the error
 * header changes. The sample data gives three guide rows. Tests reach the empty, error and offline
 * views by swapping in another data file, a wrong base URL or a null network. Delayed starts
 * behind an ad are reached with idle, which moves the main looper's clock forward so the posted ad
 * callbacks run.
 */
package guide.likeeVideo.like.freeTips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import util.LIKClient;

/** The guide list from the server, its error views, and opening a tip. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends ServerTestBase {

    /**
     * The child count of this list is the number of rows laid out, which the tests read as the
     * number of guides loaded.
     */
    private static RecyclerView list(GuideActivity guide) {
        return guide.findViewById(R.id.appRecyclerview);
    }

    /**
     * Reads the error view's header; the tests compare it to the exact message for empty data, a
     * server failure and no network.
     */
    private static String header(GuideActivity guide) {
        return ((TextView) guide.findViewById(R.id.txtHeadetText)).getText().toString();
    }

    private static GuideActivity guideWithTips() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Three is the number of guides in the default sample data, so returning here means the
        // rows exist and can be clicked.
        waitFor(() -> list(guide).getChildCount() == 3);
        return guide;
    }

    @Test
    public void listsTheServersLikeeGuides() {
        GuideActivity guide = guideWithTips();
        assertEquals("Make your first video",
                ((TextView) list(guide).getChildAt(0).findViewById(R.id.txtTip)).getText().toString());
        // Once data has arrived the error view must be hidden, not just covered by the list.
        assertEquals(View.GONE, guide.findViewById(R.id.relative_error).getVisibility());
    }

    @Test
    public void noGuidesShowsNoData() throws Exception {
        File data = File.createTempFile("guides", ".json");
        // Both lists are present but empty, so the request succeeds and only the empty-data branch
        // is hit; startServer stops the running server before starting one on this file.
        Files.writeString(data.toPath(), "{\"guides\": [], \"posts\": []}");
        startServer(data);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        waitFor(() -> header(guide).equals("No data Found !"));
    }

    @Test
    public void serverErrorShowsItAndSwipeRefreshReloads() throws Exception {
        // A base URL under a path the server does not serve makes the guide request fail instead
        // of timing out.
        LIKClient.baseUrl = server.url() + "missing/";
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        waitFor(() -> header(guide).equals("Something went wrong !"));

        // Restored before the refresh so the reload reaches the real data.
        LIKClient.baseUrl = server.url();
        SwipeRefreshLayout swipe = guide.findViewById(R.id.mSwipeRefreshLayout);
        // The refresh listener is private to SwipeRefreshLayout; reading it by reflection and
        // calling onRefresh runs the same callback a swipe would, without a touch sequence.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        refresh.onRefresh();
        // Waits for both the rows and the spinner to stop, so the next refresh starts from a
        // settled state.
        waitFor(() -> list(guide).getChildCount() == 3 && !swipe.isRefreshing());

        // A failed refresh takes away the rows shown, so none is left to tap.
        LIKClient.baseUrl = server.url() + "missing/";
        refresh.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(0, list(guide).getChildCount());
    }

    @Test
    public void offlineShowsNoInternetAndTapRetries() {
        // With no active network the activity sets the offline header during setup, as the
        // assertion runs without any looper work; the old network is kept to restore it.
        NetworkInfo online = setNetwork(null);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals("No Internet Connection", header(guide));

        setNetwork(online);
        // Tapping the error view is the retry path; it must reload and hide the view once the
        // network is back.
        guide.findViewById(R.id.relative_error).performClick();
        waitFor(() -> list(guide).getChildCount() == 3);
        assertEquals(View.GONE, guide.findViewById(R.id.relative_error).getVisibility());
    }

    @Test
    public void everySecondTipOpensAfterTheAd() {
        GuideActivity guide = guideWithTips();
        // The first tap starts the tip at once, with no ad in between.
        list(guide).getChildAt(0).performClick();
        Intent first = shadowOf(guide).getNextStartedActivity();
        assertEquals("Make your first video", first.getStringExtra("title"));

        list(guide).getChildAt(2).performClick();
        // The second tap, on the third row, starts nothing yet, because the start waits for the
        // ad's posted callbacks.
        assertNull(shadowOf(guide).getNextStartedActivity());
        // 300 ms of looper time lets the ad's opened and closed callbacks run, after which the tip
        // activity is started.
        idle(300);
        Intent third = shadowOf(guide).getNextStartedActivity();
        assertEquals(TipViewActivity.class.getName(), third.getComponent().getClassName());
        assertEquals("Add music", third.getStringExtra("title"));

        // Building the tip screen from the captured intent checks that the title and content
        // extras passed on are the ones it uses.
        TipViewActivity tip = Robolectric.buildActivity(TipViewActivity.class, third).setup().get();
        assertEquals("Add music", tip.getSupportActionBar().getTitle());
        // Moves the clock 1600 ms so the tip screen's delayed work runs before its HTML text is
        // checked.
        idle(1600);
        TextView html = tip.findViewById(R.id.txtTags);
        waitFor(() -> html.getText().toString().startsWith("Pick a sound before you record"));
        assertEquals(View.GONE, tip.findViewById(R.id.relativeLoader).getVisibility());
    }

    @Test
    public void tipViewClosesWithoutExtrasOrOffline() {
        // With no extras at all the tip screen finishes during setup.
        assertTrue(Robolectric.buildActivity(TipViewActivity.class).setup().get().isFinishing());

        setNetwork(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipViewActivity.class)
                .putExtra("title", "Add music").putExtra("datat", "<p>x</p>");
        ActivityController<TipViewActivity> tip = Robolectric.buildActivity(TipViewActivity.class, intent).setup();
        // The offline finish and its toast happen only after 1600 ms of looper time.
        idle(1600);
        assertTrue(tip.get().isFinishing());
        assertEquals("Please enable Internet connection", ShadowToast.getTextOfLatestToast());
    }
}
