/*
 * A bridge object the WebView exposes to page script. Each @JavascriptInterface method either does
 * its work in place or wraps it in a Runnable posted to mHandler, and those runnables receive this
 * object. Several pieces of state are shared: shareScreenshot writes the title and description
 * that ScreenshotRunnable reads later, setShareThumb hands the image loader a
 * ShareThumbLoadListener over this object, and shareWebpage passes whatever mShareWxThumbBitmap
 * holds at call time, possibly null. clean drops the WebView and recycles the bitmap when the page
 * goes away.
 */
package com.seldaro.yxgllib.data;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.BaseFragment;
import unnamed.GotoPageRunnable;
import unnamed.JsCallbackListener;
import unnamed.LoadUrlIfReadyRunnable;
import unnamed.LoadUrlRunnable;
import unnamed.LoginLauncher;
import unnamed.LoginManager;
import unnamed.ScreenshotRunnable;
import unnamed.ShareHelper;
import unnamed.ShareThumbLoadListener;

/**
 * The `jstojava` bridge of the discovery page. Page scripts call the @JavascriptInterface methods on a
 * background thread, so those that touch the UI are posted to the fragment's handler.
 */
public class Web2AppJavaScriptInterface
{
    /**
     * The handler that runs every posted runnable; gotoPage takes a call on the main looper as
     * already being in the right place.
     */
    public Handler mHandler;
    public BaseFragment mBaseFragment;
    public WebView mWebView;
    // the title and description of a screenshot share, the thumbnail of a web page share
    public String mWeb2AppTitle;
    public String mWeb2AppDesc;
    public Bitmap mShareWxThumbBitmap;

    public Web2AppJavaScriptInterface(Handler handler, BaseFragment fragment, WebView webView)
    {
        mHandler = handler;
        mBaseFragment = fragment;
        mWebView = webView;
    }

    // Opens a page: pageType 1 the web page at pageParam, other types the app page at pageParam.
    // Page scripts call on a background thread, so the call goes on on the UI thread.
    @JavascriptInterface
    public void gotoPage(int pageType, String pageName, String pageParam)
    {
        // Off the main thread, the arguments are packed into a GotoPageRunnable and posted. On the
        // main thread, the page opens directly, and both LoginLauncher calls pass false as their
        // last argument.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new GotoPageRunnable(this, pageType, pageName, pageParam));
        }
        else if (pageType == 1)
        {
            LoginLauncher.openUrl(mBaseFragment, pageParam, false);
        }
        else
        {
            LoginLauncher.openPage(mBaseFragment, pageParam, false);
        }
    }

    @JavascriptInterface
    public void loadUrl(String url)
    {
        // Posted unconditionally, whichever thread the script calls from.
        mHandler.post(new LoadUrlRunnable(this, url));
    }

    // Calls the page's function named callback once the user is logged in (logging in first if needed).
    @JavascriptInterface
    public void login(final String callback)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The listener is bound to the page's callback name. If the user is already logged
                // in, it fires at once with (true, 0); otherwise it goes to LoginManager.login
                // with the fragment's activity. Both the state check and the login start run on
                // the handler's thread.
                JsCallbackListener listener = new JsCallbackListener(Web2AppJavaScriptInterface.this, callback);
                if (LoginManager.getInstance().isLoggedIn())
                {
                    listener.onStateChanged(true, 0);
                }
                else
                {
                    LoginManager.getInstance().login(listener, mBaseFragment.getBaseActivity());
                }
            }
        });
    }

    // Shares a picture of the screen with this title and description.
    @JavascriptInterface
    public void shareScreenshot(String title, String desc)
    {
        // The fields are set before posting so that ScreenshotRunnable sees this call's text; a
        // second call made before it runs overwrites them.
        mWeb2AppTitle = title;
        mWeb2AppDesc = desc;
        mHandler.post(new ScreenshotRunnable(this));
    }

    // Loads the thumbnail that later web page shares show.
    @JavascriptInterface
    public void setShareThumb(String thumbUrl)
    {
        // The load is asynchronous: a shareWebpage that arrives before it completes shares
        // whatever bitmap the field held before.
        ImageLoader.getInstance().loadImage(thumbUrl, new ShareThumbLoadListener(this));
    }

    // Shares the web page at url to WeChat (chat, or timeline) with the loaded thumbnail.
    @JavascriptInterface
    public void shareWebpage(String url, String title, String desc, boolean isTimeLine)
    {
        // Runs on the calling script thread and is not posted to the handler.
        ShareHelper.getInstance().shareWebpageToWx(url, title, desc, isTimeLine, mShareWxThumbBitmap);
    }

    public void callJsMethod(String js)
    {
        // The script text goes to a LoadUrlIfReadyRunnable on the handler, so callers on any
        // thread may use this method.
        mHandler.post(new LoadUrlIfReadyRunnable(this, js));
    }

    public void clean()
    {
        // The WebView reference is dropped first. The bitmap is recycled only if it is not
        // recycled already, then nulled, so a shareWebpage after clean passes null.
        mWebView = null;
        if (mShareWxThumbBitmap != null && !mShareWxThumbBitmap.isRecycled())
        {
            mShareWxThumbBitmap.recycle();
        }
        mShareWxThumbBitmap = null;
    }
}
