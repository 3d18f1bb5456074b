/*
 * A login provider without OAuth. Every ThirdPartyLogin getter returns null, so callers get no
 * address or credentials from it. login just shows a new WanbaLoginFragment that holds the
 * callback.
 */
package unnamed;

import com.seldaro.yxgllib.login.WanbaLoginFragment;
import com.seldaro.yxgllib.ui.BaseActivity;

// Wanba account sign-in: account and password in WanbaLoginFragment, sent to the app server.
// No OAuth, so there are no client id, secret, redirect or authorize page.
class WanbaLoginProvider implements ThirdPartyLogin {

    @Override
    public String getClientId() {
        return null;
    }

    @Override
    public String getClientSecret() {
        return null;
    }

    @Override
    public String getRedirectUri() {
        return null;
    }

    @Override
    public String getAuthorizeUrl() {
        return null;
    }

    @Override
    public void login(LoginCallback2 loginCallback, BaseActivity activity) {
        // Arguments are null here, unlike the OAuth providers, which pass a thirdType.
        activity.showFragment(new WanbaLoginFragment(loginCallback), null);
    }

    @Override
    public void release() {
        // holds nothing between sign-ins
    }
}
