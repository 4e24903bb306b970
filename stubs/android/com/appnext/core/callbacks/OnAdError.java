package com.appnext.core.callbacks;

/**
 * Stand-in for the appnext ad SDK's OnAdError callback (the SDK is served by no registry here).
 */
public interface OnAdError {
    void adError(String error);
}
