// Stand-in for the ad SDK, which no registry serves: no network, plain placeholder ads.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.turbo.main.TurboAd;
import com.turbo.main.tn.MKAdInfo;
import com.turbo.main.tn.MKNativeAdView;
import com.turbo.main.tn.MkNativeDislikeListener;
import com.turbo.main.tn.NativeAdListener;

public class NativeAd {
    private final MKAdInfo adInfo;
    private NativeAdListener eventListener;
    private MkNativeDislikeListener dislikeListener;
    private MKNativeAdView container;
    private View rendered;

    public NativeAd(MKAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /** Puts the ad, a word on a solid colour with a close word beside it, into the container. */
    public void renderAdContainer(MKNativeAdView container, View selfRenderView) {
        Context context = container.getContext();
        LinearLayout layout = new LinearLayout(context);
        TextView ad = TurboAd.placeholder(context, "广告", 0xFFE65100);
        TextView close = TurboAd.placeholder(context, "关闭", 0xFF616161);
        ad.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onNativeADClicked(adInfo);
            }
        });
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdClose(adInfo);
            }
        });
        layout.addView(ad, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(close);
        container.addView(layout);
        this.container = container;
        rendered = layout;
    }

    /** Reports the exposure once the ad is shown. */
    public void prepare(MKNativeAdView view, View.OnClickListener clickListener) {
        view.post(() -> {
            if (eventListener != null) {
                eventListener.onNativeADExposed(adInfo);
            }
        });
    }

    public void setNativeEventListener(NativeAdListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(MkNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void destory() {
        if (rendered != null) {
            container.removeView(rendered);
            rendered = null;
        }
    }
}
