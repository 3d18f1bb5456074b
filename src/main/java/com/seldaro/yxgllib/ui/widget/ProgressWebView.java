/*
 * A WebView subclass with only the layout-inflation constructor, so it can be created from XML but
 * not from a bare Context.
 */
package com.seldaro.yxgllib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// The sign-in page's WebView (layout fragment_web); its load progress is shown by the page's own
// progress bar through OauthChromeClient.
public class ProgressWebView extends WebView {

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
