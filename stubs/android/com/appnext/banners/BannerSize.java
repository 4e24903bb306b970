package com.appnext.banners;

/**
 * Stand-in for the appnext banner sizes (the ad SDK is served by no registry here), in dp.
 */
public enum BannerSize {
    BANNER(320, 50), MEDIUM_RECTANGLE(300, 250);

    final int width, height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
