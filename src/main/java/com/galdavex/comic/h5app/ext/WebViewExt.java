package com.galdavex.comic.h5app.ext;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class WebViewExt {

    /**
     * Calls the page function with the arguments: numbers as they are, anything else as a quoted
     * string.
     */
    public static void loadJsFun(WebView webView, String function, Object... args) {
        StringBuilder js = new StringBuilder("javascript:").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                js.append(',');
            }
            // Example: 3001 and "no fill" give onRewardAdLoadError(3001,"no fill"); quoting also
            // escapes quotes inside strings.
            js.append(args[i] instanceof Number ? args[i] : JSONObject.quote(String.valueOf(args[i])));
        }
        webView.loadUrl(js.append(')').toString());
    }
}
