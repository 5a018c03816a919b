/*
 * Hosts the app's H5 page in a shared WebView taken from App and exposes a JavaScript bridge named
 * "android" through which the page asks for interstitial, rewarded and native ads, opens links in
 * an outside app and starts a payment. Bridge methods that touch views hop to the UI thread with
 * runOnUiThread; the payment runs on its own thread and returns through mHandler, which passes the
 * status back into the page. Reward success and reward load errors also call named JavaScript
 * functions, but only while App.instance.webView is set. Back presses walk the web history first,
 * then need a second press within two seconds to exit, and onDestroy destroys the shared WebView
 * and clears App's reference to it.
 */
package com.galdavex.comic.h5app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.NativeAd;
import com.gyf.immersionbar.ImmersionBar;
import com.galdavex.comic.R;
import com.galdavex.comic.h5app.App;
import com.galdavex.comic.h5app.alipay.PayResult;
import com.galdavex.comic.h5app.ext.WebViewExt;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.turbo.main.TurboAd;
import com.turbo.main.TurboLog;
import com.turbo.main.tn.InterstitialAdListener;
import com.turbo.main.tn.MKAdInfo;
import com.turbo.main.tn.MKError;
import com.turbo.main.tn.MKInterstitialAd;
import com.turbo.main.tn.MKNative;
import com.turbo.main.tn.MKNativeAdView;
import com.turbo.main.tn.MKRewardAd;
import com.turbo.main.tn.MkNativeDislikeListener;
import com.turbo.main.tn.NativeAdListener;
import com.turbo.main.tn.NativeAdLoadListener;
import com.turbo.main.tn.RewardAdListener;

import java.util.Map;

public class MainActivity extends AppCompatActivity {
    /**
     * Tag put on the Message the payment thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1000;
    /**
     * Layout that receives the WebView; loadWeb adds it here with a weight so it fills the free
     * height.
     */
    private LinearLayout rlContainer;
    /**
     * Created on the first loadInterstitial call and reused after that, so its listener is
     * attached once.
     */
    private MKInterstitialAd mkInterstitialAd;
    /**
     * Replaced on every loadReward call; rewardAdCallback reads this field to show whichever ad
     * loaded last.
     */
    private MKRewardAd mkRewardAd;
    /**
     * Container from the layout that every native ad is rendered into.
     */
    MKNativeAdView mkNativeAdView;
    /**
     * Native ad loader, replaced on each loadNativeAd call; showNativeAd returns early while it is
     * still null.
     */
    MKNative mkNative = null;
    private MKNativeAdView mkNativeView;
    private MKNativeAdView mkNativeView2;
    /**
     * Panel holding the native ad; loadNativeAd shows it before any ad arrives and destoryNative
     * hides it.
     */
    private View mPanel;
    /**
     * The native ad on screen now; showNativeAd destroys it before storing a new one.
     */
    NativeAd mkNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prohibitScreenshot();
        rlContainer = findViewById(R.id.rlContainer);
        mkNativeAdView = findViewById(R.id.native_ad_container);
        mPanel = findViewById(R.id.rl_panel);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        // Must run after rlContainer is looked up, because loadWeb adds the WebView to it.
        loadWeb();
    }

    private void prohibitScreenshot() {
        // FLAG_SECURE keeps this window's content out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Only logs the show, load-failure and error events; the ad and activity also go to the SDK
     * superclass, whose other callbacks keep their inherited behaviour.
     */
    private class InterstitialCallback extends InterstitialAdListener {
        private MKInterstitialAd interstitialAd;

        private Activity activity;

        public InterstitialCallback(MKInterstitialAd interstitialAd, Activity activity) {
            super(interstitialAd, activity);
            this.interstitialAd = interstitialAd;
            this.activity = activity;
        }

        @Override
        public void onInterstitialAdShow(MKAdInfo mkAdInfo) {
            TurboLog.e("onInterstitialAdShow");
        }

        @Override
        public void onInterstitialAdLoadFail(MKError mkError, String placementId) {
            // A null error logs an empty string instead of throwing.
            TurboLog.e(mkError != null ? mkError.getDesc() : "");
        }

        @Override
        public void onInterstitialAdError(MKError mkError, String placementId) {
            TurboLog.e(mkError != null ? mkError.getDesc() : "");
        }
    }


    /**
     * Called from the bridge through runOnUiThread, since it changes the panel's visibility.
     */
    private void destoryNative() {
        if (mkNativeAd != null) {
            mkNativeAd.destory();
        }
        mPanel.setVisibility(View.GONE);
    }

    private void loadNativeAd() {
        mPanel.setVisibility(View.VISIBLE);
        // Each call makes a new loader for a fixed placement; a load error is only logged, so the
        // panel stays visible but empty.
        mkNative = TurboAd.createNativeAd(this, "38721901", new NativeAdLoadListener() {
            @Override
            public void onNativeLoaded(String placementId) {
                TurboLog.i("onNativeAdLoad  广告成功加载---" + placementId);
                showNativeAd();
            }

            @Override
            public void onNativeError(MKError err, String placementId) {
                TurboLog.e("onNativeError 广告加载失败---" + err.toString());
                TurboLog.e("onNativeError 广告加载失败---" + placementId);
            }
        });
        mkNative.makeAdRequest();
    }

    public void showNativeAd() {
        if (mkNative == null) return;
        // Quietly does nothing when the loader has no ad ready, so an early call shows nothing.
        if (!mkNative.checkAdStatus().isReady()) return;
        NativeAd nativeAd = mkNative.getNativeAd();
        if (nativeAd != null) {
            if (mkNativeAd != null) {
                // The old ad is released before the field is overwritten, so only one native ad is
                // held at a time.
                mkNativeAd.destory();
            }
            mkNativeAd = nativeAd;
            mkNativeAd.renderAdContainer(mkNativeAdView, null);
            mkNativeAd.prepare(mkNativeAdView, null);
            mkNativeAd.setNativeEventListener(new NativeAdListener() {
                @Override
                public void onNativeADExposed(MKAdInfo mkAdInfo) {
                    TurboLog.d("onNativeADExposed 广告曝光---" + mkAdInfo.getPlacementId());
                }

                @Override
                public void onNativeADClicked(MKAdInfo mkAdInfo) {
                    TurboLog.d("onNativeADClicked 广告点击---" + mkAdInfo.getPlacementId());
                }
            });
            /**
             * 设置dislike回调接口，关闭后重新请求广告
             */
            mkNativeAd.setDislikeCallbackListener(new MkNativeDislikeListener(){
                @Override
                public void onAdClose(MKAdInfo mkAdInfo) {
                    TurboLog.d("onNativeADClicked 广告被关闭---");
                    // Asking the same loader again makes onNativeLoaded call showNativeAd, which
                    // swaps the closed ad for a fresh one.
                    mkNative.makeAdRequest();
                }
            });

        }
    }

    private void loadWeb() {
        // Start time captured here and read in onPageFinished to log how long the page took to
        // load.
        long timeMillis = System.currentTimeMillis();
        WebView webView = App.instance.webView;
        if (webView == null) {
            webView = App.instance.createWebView();
        }
        // Registered before loadUrl, so scripts on the first page can already reach
        // window.android.
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                TurboLog.d(consoleMessage != null ? consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId() : "");
                // Returning true marks the console message as handled after it is logged.
                return true;
            }

            @Override
            public boolean onJsAlert(WebView webView, String url,
                                     String message,
                                     JsResult jsResult) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Alert");
                builder.setMessage(message);
                // Confirming the JsResult on the button lets the page's alert() call return; the
                // dialog cannot be cancelled, so this button is the only way out.
                builder.setNeutralButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    if (jsResult != null) {
                        jsResult.confirm();
                    }
                });

                builder.setCancelable(false);
                builder.show();
                // True tells the WebView the alert is handled here and it should not show its own.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                if (webView != null) {
                    // On a load error the page body is replaced with the text 404.
                    webView.loadUrl("javascript:document.body.innerHTML='404'");
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                TurboLog.e("耗时=" + (System.currentTimeMillis() - timeMillis));
            }
        });
        rlContainer.addView(webView);
        // Zero height with weight 1 makes the WebView take all the vertical space the LinearLayout
        // has left.
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1));
        webView.loadUrl("https://h5.comic-app.example/#/pages/index/index?channel=1136");


    }

    private void loadInterstitial() {
        if (mkInterstitialAd == null) {
            mkInterstitialAd = TurboAd.createInterstitialAd(MainActivity.this, "28723901");
            mkInterstitialAd.setAdListener(new InterstitialCallback(mkInterstitialAd, MainActivity.this));
        }
        // Every call loads again, including when an earlier load already finished.
        mkInterstitialAd.load();
    }

    private Object jsInterface = new Object() {

        @JavascriptInterface
        public void showInterstitialAd() {
            loadInterstitial();

        }

        // The three showRewardAd overloads are picked by how many arguments the page passes;
        // missing ones get defaults in the loadReward overloads.
        @JavascriptInterface
        public void showRewardAd(String placeId, String userId) {
            loadReward(placeId, userId);
        }

        @JavascriptInterface
        public void showRewardAd(String placeId) {
            loadReward(placeId);
        }

        @JavascriptInterface
        public void showRewardAd() {
            loadReward();
        }

        @JavascriptInterface
        public void browse(final String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves the system to resolve the intent from
                // its action, data and BROWSABLE category alone.
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
            } catch (Exception e) {
                // A bad URL or no app to handle it lands here; the toast is posted to the UI
                // thread because this runs on the bridge thread.
                MainActivity.this.runOnUiThread(() ->
                        Toast.makeText(MainActivity.this, "url地址异常", Toast.LENGTH_SHORT).show());
            }
        }

        @JavascriptInterface
        public void showNativeAd() {

            MainActivity.this.runOnUiThread(() -> loadNativeAd());
        }

        @JavascriptInterface
        public void detoryNativeAd() {
            MainActivity.this.runOnUiThread(() -> destoryNative());
        }

        /**
         * @param orderInfo 订单信息
         */
        @JavascriptInterface
        public void aliPay(String orderInfo) {
            MainActivity.this.runOnUiThread(() -> {
                // Null or empty order data stops here with a toast, and no payment thread is
                // started.
                if (TextUtils.isEmpty(orderInfo)) {
                    Toast.makeText(MainActivity.this, "订单信息为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // payV2 waits until the payment flow ends, so it runs on its own thread and hands
                // the result to mHandler rather than touching the page from here.
                Runnable payRunnable = () -> {
                    PayTask payTask = new PayTask(MainActivity.this);
                    Map<String, String> result = payTask.payV2(orderInfo, true);
                    PayResult payResult = new PayResult(result);
                    TurboLog.e(payResult.getResult());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = payResult;
                    mHandler.sendMessage(msg);
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            });
        }

    };

    /**
     * Built while the activity is constructed on the main thread, so this callback runs on the
     * main looper. It passes the result status to the page's aliPayResult function, or drops it if
     * the WebView is gone. Returning false lets the Handler's own handleMessage run as well.
     */
    private final Handler mHandler = new Handler(msg -> {
        PayResult payResult = (PayResult) msg.obj;
        if (App.instance.webView != null) {
            WebViewExt.loadJsFun(App.instance.webView, "aliPayResult", payResult.getResultStatus());
        }
        return false;
    });


    private void loadReward(String placeId, String userId) {
        // A new ad object for a fixed placement each time, carrying the page's placeId and userId;
        // the listener shows it as soon as it loads.
        mkRewardAd = TurboAd.createRewardAd(this, "48723901", placeId, userId);
        mkRewardAd.setAdListener(rewardAdCallback);
        mkRewardAd.load();
    }

    private void loadReward(String placeId) {
        loadReward(placeId, "userData_test_01");
    }

    private void loadReward() {
        loadReward("test_01", "userData_test_01");
    }

    /**
     * Showing happens inside onRewardAdLoadSuccess, so a load always leads straight to display.
     * Load errors reach the page as onRewardAdLoadError(code, message), with 0 and a fallback
     * message when the error is null; playback failures only show a toast.
     */
    private RewardAdListener rewardAdCallback = new RewardAdListener() {

        @Override
        public void onRewardAdLoadSuccess(String placementId) {
            TurboLog.e("onRewardAdLoadSuccess");
            if (mkRewardAd != null) {
                //在这里展示激励视频广告
                mkRewardAd.show(MainActivity.this);
            }
        }

        @Override
        public void onRewardSuccess(MKAdInfo mkAdInfo) {
            TurboLog.e("onRewardSuccess");
            if (App.instance.webView != null) {
                WebViewExt.loadJsFun(App.instance.webView, "onRewardSuccess");
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            Toast.makeText(MainActivity.this, adError != null ? adError.getDesc() : "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRewardAdLoadError(MKError mkError, String placementId) {
            TurboLog.e(mkError != null ? mkError.getDesc() : "");
            if (App.instance.webView != null) {
                WebViewExt.loadJsFun(App.instance.webView, "onRewardAdLoadError", mkError != null ? mkError.getErrorCode() : 0, mkError != null ? mkError.getDesc() : "加载失败");
            }

        }

    };

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first such
     * press always show it.
     */
    private long previousTimeMillis = 0;

    /**
     * Web history is used up first. Then, e.g., a press at 10000 ms shows the toast (10000 - 0 >
     * 2000), a press at 11500 ms exits (1500 is not above 2000), and a press at 12500 ms would
     * show the toast again.
     */
    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        if (App.instance.webView != null && App.instance.webView.canGoBack()) {
            App.instance.webView.goBack();
        } else if (currentTimeMillis - previousTimeMillis > 2000) {
            previousTimeMillis = System.currentTimeMillis();
            Toast.makeText(this, "再按一次返回键，退出" + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (App.instance.webView != null) {
                App.instance.webView.destroy();
                // Clearing App's reference means no later callback reaches the destroyed view.
                App.instance.webView = null;
            }
            // Drops any payment result still queued, so the handler does not run after the
            // activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
