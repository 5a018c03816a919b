// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.anythink.core.api;

public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
