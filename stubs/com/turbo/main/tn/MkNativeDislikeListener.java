// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main.tn;

public interface MkNativeDislikeListener {
    void onAdClose(MKAdInfo adInfo);
}
