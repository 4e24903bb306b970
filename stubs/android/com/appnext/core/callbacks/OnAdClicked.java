package com.appnext.core.callbacks;

/**
 * Stand-in for the appnext ad SDK's OnAdClicked callback (the SDK is served by no registry here).
 */
public interface OnAdClicked {
    void adClicked();
}
