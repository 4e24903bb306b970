package guide.likeeVideo.like.freeTips;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import server.LikServer;
import util.LIKClient;

/** Starts the server stand-in with its sample data and points the app at it. */
public abstract class ServerTestBase {
    protected LikServer server;

    /**
     * Runs before every test; a test that needs other data calls startServer(File) again.
     */
    @Before
    public void startServer() throws Exception {
        startServer(new File("stubs/server/data.json"));
    }

    protected void startServer(File data) throws Exception {
        // Stops the running server before its replacement starts.
        if (server != null) {
            server.stop();
        }
        server = new LikServer(data, 0);
        // Also undoes any baseUrl a previous test changed.
        LIKClient.baseUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, as the app's server answers arrive there; the
     * clock moves on too, for the player's work that waits for it.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of real time; each round moves the looper clock 10 ms, then sleeps
        // 10 ms so background threads can post their answers.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle(10);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sets the active network (null: offline) and gives back the one it replaces. */
    protected static NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = manager.getActiveNetworkInfo();
        // A null network makes the app see no connection.
        shadowOf(manager).setActiveNetworkInfo(network);
        return before;
    }
}
