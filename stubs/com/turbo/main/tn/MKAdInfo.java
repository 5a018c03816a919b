// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main.tn;

public class MKAdInfo {
    private final String placementId;

    public MKAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
