package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the one Retrofit for the app's server. Its callbacks run on the main looper, as the
 * screens that enqueue the calls expect.
 */
public class LIKClient {

    /**
     * The server's address: this machine by default, or the system property "lik.server.url".
     */
    public static String baseUrl = System.getProperty("lik.server.url", "http://localhost:8080/");
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        // Rebuilt when baseUrl changes, so a url set after this class loads still takes effect.
        // Retrofit throws unless it ends in "/".
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting to the main looper lets onResponse and onFailure change
                            // views directly.
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
