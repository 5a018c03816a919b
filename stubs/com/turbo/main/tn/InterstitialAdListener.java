// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main.tn;

import android.app.Activity;

public abstract class InterstitialAdListener {
    private final MKInterstitialAd interstitialAd;
    private final Activity activity;

    public InterstitialAdListener(MKInterstitialAd interstitialAd, Activity activity) {
        this.interstitialAd = interstitialAd;
        this.activity = activity;
    }

    /** Shows the loaded ad on the activity this listener was built with. */
    public void onInterstitialAdLoaded(String placementId) {
        interstitialAd.show(activity);
    }

    public abstract void onInterstitialAdShow(MKAdInfo adInfo);

    public abstract void onInterstitialAdLoadFail(MKError error, String placementId);

    public abstract void onInterstitialAdError(MKError error, String placementId);
}
