package com.appnext.banners;

/**
 * Stand-in for the appnext banner request (the ad SDK is served by no registry here); the app
 * sends a default one.
 */
public class BannerAdRequest {
}
