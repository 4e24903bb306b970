/*
 * Runs the app's main menu: four cards and two header icons, all handled in onClick. onCreate
 * wires the views, starts a medium-rectangle banner that joins the layout only once it has loaded,
 * asks ApLike to load with this activity, and shows a consent dialog until the "dialogs"
 * preference holds 1. The guide card and the back action don't navigate on their own; they pass
 * ids 7 and 22 to ApLike.showthatOne with this activity as the CustListener. AdEventListener then
 * decides: id 7 opens GuideActivity, and any other id launches Exiter in a cleared task.
 */
package guide.likeeVideo.like.freeTips;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.ironsource.mediationsdk.IronSource;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import listener.CustListener;

import util.LikUtil;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, CustListener {

    private CardView videosCard, rewardCard, shareCard, rateCard;
    private ImageView backImage, privacyImage;
    private TextView appNameText;
    private RelativeLayout adPlaceLayout;
    private SharedPreferences prefs;
    /**
     * Holds this activity as a CustListener so the anonymous Runnables and callbacks can hand it
     * to ApLike.
     */
    private CustListener listener;
    private boolean restartFlag = false;
    private BannerView bannerView;
    private long lastBackTime = 0;
    /**
     * Set to true in AdEventListener just before Exiter is launched.
     */
    private boolean exitRequested = false;

    //    For creating main cards view and to notify the user for privacy policy.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IronSource.init(this, getString(R.string.ironsrc)); // For ironsrc

        setContentView(R.layout.get_list_view);

        // PlyerrActivity opens the same preferences file, so the "dialogs" flag and the stored
        // user id and token sit in one store.
        prefs = this.getSharedPreferences("likeeguidevid", Context.MODE_PRIVATE);

        backImage = findViewById(R.id.imgBack);
        privacyImage = findViewById(R.id.imgChangeLng);
        appNameText = findViewById(R.id.txtAppName);
        adPlaceLayout = findViewById(R.id.sampleAdplace);

        videosCard = findViewById(R.id.card1); // For videos screen
        rewardCard = findViewById(R.id.card2); // For guide screen
        shareCard = findViewById(R.id.card3); // For sharing
        rateCard = findViewById(R.id.card4); // For rating options

        appNameText.setText(getResources().getString(R.string.alternate_apname));
        listener = this;


        videosCard.setOnClickListener(this);
        rewardCard.setOnClickListener(this);
        shareCard.setOnClickListener(this);
        rateCard.setOnClickListener(this);
        backImage.setOnClickListener(this);
        privacyImage.setOnClickListener(this);

        // Final so the listener's Runnable can capture it; it is only made visible once an ad has
        // loaded.
        final RelativeLayout adLayout = findViewById(R.id.smartad);
        bannerView = new BannerView(this);
        bannerView.setPlacementId(getString(R.string.banner_app_nxt));
        bannerView.setBannerSize(BannerSize.MEDIUM_RECTANGLE);

        bannerView.setBannerListener(
                new BannerListener() {

                    @Override
                    public void onAdLoaded(String placementID) {
                        super.onAdLoaded(placementID);
                        // The view changes are posted with runOnUiThread, so they run on the main
                        // thread whichever thread delivers the callback.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adLayout.setVisibility(View.VISIBLE);
                                adLayout.addView(bannerView);
                            }
                        });
                    }

                    // A failed load leaves adLayout untouched, so the ad area keeps its initial
                    // state from the layout.
                    @Override
                    public void onError(AppnextError error) {
                        super.onError(error);
                    }
                });
        bannerView.loadAd(new BannerAdRequest());

        // Called here and again in AdEventListener after event 7, each time with this activity as
        // the context.
        ApLike.getAppInstance().LoadNewOne(this);

        // A missing key reads as 0, so the dialog appears on first launch and on every launch
        // until Accept stores 1. Denied stores nothing. The dialog is not cancelable, so back or
        // an outside tap can't dismiss it, and one of the two buttons must be chosen.
        if (prefs.getInt("dialogs", 0) == 0) {
            new AlertDialog.Builder(this)
                    .setTitle("Privacy Policy")
                    .setMessage("This App show ads based on your data. Can we use that information to show you most relavant & useful ads?\n\nInternet connection is required to use app. By clicking Accept you are accepting above terms & conditions.")
                    .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            prefs.edit().putInt("dialogs", 1).apply();
                        }
                    })

                    .setNegativeButton("Denied", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // finishAffinity closes this activity and the ones below it in the
                            // task that share its affinity, so denying leaves the app.
                            finishAffinity(); // Exit Application
                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is torn down.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Resets the restart flag when the activity comes back
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        this.restartFlag = false;
    }

    //    If user press back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar home item is handled, and it goes through onBackPressed, so it takes
        // the same ApLike path as the hardware back key. Every item still returns the super
        // result.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //    This function used set the font for this activity
    @Override
    protected void attachBaseContext(Context newBase) {
        // Every view inflated from this context then passes through ViewPump's interceptors, which
        // is how the activity's font is applied.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    //    For click listeners
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

//            To open videos screen
            case R.id.card1:
                intent = new Intent(this, VideosActivity.class);
                startActivity(intent);
                break;


// To open the guide action with interactive ad
            case R.id.card2:
                // The placeholder is visible for 250 ms before the ApLike request and is hidden
                // again. The guide screen itself opens only when AdEventListener receives event 7.
                adPlaceLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adPlaceLayout.setVisibility(View.GONE);
                        ApLike.getAppInstance().showthatOne(7, listener);
                    }
                }, 250);

                break;

//For sharing as app
            case R.id.card3:
                // The share text and the download link are joined with no separator, so any
                // spacing between them has to come from the string resources.
                String shareBody = getResources().getString(R.string.ShareAppMsg) + getString(R.string.app_download_link);
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;

//            To open play store app
            case R.id.card4:
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(
                            "market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

//            To back the button
            case R.id.imgBack:
                onBackPressed();
                break;

//            To open the privacy policy in the browser
            case R.id.imgChangeLng:
                LikUtil.OpenUrlInBrowser(this, getResources().getString(R.string.app_privacy_policy));
                break;
        }
    }

    //    If clicked on back button
    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped one at a time. Only when the stack is empty does
        // back go to ApLike with id 22, and leaving the app then happens in AdEventListener.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else
            ApLike.getAppInstance().showthatOne(22, listener);
    }

    @Override
    public void AdEventListener(final int eventId, final int value) {
        // Posted to the main thread because the callback starts activities. Only eventId is read;
        // value is ignored.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Event 7 loads ApLike again and opens GuideActivity. Any other id, including 22
                // from back, falls through to the exit path below.
                if (eventId == 7) {
                    ApLike.getAppInstance().LoadNewOne(MainActivity.this);
                    Intent intent = new Intent(MainActivity.this, GuideActivity.class);
                    startActivity(intent);
                    return;
                }
                MainActivity.this.exitRequested = true;
                Intent exitIntent = new Intent(MainActivity.this, Exiter.class);
                exitIntent.putExtra("Exitme", true);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, this one
                // included, so Exiter (with Exitme set to true) is left alone.
                // overridePendingTransition(0, 0) turns off the switch animation.
                exitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(exitIntent);
                MainActivity.this.overridePendingTransition(0, 0);
            }
        });
    }
}
