// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main.tn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.turbo.main.TurboAd;

public class MKSplashAd {
    private final String placementId;
    private final SplashAdListener listener;
    private boolean ready;

    public MKSplashAd(String placementId, SplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        TurboAd.answerLoad(() -> {
            ready = true;
            listener.onSplashAdLoad(placementId);
        }, error -> listener.onSplashAdError(error, placementId));
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Shows the ad in the container for three seconds, then takes it out and dismisses. */
    public void show(Activity activity, ViewGroup container) {
        ready = false;
        View ad = TurboAd.placeholder(activity, "广告", 0xFF3949AB);
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ad.postDelayed(() -> {
            container.removeView(ad);
            listener.onAdDismiss(new ATAdInfo(), new ATSplashAdExtraInfo());
        }, 3000);
    }
}
