// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.turbo.main.tn.MKError;
import com.turbo.main.tn.MKInterstitialAd;
import com.turbo.main.tn.MKNative;
import com.turbo.main.tn.MKRewardAd;
import com.turbo.main.tn.MKSplashAd;
import com.turbo.main.tn.NativeAdLoadListener;
import com.turbo.main.tn.SplashAdListener;

import java.util.function.Consumer;

public class TurboAd {
    /** Set only by a test's own call: loads then fail with an MKError. */
    public static boolean failLoads;

    public static MKSplashAd createSplashAd(Activity activity, String placementId, SplashAdListener listener) {
        return new MKSplashAd(placementId, listener);
    }

    public static MKInterstitialAd createInterstitialAd(Activity activity, String placementId) {
        return new MKInterstitialAd(placementId);
    }

    public static MKRewardAd createRewardAd(Activity activity, String placementId, String placeId, String userId) {
        return new MKRewardAd(placementId);
    }

    public static MKNative createNativeAd(Activity activity, String placementId, NativeAdLoadListener listener) {
        return new MKNative(placementId, listener);
    }

    /** Answers a load after the call, on the main looper: it fills, or fails when failLoads is set. */
    public static void answerLoad(Runnable filled, Consumer<MKError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoads) {
                failed.accept(new MKError(3001, "no fill"));
            } else {
                filled.run();
            }
        });
    }

    /** A placeholder ad: a word in white on a solid colour. */
    public static TextView placeholder(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
