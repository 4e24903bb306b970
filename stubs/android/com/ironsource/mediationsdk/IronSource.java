package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Stand-in for the IronSource SDK (served by no registry here). After init a load always fills; a
 * shown ad opens and closes at once and is used up until the next load. Every event is posted to
 * the main looper and reaches the listener set when it runs.
 */
public class IronSource {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean initialised, ready;
    private static InterstitialListener listener;

    /**
     * The app key is ignored here, unlike IronSource, which initialises against it.
     */
    public static void init(Activity activity, String appKey) {
        initialised = true;
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = initialised;
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onInterstitialAdReady();
                } else {
                    listener.onInterstitialAdLoadFailed(new IronSourceError("init was not called"));
                }
            }
        });
    }

    public static void showInterstitial() {
        final boolean shown = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (shown) {
                    listener.onInterstitialAdOpened();
                    listener.onInterstitialAdShowSucceeded();
                    listener.onInterstitialAdClosed();
                } else {
                    listener.onInterstitialAdShowFailed(new IronSourceError("no interstitial loaded"));
                }
            }
        });
    }
}
