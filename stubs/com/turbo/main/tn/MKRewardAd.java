// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main.tn;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.turbo.main.TurboAd;

public class MKRewardAd {
    private final String placementId;
    private RewardAdListener listener;
    private boolean loaded;

    public MKRewardAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        TurboAd.answerLoad(() -> {
            loaded = true;
            listener.onRewardAdLoadSuccess(placementId);
        }, error -> listener.onRewardAdLoadError(error, placementId));
    }

    /** Playing the ad to its end earns the reward. */
    public void show(Activity activity) {
        if (loaded) {
            loaded = false;
            listener.onRewardSuccess(new MKAdInfo(placementId));
        } else {
            listener.onRewardedVideoAdFailed(new AdError("广告未加载"));
        }
    }
}
