// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main.tn;

import com.anythink.core.api.AdError;

public class MKError extends AdError {
    private final int errorCode;

    public MKError(int errorCode, String desc) {
        super(desc);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "MKError{code=" + errorCode + ", desc=" + getDesc() + "}";
    }
}
