/*
 * Drives the sign-in WebView: every URL is checked, and the one starting with the configured
 * redirect URI is intercepted and its code handed to the token request for the account type.
 * onPageStarted records the page history that OauthBackClickListener walks back through, and shows
 * the progress bar that onPageFinished hides.
 */
package unnamed;

import CSProtocol.CSProto;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.login.OauthHelperFragment;

import java.util.Stack;

// Follows the authorize pages; the redirect is not loaded but its code traded for a token (QQ by
// GET, then the openId; Sina by POST), an empty one too, whose refusal toasts and closes. A page
// that fails to load shows the retry button and its word.
public class OauthWebViewClient extends WebViewClient {

    final OauthHelperFragment fragment;

    public OauthWebViewClient(OauthHelperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the redirect itself; any other URL returns
        // false and loads normally.
        if (url.startsWith(OauthHelperFragment.getLoginConfig(fragment).getRedirectUri())) {
            String code = OauthHelperFragment.parseCodeFrom(fragment, url);
            // Any third type other than Account_Tencent goes to the Weibo token request.
            if (OauthHelperFragment.getThirdType(fragment) == CSProto.eThirdType.Account_Tencent) {
                fragment.requestQqToken(code);
            } else {
                fragment.requestWeiboToken(code);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Stack history = OauthHelperFragment.getHistory(fragment);
        // A URL already on top is not pushed again, so a reload or a back-load from
        // OauthBackClickListener does not add a duplicate.
        if (history.isEmpty() || !url.equals(history.peek())) {
            history.push(url);
        }
        OauthHelperFragment.getProgressBar(fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This only shows the retry views; OauthRetryClickListener hides them again.
        OauthHelperFragment.getFailRefreshButton(fragment).setVisibility(View.VISIBLE);
        fragment.getView().findViewById(R.id.fail_refresh_label).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        OauthHelperFragment.getProgressBar(fragment).setVisibility(View.GONE);
    }
}
