/*
 * Checks VideosActivity, whose two fragment pages each hold a grid of posts, against the local
 * server. Page 0 shows "Latest" posts and page 1 "Trending" posts, six each at first, with a
 * further page loaded on scrolling to the end. grid, videosWithFeeds and tapPost are static so
 * PlayerTest can reach the player with the intent a real tap produces. Tests cover tab clicks and
 * their tint and title, the bottom bar following the app bar, the extras handed to the player,
 * paging, and retrying after being offline.
 */
package guide.likeeVideo.like.freeTips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import fragment.OneFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import model.model.DashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two-page video screen and its feed grids. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest extends ServerTestBase {

    static RecyclerView grid(VideosActivity videos, int page) {
        // The fragment's index in the fragment manager is taken as its page number.
        Fragment fragment = videos.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(R.id.videosRecyclerView);
    }

    static VideosActivity videosWithFeeds() {
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        // Both grids must hold six posts, so a tap on either page finds a full list.
        waitFor(() -> grid(videos, 0).getAdapter().getItemCount() >= 6 && grid(videos, 1).getAdapter().getItemCount() >= 6);
        return videos;
    }

    /** Taps a post of a page's grid and gives the intent that opens the player. */
    static Intent tapPost(VideosActivity videos, int page, int position) {
        // findViewHolderForAdapterPosition is null for a row not laid out, so callers pass
        // positions already on screen.
        grid(videos, page).findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(videos).getNextStartedActivity();
    }

    @Test
    public void tabsSwitchPageTintAndTitle() {
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        int tint = ContextCompat.getColor(videos, R.color.colorPrimaryDark);
        ViewPager pager = videos.findViewById(R.id.viewPager);
        TextView title = videos.findViewById(R.id.txtAppName);
        // At start the home tab's text carries the primary dark tint.
        assertEquals(tint, ((TextView) videos.findViewById(R.id.txtBottomHome)).getCurrentTextColor());

        // The view named lienarModuleCategory switches to page 1, moves the tint to the follower
        // tab and sets the trending title.
        videos.findViewById(R.id.lienarModuleCategory).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(tint, ((TextView) videos.findViewById(R.id.txtBottomFollower)).getCurrentTextColor());
        assertEquals("Likee Trending Videos", title.getText().toString());

        videos.findViewById(R.id.linearMainDashBoard).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Likee Latest Videos", title.getText().toString());

        // The pager's parent coordinator holds the app bar at child 0 and the bottom bar at child
        // 2.
        CoordinatorLayout coordinator = (CoordinatorLayout) pager.getParent();
        View appBar = coordinator.getChildAt(0);
        View bottomBar = coordinator.getChildAt(2);
        // Moving the app bar up 40 px and dispatching the change makes the bottom bar's behavior
        // react as a real scroll would.
        appBar.offsetTopAndBottom(-40);
        coordinator.dispatchDependentViewsChanged(appBar);
        // The bottom bar moves down by the same 40 px the app bar moved up.
        assertEquals(40f, bottomBar.getTranslationY(), 0f);

        videos.findViewById(R.id.imgclose).performClick();
        assertTrue(videos.isFinishing());
    }

    @Test
    public void gridsShowTheirCategoryPagesAndTapOpensThePlayer() {
        VideosActivity videos = videosWithFeeds();
        // The first cell may be any sample post, so its count is checked against every formatted
        // count the sample posts give.
        Set<String> counts = Set.of("5", "999", "1.2K", "3.4M", "42", "87.0K", "0", "15.5K");
        RecyclerView latest = grid(videos, 0);
        TextView viewCount = latest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtViewd);
        assertTrue(counts.contains(viewCount.getText().toString()));

        Intent open = tapPost(videos, 0, 1);
        assertEquals(PlyerrActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("pos", -1));
        // The player is told it was opened from the grid, which is what lets it page on.
        assertEquals("main", open.getStringExtra("_from"));
        List<DashBoard.DashboardList> posts = (ArrayList<DashBoard.DashboardList>) open.getSerializableExtra("arr_data_list");
        // The whole six-post page goes to the player, each titled as a latest post.
        assertEquals(6, posts.size());
        for (DashBoard.DashboardList post : posts) {
            assertTrue(post.getTitle().startsWith("Latest"));
        }
        // The seed is kept to check that the next page's intent passes on the same one.
        long seed = open.getLongExtra("random", 0);

        List<DashBoard.DashboardList> trending = (ArrayList<DashBoard.DashboardList>)
                tapPost(videos, 1, 0).getSerializableExtra("arr_data_list");
        assertTrue(trending.get(0).getTitle().startsWith("Trending"));

        // Scrolling to the end loads the next page, which brings the grid to eight posts.
        latest.scrollBy(0, 100000);
        waitFor(() -> latest.getAdapter().getItemCount() == 8);
        latest.scrollBy(0, 100000);
        // A second scroll adds a ninth item at once, before any answer, while the next page loads.
        assertEquals(9, latest.getAdapter().getItemCount());
        Intent duringLoad = tapPost(videos, 0, 7);
        // A tap during the load passes only the eight posts, so the added item is not in the list
        // handed on.
        assertEquals(8, ((List<?>) duringLoad.getSerializableExtra("arr_data_list")).size());
        // pagecode is 1 while the second page is loading.
        assertEquals(1, duringLoad.getIntExtra("pagecode", -1));
        assertEquals(seed, duringLoad.getLongExtra("random", 0));

        // When the answer brings no posts, the added item goes and the grid is back at eight.
        waitFor(() -> latest.getAdapter().getItemCount() == 8);
        // pagecode is still 1, as no further page was added.
        assertEquals(1, tapPost(videos, 0, 7).getIntExtra("pagecode", -1));
    }

    @Test
    public void gridErrorViewRetriesOnTap() {
        // With no network, page 0's error view shows the offline header right after setup.
        NetworkInfo online = setNetwork(null);
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        View page = videos.getSupportFragmentManager().getFragments().get(0).getView();
        View error = page.findViewById(R.id.relative_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No Internet Connection", ((TextView) page.findViewById(R.id.txtHeadetText)).getText().toString());

        setNetwork(online);
        // Tapping the error view retries; with the network back it loads the six posts and hides
        // itself.
        error.performClick();
        waitFor(() -> grid(videos, 0).getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, error.getVisibility());
    }
}
