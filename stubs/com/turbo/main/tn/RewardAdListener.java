// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main.tn;

import com.anythink.core.api.AdError;

public interface RewardAdListener {
    void onRewardAdLoadSuccess(String placementId);

    void onRewardSuccess(MKAdInfo adInfo);

    void onRewardedVideoAdFailed(AdError error);

    void onRewardAdLoadError(MKError error, String placementId);
}
