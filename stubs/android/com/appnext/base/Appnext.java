package com.appnext.base;

import android.content.Context;

/**
 * Stand-in for the appnext ad SDK's entry point (the SDK is served by no registry here): the app
 * calls init once from its Application; nothing has to be set up for the stand-in ads.
 */
public class Appnext {
    public static void init(Context context) {
    }
}
