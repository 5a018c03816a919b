// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main.tn;

import com.anythink.nativead.api.NativeAd;
import com.turbo.main.TurboAd;

public class MKNative {
    private final String placementId;
    private final NativeAdLoadListener listener;
    private NativeAd nativeAd;

    public MKNative(String placementId, NativeAdLoadListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        TurboAd.answerLoad(() -> {
            nativeAd = new NativeAd(new MKAdInfo(placementId));
            listener.onNativeLoaded(placementId);
        }, error -> listener.onNativeError(error, placementId));
    }

    public Status checkAdStatus() {
        return new Status(nativeAd != null);
    }

    /** Hands the loaded ad over once. */
    public NativeAd getNativeAd() {
        NativeAd handed = nativeAd;
        nativeAd = null;
        return handed;
    }

    public static class Status {
        private final boolean ready;

        Status(boolean ready) {
            this.ready = ready;
        }

        public boolean isReady() {
            return ready;
        }
    }
}
