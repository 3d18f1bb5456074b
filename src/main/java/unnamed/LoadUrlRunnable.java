/*
 * Loads a URL into the interface's web view with no null check, so the view must exist when this
 * runs.
 */
package unnamed;

import com.seldaro.yxgllib.data.Web2AppJavaScriptInterface;

public class LoadUrlRunnable implements Runnable {

	final Web2AppJavaScriptInterface jsInterface;
	final String url;

	public LoadUrlRunnable(Web2AppJavaScriptInterface jsInterface, String url) {
		this.jsInterface = jsInterface;
		this.url = url;
	}
	
	@Override
	public void run() {
		jsInterface.mWebView.loadUrl(url);
	}

}
