package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import server.LikServer;
import util.LIKClient;

/**
 * The start: runs the app in Robolectric as Android would, with the server stand-in and its sample
 * data. Robolectric creates the Application that the manifest names; this starts the launcher
 * activity, follows each activity that the app starts, prints what each screen shows, and stops
 * once the app starts nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the system property "server.port", 0 if unset.
        LikServer server = new LikServer(new File("stubs/server/data.json"), Integer.getInteger("server.port", 0));
        // Set before any screen asks LIKClient for its client; getClient rebuilds whenever the url
        // differs anyway.
        LIKClient.baseUrl = server.url();
        System.out.println("server stand-in at " + server.url());
        // The splash logo's two fades restart each other forever; frames are left to the clock.
        ShadowChoreographer.setPaused(true);
        String appPackage = RuntimeEnvironment.getApplication().getPackageName();
        Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(appPackage);
        while (next != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Cleared so the loop ends unless this screen starts another activity.
            next = null;
            // Up to 3000 ms of clock in 100 ms steps, ending early once the screen starts an
            // activity.
            for (int waited = 0; waited < 3000 && next == null; waited += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(screen).getNextStartedActivity();
                // Printed after the first 100 ms step, so work posted during setup has already
                // run.
                if (waited == 0) {
                    print(screen);
                }
            }
        }
        server.stop();
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
        // The latest dialog may belong to an earlier screen; only a showing one is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Texts are gathered depth first, in the layout's child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
