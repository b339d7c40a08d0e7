// Stand-in for Apache Cordova's SystemWebViewEngine: a plain android.webkit.WebView.
package org.apache.cordova.engine;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebViewEngine;

public class SystemWebViewEngine implements CordovaWebViewEngine {
    private final WebView webView;

    public SystemWebViewEngine(Context context) {
        // A plain WebView with no Cordova clients, settings or JavaScript bridge attached, unlike
        // Cordova's engine, which wraps its own SystemWebView subclass and wires these up in init.
        webView = new WebView(context);
    }

    public View getView() {
        return webView;
    }

    public void loadUrl(String url, boolean clearNavigationStack) {
        if (clearNavigationStack) {
            webView.clearHistory();
        }
        webView.loadUrl(url);
    }
}
