/*
 * Loads a URL into the interface's web view when it runs, and silently skips the load if the view
 * field is null by then.
 */
package unnamed;

import com.seldaro.yxgllib.data.Web2AppJavaScriptInterface;

public class LoadUrlIfReadyRunnable implements Runnable {
	final Web2AppJavaScriptInterface jsInterface;
	final String url;

	public LoadUrlIfReadyRunnable(Web2AppJavaScriptInterface jsInterface, String url) {
		this.jsInterface = jsInterface;
		this.url = url;
	}

	@Override
	public void run() {
		if ( jsInterface.mWebView != null ) {
			jsInterface.mWebView.loadUrl(url);
		}
	}
}
