/*
 * Hosts a WebView that shows the discovery home page for the current game: the downloaded plugin
 * page when its file exists, otherwise a page bundled in assets. Creating the view registers for
 * the 1032 event and posts a LoadHomeRunnable 400 ms later. That runnable reaches initViews, which
 * finds the views, configures the WebView with JavaScript, DOM storage, app cache, file access and
 * a bridge named "jstojava", then loads the page. A 1032 event reloads, so a newly downloaded
 * plugin replaces the default page. onDestroy unregisters and cleans the bridge.
 */
package com.seldaro.yxgllib.ui.fragment;

import CSProtocol.CSProto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.data.Web2AppJavaScriptInterface;

import java.io.File;
import java.util.Iterator;

import unnamed.AppContext;
import unnamed.Refreshable;
import unnamed.BaseFragment;
import unnamed.LoadHomeRunnable;
import unnamed.ExtWebViewClient;
import unnamed.ChromeClient;
import unnamed.MsgCenterUtils;
import unnamed.Logger;

public class DZBDiscoveryFragment extends BaseFragment implements Refreshable {

    private WebViewClient webViewClient;
    private WebView webView;
    private ImageView refreshView;
    private Web2AppJavaScriptInterface jsInterface;
    private View loadingView;

    /**
     * The client is created with the fragment, before any view exists, and is attached in
     * configureWebView.
     */
    public DZBDiscoveryFragment() {
        webViewClient = new ExtWebViewClient(this);
    }

    // LoadHomeRunnable's way in to initViews
    public static void setupView(DZBDiscoveryFragment instance) {
        instance.initViews();
    }

    private void loadAfterDelay() {
        // Postpones view setup by 400 milliseconds on the fragment's handler.
        mHandler.postDelayed(new LoadHomeRunnable(this), 400);
    }

    private void initViews() {
        loadingView = mRoot.findViewById(R.id.fullscreen_loading_indicator);
        webView = (WebView) mRoot.findViewById(R.id.hostwebview);
        refreshView = (ImageView) mRoot.findViewById(R.id.fail_refresh);
        configureWebView();
        loadHomePage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(MsgCenterUtils.getWebCachePath());
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(webViewClient);
        jsInterface = new Web2AppJavaScriptInterface(mHandler, this, webView);
        webView.addJavascriptInterface(jsInterface, "jstojava");
        webView.setWebChromeClient(new ChromeClient(this));
    }

    private void loadHomePage() {
        // webView stays null until the delayed initViews runs, so a 1032 event before then is
        // ignored; initViews then loads the page itself.
        if (webView != null) {
            loadingView.setVisibility(View.GONE);
            webView.loadUrl(resolveHomeUrl());
        }
    }

    // Uses the downloaded discovery plugin page if present, else the bundled default page
    private String resolveHomeUrl() {
        // Only the first discover-homepage plugin is used. Its cache key is the plugin name plus
        // the game id, so a plugin named "home" in game 7 is looked up as "home7".
        String path = "";
        int gameId = AppContext.getInstance().getGame().getGameId();
        CSProto.FamilyStruct familyInfo = AppContext.getInstance().getFamilyStore().getFamily(gameId);
        if (familyInfo != null) {
            Iterator<CSProto.PluginInfo> iterator = familyInfo.getPlugInfoList().iterator();
            CSProto.PluginInfo plugin;
            while (iterator.hasNext()) {
                plugin = iterator.next();
                if (plugin.getPluginType() == CSProto.ePluginType.E_Plugin_DiscoverHomepage) {
                    String cacheName = plugin.getPluginName() + String.valueOf(gameId);
                    path = AppContext.getInstance().getPluginPrefs().getPluginPath(cacheName);
                    break;
                }
            }
        }
        // Falls back to the bundled page both when no path was stored and when the stored file no
        // longer exists.
        if (TextUtils.isEmpty(path)
                || !new File(path).exists()) {
            path = "/android_asset/defaultdiscovery/index.html";
        }
        Logger.debug("dev", "loading path : " + path);
        return MsgCenterUtils.toFileUrl(path);
    }

    // 1032: the discovery plugin has been downloaded
    private void registerEventListener() {
        AppContext.getInstance().getHandler().addListener(1032, this);
    }

    private void unregisterEventListener() {
        AppContext.getInstance().getHandler().removeListener(1032, this);
    }

    @Override
    public void handleHttpResponse(Message msg) {
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case 1032:
                loadHomePage();
                break;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dzb_discovery_layout, container, false);
        registerEventListener();
        loadAfterDelay();
        applySkin();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        // The bridge is cleaned only if initViews created it.
        super.onDestroy();
        unregisterEventListener();
        if (jsInterface != null) {
            jsInterface.clean();
        }
    }

}
