/*
 * WebView client that keeps a reference to the discovery fragment and adds no overrides of its
 * own.
 */
package unnamed;

import android.webkit.WebViewClient;

import com.seldaro.yxgllib.ui.fragment.DZBDiscoveryFragment;

// The discovery page's WebView client: links open in the same WebView (WebViewClient's default).
public class ExtWebViewClient extends WebViewClient
{
    final DZBDiscoveryFragment fragment;

    public ExtWebViewClient(DZBDiscoveryFragment fragment)
    {
        this.fragment = fragment;
    }
}
