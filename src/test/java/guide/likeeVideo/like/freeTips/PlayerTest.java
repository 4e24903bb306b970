/*
 * Checks PlyerrActivity, the paging post player, opened with the real intent that a tap in the
 * videos grid produces, against the local server. playerAt keeps that intent, its post list and
 * the activity controller in fields. This lets a test reopen the player with changed extras, watch
 * the list as the player pages, updates or replaces posts, and destroy the activity. The ExoPlayer
 * behind the rows is read from the adapter to check the playing URI and that its playback thread
 * ends. Ad-gated actions are advanced with idle(300), and server answers with waitFor.
 */
package guide.likeeVideo.like.freeTips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.VideosDataAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import model.model.DashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The player, and playing, sharing and downloading a post. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends ServerTestBase {
    private Intent open;
    /**
     * The tests read this list from the intent's "arr_data_list" extra and see its size follow the
     * player's loads and reloads, so it acts as the list the player edits.
     */
    private List<DashBoard.DashboardList> feed;
    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<PlyerrActivity> screen;

    private PlyerrActivity playerAt(int position) {
        // Loads both video feeds, taps the given position on page 0 and keeps the resulting player
        // intent.
        open = VideosTest.tapPost(VideosTest.videosWithFeeds(), 0, position);
        feed = (List<DashBoard.DashboardList>) open.getSerializableExtra("arr_data_list");
        screen = Robolectric.buildActivity(PlyerrActivity.class, open).setup();
        return screen.get();
    }

    private static SimpleExoPlayer exoPlayer(PlyerrActivity player) {
        // The adapter of postsRecyclerView exposes its ExoPlayer as a field; the tests use it for
        // the current media item and the playback thread.
        return ((VideosDataAdapter) ((RecyclerView) player.findViewById(R.id.postsRecyclerView)).getAdapter()).player;
    }

    private static View row(PlyerrActivity player, int position) {
        RecyclerView pager = player.findViewById(R.id.postsRecyclerView);
        pager.scrollToPosition(position);
        // A holder exists only once the row is laid out, so this waits after the scroll instead of
        // reading it at once.
        waitFor(() -> pager.findViewHolderForAdapterPosition(position) != null);
        return pager.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first index holding the post type; type 3 posts are checked against their url
     * and other types against their image.
     */
    private int positionOfType(int type) {
        for (int i = 0; i < feed.size(); i++) {
            if (feed.get(i).getPostTypeId() == type) {
                return i;
            }
        }
        // Fails the test if the sample data holds no post of that type.
        throw new AssertionError("no post of type " + type);
    }

    @Test
    public void opensAtPosAndPagesOnFromMain() {
        PlyerrActivity player = playerAt(2);
        RecyclerView pager = player.findViewById(R.id.postsRecyclerView);
        // Opened with position 2, the pager shows that post first, not the first post.
        assertEquals(2, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());

        // Reaching row 4 of the first six makes the player load the next page, which grows the
        // list to eight.
        row(player, 4);
        waitFor(() -> feed.size() == 8);
        row(player, 7);
        idle(500);
        // After the last row and 500 ms more the count is still eight, so no further page is added
        // from the sample data.
        assertEquals(8, pager.getAdapter().getItemCount());
        // The error view stays hidden through paging.
        assertEquals(View.GONE, player.findViewById(R.id.relative_error).getVisibility());

        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Opened from the grid ("_from" is "main"), back just finishes and starts nothing.
        assertNull(shadowOf(player).getNextStartedActivity());
        // The playback thread is taken before destroy; waiting for it to end shows destroying the
        // activity releases the player.
        Thread playback = exoPlayer(player).getPlaybackLooper().getThread();
        screen.pause().stop().destroy();
        waitFor(() -> !playback.isAlive());
    }

    @Test
    public void withoutAListItClosesAndFromElsewhereBackRestartsSplash() {
        // With no post list the player finishes during setup and shows a toast.
        assertTrue(Robolectric.buildActivity(PlyerrActivity.class).setup().get().isFinishing());
        assertEquals("Some error occurred, please try again", ShadowToast.getTextOfLatestToast());

        playerAt(0);
        // The same intent with "_from" changed shows how the player behaves when opened from
        // elsewhere.
        open.putExtra("_from", "notification");
        PlyerrActivity player = Robolectric.buildActivity(PlyerrActivity.class, open).setup().get();
        row(player, 4);
        idle(500);
        // Reaching row 4 here loads nothing: the list stays at six, so paging happens only when
        // opened from the grid.
        assertEquals(6, feed.size());
        player.onBackPressed();
        // From elsewhere, back starts Splash instead of just closing.
        assertEquals(Splash.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultsRefreshOrUpdateTheFeed() throws Exception {
        PlyerrActivity player = playerAt(0);
        // Request code 1785 carries a comment result; feed_pos chooses the post, here index 1,
        // whose count and flag are set from the extras.
        player.onActivityResult(1785, Activity.RESULT_OK,
                new Intent().putExtra("comment_count", 7).putExtra("feed_pos", 1).putExtra("is_you_commented", 1));
        // The Gson form shows both fields updated and adjacent, so no other post field changed
        // between them.
        assertTrue(new Gson().toJson(feed.get(1)).contains("\"comment_count\":7,\"is_you_commented\":1"));

        DashBoard.DashboardList first = feed.get(0);
        // Request 5071 with is_refresh false must leave the list as it is.
        player.onActivityResult(5071, Activity.RESULT_OK, new Intent().putExtra("is_refresh", false));
        idle(500);
        // Equal to the post kept before, so nothing was reloaded.
        assertEquals(first, feed.get(0));

        // The row shown is bound anew, so its overlay plays the post that replaced it.
        File data = File.createTempFile("posts", ".json");
        // One type 3 post, so after the reload index 0 is a video whose url can be compared.
        Files.writeString(data.toPath(), "{\"guides\": [], \"posts\": [{\"module_data_id\": 9, \"cat_id\": 0,"
                + " \"post_type_id\": 3, \"url\": \"/media/clip9.mp4\", \"image\": \"/media/thumb1.png\"}]}");
        startServer(data);
        player.onActivityResult(5071, Activity.RESULT_OK, new Intent().putExtra("is_refresh", true));
        // The refresh replaces the list, shrinking it from six to the single new post.
        waitFor(() -> feed.size() == 1);
        row(player, 0).findViewById(R.id.viewVideoTopOverLay).performClick();
        assertEquals(feed.get(0).getUrl(), exoPlayer(player).getCurrentMediaItem().playbackProperties.uri.toString());

        // Restores the default sample data for the last reload.
        startServer();
        // Request 1484 reloads even with a null data intent, back to the six sample posts.
        player.onActivityResult(1484, Activity.RESULT_OK, null);
        waitFor(() -> feed.size() == 6);
    }

    @Test
    public void overlayTapPlaysThePostAndEveryThirdTapShowsTheAdFirst() {
        PlyerrActivity player = playerAt(0);
        // A type 3 post is needed, as only that type plays in the video view.
        int position = positionOfType(3);
        View row = row(player, position);
        View overlay = row.findViewById(R.id.viewVideoTopOverLay);
        View ad = row.findViewById(R.id.sampleAdplace);

        // The first tap hides the overlay, shows the player view and plays this post's url.
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        waitFor(() -> row.findViewById(R.id.youtube_player_view).getVisibility() == View.VISIBLE);
        assertEquals(feed.get(position).getUrl(), exoPlayer(player).getCurrentMediaItem().playbackProperties.uri.toString());

        // The second tap shows no ad.
        overlay.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        // The third tap shows the ad place before playing.
        overlay.performClick();
        assertEquals(View.VISIBLE, ad.getVisibility());
        // After the posted ad callbacks run, the ad place and the overlay are both hidden again.
        idle(300);
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void shareIsReportedAndSentToWhatsAppAfterTheAd() {
        PlyerrActivity player = playerAt(0);
        DashBoard.DashboardList post = feed.get(0);
        row(player, 0).findViewById(R.id.imgWhstappnew).performClick();
        // The share waits for the ad, so nothing starts at once.
        assertNull(shadowOf(player).getNextStartedActivity());
        idle(300);
        // The share is reported to the server under the post's module data id before the test
        // reads the intent.
        waitFor(() -> server.shareCount(post.getModuleDataId()) == 1);
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The send is aimed at the "com.whatsapp" package.
        assertEquals("com.whatsapp", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(post.getUserName() + "\n" + post.getTitle()));
        // The text starts with user name, a newline and title, and ends with the url for type 3
        // posts and the image otherwise.
        assertTrue(text.endsWith(post.getPostTypeId() == 3 ? post.getUrl() : post.getImage()));
    }

    @Test
    public void downloadFetchesTheVideoOrTheImageAndOpensIt() throws Exception {
        PlyerrActivity player = playerAt(0);
        // Checks one video post, type 3, and one image post, type 4.
        for (int type : new int[]{3, 4}) {
            DashBoard.DashboardList post = feed.get(positionOfType(type));
            row(player, positionOfType(type)).findViewById(R.id.imgDownload).performClick();
            idle(300);
            // The download runs off the main looper, so this waits until the view intent is
            // queued.
            waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
            Intent view = shadowOf(player).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The greedy pattern drops everything up to the last slash, so "/media/clip9.mp4"
            // gives "clip9.mp4".
            String name = (type == 3 ? post.getUrl() : post.getImage()).replaceAll(".*/", "");
            assertTrue(view.getDataString().endsWith(name));
            // The file is saved under that name in the app's external Downloads directory.
            File saved = new File(player.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
            // The saved bytes must equal the file of that name under stubs/server/media.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/media", name).toPath()),
                    Files.readAllBytes(saved.toPath()));
        }
    }
}
