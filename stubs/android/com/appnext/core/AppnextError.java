package com.appnext.core;

/**
 * Stand-in for the appnext ad SDK's error type (the SDK is served by no registry here): the app
 * only passes it on to BannerListener.
 */
public class AppnextError {
}
