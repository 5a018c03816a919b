/*
 * Shows a new JavaScript-enabled WebView as the whole content of the activity and loads the
 * intent's "url" extra; this WebView is separate from App's shared one.
 */
package com.galdavex.comic.h5app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.sdk.WebView;

/**
 * Shows the page of the extra "url".
 */
public class BrowserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
