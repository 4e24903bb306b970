package com.appnext.core.callbacks;

/**
 * Stand-in for the appnext ad SDK's OnAdOpened callback (the SDK is served by no registry here).
 */
public interface OnAdOpened {
    void adOpened();
}
