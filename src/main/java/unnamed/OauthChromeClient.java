/*
 * Forwards the WebView's load progress and page titles to the sign-in fragment's progress bar and
 * title view.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.seldaro.yxgllib.login.OauthHelperFragment;

// Shows the page's load progress and title on the sign-in page.
public class OauthChromeClient extends WebChromeClient {

    final OauthHelperFragment fragment;

    public OauthChromeClient(OauthHelperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100; OauthWebViewClient shows the bar when a page starts and
        // hides it when the page finishes.
        OauthHelperFragment.getProgressBar(fragment).setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        OauthHelperFragment.getTitleView(fragment).setText(title);
    }
}
