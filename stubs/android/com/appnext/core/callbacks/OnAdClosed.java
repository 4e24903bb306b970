package com.appnext.core.callbacks;

/**
 * Stand-in for the appnext ad SDK's OnAdClosed callback (the SDK is served by no registry here).
 */
public interface OnAdClosed {
    void onAdClosed();
}
