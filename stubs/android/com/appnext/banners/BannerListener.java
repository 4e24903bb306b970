package com.appnext.banners;

import com.appnext.core.AppnextError;

/**
 * Stand-in for the appnext banner listener (the ad SDK is served by no registry here); the app
 * overrides both methods and calls through super.
 */
public class BannerListener {
    public void onAdLoaded(String placementId) {
    }

    public void onError(AppnextError error) {
    }
}
