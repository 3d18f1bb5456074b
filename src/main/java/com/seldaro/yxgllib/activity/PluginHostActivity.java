/*
 * Builds a full-screen WebView in code with JavaScript and file access turned on, then loads the
 * address from the intent extra. A bare absolute path is first turned into a file URL.
 */
package com.seldaro.yxgllib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.PluginArchive;

/**
 * The app's web page screen: a WebView showing the intent's PluginArchive.EXTRA_URL (a plugin's
 * index file or a page of the server).
 */
public class PluginHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(PluginArchive.EXTRA_URL);
        if (url != null && url.startsWith("/"))
            url = "file://" + url;
        webView.loadUrl(url);
    }
}
