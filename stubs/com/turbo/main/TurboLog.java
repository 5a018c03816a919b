// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main;

import android.util.Log;

public class TurboLog {
    private static final String TAG = "TurboAd";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
