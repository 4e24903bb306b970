package com.appnext.core.callbacks;

/**
 * Stand-in for the appnext ad SDK's OnAdLoaded callback (the SDK is served by no registry here).
 */
public interface OnAdLoaded {
    void adLoaded(String bannerId);
}
