// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.turbo.main.tn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MKNativeAdView extends FrameLayout {
    public MKNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
