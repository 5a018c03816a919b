// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main.tn;

import android.app.Activity;

import com.turbo.main.TurboAd;

public class MKInterstitialAd {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public MKInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        TurboAd.answerLoad(() -> {
            loaded = true;
            listener.onInterstitialAdLoaded(placementId);
        }, error -> listener.onInterstitialAdLoadFail(error, placementId));
    }

    public void show(Activity activity) {
        if (loaded) {
            loaded = false;
            listener.onInterstitialAdShow(new MKAdInfo(placementId));
        } else {
            listener.onInterstitialAdError(new MKError(4001, "广告未加载"), placementId);
        }
    }
}
