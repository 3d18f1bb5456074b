/*
 * A WebChromeClient for the discovery page that overrides no callback, so dialogs and titles get
 * the base class's handling.
 */
package unnamed;

import android.webkit.WebChromeClient;

import com.seldaro.yxgllib.ui.fragment.DZBDiscoveryFragment;

// The discovery page's chrome client (the WebView's default handling of dialogs and titles).
public class ChromeClient extends WebChromeClient
{
    final DZBDiscoveryFragment fragment;

    public ChromeClient(DZBDiscoveryFragment fragment)
    {
        this.fragment = fragment;
    }
}
