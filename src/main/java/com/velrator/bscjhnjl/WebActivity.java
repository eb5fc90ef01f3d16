/*
 * Shows a full-screen WebView that loads one fixed site with JavaScript on, built in code in
 * onCreate rather than from a layout.
 */
package com.velrator.bscjhnjl;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends Activity {

    private final String siteUrl = "https://share.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the site's pages inside the app instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        // The load starts before the view is attached, which is fine since WebView loads
        // independently of being shown.
        webView.loadUrl(siteUrl);
        setContentView(webView);
    }
}
