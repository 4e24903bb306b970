/*
 * Checks the start-up and home flow: Splash, the privacy dialog and cards of MainActivity, and
 * Exiter, with no server involved. The static counters on ApLike are set to other values first, to
 * show that Splash and Exiter reset them when created. The private idle helper moves the main
 * looper's clock, which runs both delayed activity starts and the ad callbacks that Interstitial
 * posts to that looper. The privacy dialog's answer is kept in the "likeeguidevid" shared
 * preferences, so a second MainActivity can be checked against it.
 */
package guide.likeeVideo.like.freeTips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Splash, the home screen's dialog, cards, privacy icon and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * idleFor runs every task due within the given time; with 0 it runs only tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds a fresh home screen, clicks one view and returns the next started intent, or null if
     * nothing started.
     */
    private static Intent clickOnHome(int viewId) {
        MainActivity home = home();
        // Interstitial posts its loaded callback to the main looper, so this run lets the ad
        // finish loading before the click asks to show it.
        idle(0);
        home.findViewById(viewId).performClick();
        // Gives the posted opened and closed ad callbacks, and any start that waits for them, time
        // to run.
        idle(300);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void splashResetsCountersAndOpensHomeAfterTwoSeconds() {
        ShadowChoreographer.setPaused(true);
        // Non-default values, so the assertions after setup can only pass if Splash resets them.
        ApLike.totalShowCount = 4;
        ApLike.ClkcAdCount = 3;
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(0, ApLike.totalShowCount);
        // The click counter is reset to 1, not 0.
        assertEquals(1, ApLike.ClkcAdCount);
        // At 1990 ms nothing has started; 10 ms more, 2000 ms in all, starts the home screen,
        // which pins the delay to two seconds.
        idle(1990);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(10);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The start clears the task, so Splash is not left under the home screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithExitOrBackOpensNothing() {
        Intent exit = new Intent(RuntimeEnvironment.getApplication(), Splash.class).putExtra("EXIT", true);
        // With EXIT set to true, Splash finishes during setup.
        Splash splash = Robolectric.buildActivity(Splash.class, exit).setup().get();
        assertTrue(splash.isFinishing());
        // 3000 ms is past the 2000 ms delay, so a start scheduled anyway would show up here.
        idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowChoreographer.setPaused(true);
        ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup();
        // Pressing back and destroying Splash must also cancel the pending start, as nothing
        // starts after 3000 ms.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idle(3000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void privacyDialogShowsUntilAccepted() {
        home();
        // The home screen shows the privacy dialog on creation; it is the latest dialog
        // Robolectric recorded.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Accepting stores 1 under "dialogs" in the "likeeguidevid" preferences.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("likeeguidevid", Context.MODE_PRIVATE).getInt("dialogs", 0));
        Dialog before = ShadowDialog.getLatestDialog();
        home();
        // A second home screen opens no new dialog, so the latest one is still the earlier one.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedPrivacyClosesTheApp() {
        MainActivity home = home();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void videosCardOpensVideos() {
        assertEquals(VideosActivity.class.getName(), clickOnHome(R.id.card1).getComponent().getClassName());
    }

    @Test
    public void guideCardOpensGuideAfterTheAd() {
        // The guide card's start waits for the ad callbacks, which the 300 ms in clickOnHome
        // covers.
        assertEquals(GuideActivity.class.getName(), clickOnHome(R.id.card2).getComponent().getClassName());
    }

    @Test
    public void shareCardSharesTheApp() {
        Intent chooser = clickOnHome(R.id.card3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Context app = RuntimeEnvironment.getApplication();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the message and the download link joined with no separator.
        assertEquals(app.getString(R.string.ShareAppMsg) + app.getString(R.string.app_download_link),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateCardOpensTheStorePage() {
        // The rate card opens a market URI built from the app's package name.
        assertEquals("market://details?id=guide.likeeVideo.like.freeTips",
                clickOnHome(R.id.card4).getDataString());
    }

    @Test
    public void privacyIconOpensThePolicy() {
        // The view named imgChangeLng is the privacy icon; it opens the privacy policy URL string.
        Intent browser = clickOnHome(R.id.imgChangeLng);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_privacy_policy), browser.getDataString());
    }

    @Test
    public void backShowsTheExitAdAndEndsInExiter() {
        // The back image goes through the exit ad and then starts Exiter.
        Intent exit = clickOnHome(R.id.imgBack);
        assertEquals(Exiter.class.getName(), exit.getComponent().getClassName());
        ApLike.totalShowCount = 7;
        ApLike.ClkActCount = 5;
        // Exiter is built from the intent the home screen sent, so it carries the extra that makes
        // it finish.
        Exiter exiter = Robolectric.buildActivity(Exiter.class, exit).setup().get();
        assertEquals(0, ApLike.totalShowCount);
        // Exiter resets the show counter to 0 and this click counter to 1.
        assertEquals(1, ApLike.ClkActCount);
        assertTrue(exiter.isFinishing());
    }

    @Test
    public void exiterWithoutTheExtraStaysOpen() {
        // Without that extra Exiter stays open.
        assertFalse(Robolectric.buildActivity(Exiter.class).setup().get().isFinishing());
    }
}
