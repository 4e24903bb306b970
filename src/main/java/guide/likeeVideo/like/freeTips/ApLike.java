/*
 * Application subclass that sets up app-wide libraries once per process and holds the interstitial
 * ad state that every activity shares. onCreate stores the instance that getAppInstance returns,
 * then initialises Appnext, a default font through ViewPump and Calligraphy, and PRDownloader.
 * LoadNewOne, given a live activity, runs on its UI thread to create the Appnext interstitial and
 * request Appnext and IronSource loads. Each network has a ready flag so that a new load is not
 * requested while one is pending. showthatOne shows whichever network has an ad, trying Appnext
 * first, and reports the outcome to a CustListener as the caller's hitCount plus a numeric code.
 * It calls the listener at once when neither network has an ad.
 */
package guide.likeeVideo.like.freeTips;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatActivity;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import listener.CustListener;

public class ApLike extends MultiDexApplication {

    /**
     * Counters shared across activities; Exiter puts them back to 0, 1 and 1.
     */
    public static int totalShowCount = 0, ClkcAdCount = 1, ClkActCount = 1;
    /**
     * Assigned in onCreate, so getAppInstance returns null if it is called before the application
     * has been created.
     */
    private static ApLike appInstance;
    /**
     * Created lazily in LoadNewOne and then reused, so showthatOne treats null the same as an
     * Appnext ad that has not loaded.
     */
    Interstitial interstitialAd;
    /**
     * Both flags start true. A flag goes false when a load is requested and back to true from that
     * network's callbacks, so LoadNewOne only starts a load once the earlier one has ended in
     * success or failure.
     */
    boolean appnextAdReady = true, ironSourceAdReady = true;

    @Override
    public void onCreate() {
        super.onCreate();
        ApLike.appInstance = this;
        // Appnext must be initialised before any Interstitial or BannerView is built in an
        // activity.
        Appnext.init(this);
        // Views inflated through a ViewPump-wrapped context get this font asset by default, and a
        // layout can override it with the fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Rubik-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        PRDownloader.initialize(this, PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).build());

    }

    public static synchronized ApLike getAppInstance() {
        return appInstance;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate initialises the SDKs.
        MultiDex.install(this);
    }

    ///////////////////////////////// AD LOADER PART //////////////////////////////////////////////////
    public void LoadNewOne(final AppCompatActivity baseActivity) {
        // runOnUiThread is called on this activity, so a null or finishing activity ends the call
        // with nothing loaded.
        if (null == baseActivity || baseActivity.isFinishing())
            return;

        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == interstitialAd) {
                    interstitialAd = new Interstitial(ApLike.this, getString(R.string.appnext_placement));
                }
                // Example: on the first call nothing is loaded and the flag is true, so the flag
                // becomes false and loadAd runs. A second call before adLoaded fires sees false
                // and skips the load.
                if (!interstitialAd.isAdLoaded() && (appnextAdReady)) {
                    appnextAdReady = false;
                    interstitialAd.loadAd();
                }

                // The callbacks are set again on every call, which replaces the ones showthatOne
                // installed. Opening sets the flag false, and loading, clicking, closing or an
                // error set it true.
                interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded(String bannerId) {
                        appnextAdReady = true;
                    }
                });
                interstitialAd.setOnAdOpenedCallback(new OnAdOpened() {
                    @Override
                    public void adOpened() {
                        appnextAdReady = false;

                    }
                });
                interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
                    @Override
                    public void adClicked() {
                        appnextAdReady = true;

                    }
                });
                interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        appnextAdReady = true;

                    }
                });
                interstitialAd.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String error) {
                        appnextAdReady = true;

                    }
                });


                // IronSource keeps one interstitial listener, so the one set here replaces the
                // reporting listener from showthatOne. It is only set when a new load is about to
                // start.
                if (!IronSource.isInterstitialReady() && (ironSourceAdReady)) {
                    ironSourceAdReady = false;
                    IronSource.setInterstitialListener(new InterstitialListener() {
                        @Override
                        public void onInterstitialAdReady() {
                            ironSourceAdReady = true;
                        }

                        @Override
                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                            ironSourceAdReady = true;
                        }

                        @Override
                        public void onInterstitialAdOpened() {
                            ironSourceAdReady = true;
                        }

                        @Override
                        public void onInterstitialAdClosed() {
                            ironSourceAdReady = true;
                        }

                        @Override
                        public void onInterstitialAdShowSucceeded() {
                            ironSourceAdReady = true;
                        }

                        @Override
                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                            ironSourceAdReady = true;
                        }

                        @Override
                        public void onInterstitialAdClicked() {
                            ironSourceAdReady = true;
                        }
                    });

                    // The result comes back through onInterstitialAdReady or
                    // onInterstitialAdLoadFailed, and both reset the flag so that a later call can
                    // load again.
                    IronSource.loadInterstitial();
                }
            }
        });


    }

    /**
     * The listener receives hitCount and a code: 1 when the Appnext ad closes, 33 on an Appnext
     * error, 455 when an IronSource load fails, 333 when the IronSource ad closes, and 55 when an
     * IronSource show fails or no ad is ready.
     */
    public void showthatOne(final int hitCount, @Nullable final CustListener listener) {
        if ((null != interstitialAd) && (interstitialAd.isAdLoaded())) {
            // The Appnext callbacks are replaced so that close and error reach this listener. They
            // stay in place until the next LoadNewOne replaces them.
            interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String bannerId) {
                    appnextAdReady = true;
                }
            });
            interstitialAd.setOnAdOpenedCallback(new OnAdOpened() {
                @Override
                public void adOpened() {
                    appnextAdReady = true;
                }
            });
            interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {
                    appnextAdReady = true;
                }
            });
            interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    if (null != listener) {
                        listener.AdEventListener(hitCount, 1);
                    }
                    appnextAdReady = true;
                }
            });
            interstitialAd.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                    if (null != listener) {
                        listener.AdEventListener(hitCount, 33);
                    }
                    appnextAdReady = true;
                }
            });
            // showAd returns before the ad finishes. The listener is only called later, from
            // onAdClosed or adError.
            interstitialAd.showAd();

        } else if (IronSource.isInterstitialReady()) {
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    ironSourceAdReady = true;
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    if (null != listener) {
                        listener.AdEventListener(hitCount, 455);
                    }
                    ironSourceAdReady = true;
                }

                @Override
                public void onInterstitialAdOpened() {
                    ironSourceAdReady = true;
                }

                @Override
                public void onInterstitialAdClosed() {
                    if (null != listener) {
                        listener.AdEventListener(hitCount, 333);
                    }
                    ironSourceAdReady = true;
                }

                @Override
                public void onInterstitialAdShowSucceeded() {
                    ironSourceAdReady = true;
                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                    if (null != listener) {
                        listener.AdEventListener(hitCount, 55);
                    }
                    ironSourceAdReady = true;
                }

                @Override
                public void onInterstitialAdClicked() {
                    ironSourceAdReady = true;
                }
            });

            // As with Appnext, the listener is called later from the IronSource callbacks, not by
            // this call.
            IronSource.showInterstitial();

        } else {
            // When neither network has an ad, the listener is called synchronously on the caller's
            // thread, with the same code 55 that an IronSource show failure uses.
            if (null != listener) {
                listener.AdEventListener(hitCount, 55);
            }
        }
    }
}
