package com.galdavex.comic.h5app;

import android.app.Application;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class App extends Application {
    public static App instance;
    /** The one WebView that MainActivity shows; cleared when MainActivity is destroyed. */
    public WebView webView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because CacheUtil reaches SharedPreferences through it.
        instance = this;
        // SplashActivity calls lazyLoad only when the agreement is accepted, so later launches
        // start it here.
        if ((boolean) CacheUtil.get("agree_agreement", false)) {
            lazyLoad();
        }
    }

    /**
     * Starts what waits for the agreement: the X5 core and the shared WebView.
     */
    public void lazyLoad() {
        QbSdk.initX5Environment(this, null);
        // A WebView already made is kept, so MainActivity gets the same one.
        if (webView == null) {
            createWebView();
        }
    }

    /**
     * Always builds a new WebView and replaces the held one.
     */
    public WebView createWebView() {
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return webView;
    }
}
