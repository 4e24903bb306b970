/*
 * Static helpers with no state of their own: a connectivity check, toasts and snackbars, the
 * SHA-256 header for feed requests, removal of the stored login, opening links, sharing to
 * WhatsApp, downloading and opening a file, and a short number format. Server calls go through
 * LIKClient and APILik with their callbacks ignored, and every helper that starts another app
 * catches ActivityNotFoundException and shows a toast instead.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helpers that every screen shares: network state, messages, the server's header, sharing,
 * downloads and number formats.
 */
public class LikUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline; a network that exists but
        // is not connected does too.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToastShort(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShortForErrorOccured(Context context) {
        showToastShort("Some error occurred, please try again", context);
    }

    /**
     * Type 1 says there is no internet, type 2 that something went wrong.
     */
    public static void ShowLongSnakeBarForFeedList(Activity activity, int type) {
        // Any type other than 1 gets the second message.
        String message = type == 1 ? "No Internet Connection" : "Something went wrong !";
        // The snackbar attaches to the activity's content root, so it works on any screen.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The header the server expects with a feed request: the SHA-256 of the text, in hex.
     */
    public static String findheader(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lowercase hex digits, negative bytes included, so the header
            // is always 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide SHA-256, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Removes the two keys OneFragment reads; afterwards those reads fall back to "x".
     */
    public static void UserPrefLogout(Context context) {
        context.getSharedPreferences("likeeguidevid", Context.MODE_PRIVATE).edit()
                .remove("extra_user_id").remove("extra_access_token").apply();
    }

    public static void OpenUrlInBrowser(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showToastShort("No browser found", context);
        }
    }

    /**
     * Tells the server that the post was shared; the answer changes nothing on screen.
     */
    public static void sendWhatsAppView(int position, Activity activity, String userId, String token,
                                        String lang, String postUserId, Integer moduleDataId) {
        // The answer is discarded and a failure is only printed.
        LIKClient.getClient().create(APILik.class)
                .sendShare(userId, token, lang, postUserId, moduleDataId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    public static void shareWithWhatsApp(Activity activity, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Restricts the share to that package; without it installed startActivity throws and the
        // toast below shows.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToastShort("WhatsApp is not installed", activity);
        }
    }

    /**
     * Downloads the url into the app's download folder under the url's file name, then opens it.
     */
    public static void DownloadAndOpenFile(final Activity activity, String url) {
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so the file goes to
        // internal storage instead.
        if (folder == null) {
            folder = activity.getFilesDir();
        }
        final File file = new File(folder, Uri.parse(url).getLastPathSegment());
        showToastShort("Downloading…", activity);
        PRDownloader.download(url, folder.getPath(), file.getName()).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The MIME type is looked up from the file name's extension and may be null,
                // leaving the intent without a type.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(file.getName()));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // getUriForFile throws IllegalArgumentException unless the manifest declares a
                // provider with this authority covering the folder.
                intent.setDataAndType(FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", file), type);
                // The opening app gets read access to this one content uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToastShort("Saved to " + file.getPath(), activity);
                }
            }

            @Override
            public void onError(Exception error) {
                showToastShort("Download failed", activity);
            }
        });
    }

    /**
     * View counts as people read them: 999, 1.2K, 3.4M.
     */
    public static String format(long count) {
        // Counts below 1000, negatives included, are returned as digits.
        if (count < 1000) {
            return String.valueOf(count);
        }
        double value = count;
        int unit = -1;
        // Divides by 1000 until below 1000, up to six times: 1234 gives 1.234 with unit 0, "1.2K";
        // 3400000 gives 3.4 with unit 1, "3.4M".
        while (value >= 1000 && unit < 5) {
            value /= 1000;
            unit++;
        }
        return String.format(Locale.US, "%.1f%c", value, "KMGTPE".charAt(unit));
    }

    /**
     * The playable url of a feed url; the feed already gives it as it plays.
     */
    public static String originalURL(String url) {
        // Returns the url unchanged.
        return url;
    }
}
