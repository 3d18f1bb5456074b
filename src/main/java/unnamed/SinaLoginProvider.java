/*
 * Supplies the Sina OAuth settings that OauthHelperFragment reads back through the ThirdPartyLogin
 * getters. login starts a sign-in by showing that fragment with the Sina third type in its
 * arguments.
 */
package unnamed;

import CSProtocol.CSProto;

import android.net.Uri;
import android.os.Bundle;

import com.seldaro.yxgllib.login.OauthHelperFragment;
import com.seldaro.yxgllib.ui.BaseActivity;

// Sina sign-in: OAuth 2 in OauthHelperFragment (authorize page, then the token by POST).
class SinaLoginProvider implements ThirdPartyLogin {

    // not "YOUR_SINA_APP_ID": LoginManager takes that for a build without Sina and skips its auto login
    static final String CLIENT_ID = "standin-sina";
    static final String CLIENT_SECRET = "YOUR_SINA_APP_SECRET";
    static final String REDIRECT_URI = "https://api.weibo.com/oauth2/default.html";

    @Override
    public String getClientId() {
        return CLIENT_ID;
    }

    @Override
    public String getClientSecret() {
        return CLIENT_SECRET;
    }

    @Override
    public String getRedirectUri() {
        return REDIRECT_URI;
    }

    @Override
    public String getAuthorizeUrl() {
        // The redirect URI is percent-encoded so it travels as one query value, and
        // response_type=code asks for an authorization code. mapUrl receives the complete address
        // string.
        return HttpHelper.mapUrl("https://api.weibo.com/oauth2/authorize?client_id=" + CLIENT_ID
                + "&redirect_uri=" + Uri.encode(REDIRECT_URI) + "&response_type=code");
    }

    @Override
    public void login(LoginCallback2 loginCallback, BaseActivity activity) {
        OauthHelperFragment fragment = new OauthHelperFragment(loginCallback, this);
        Bundle args = new Bundle();
        // The protocol's numeric Sina type is stored under thirdType, so the shared fragment gets
        // the provider's type alongside the provider itself.
        args.putInt("thirdType", CSProto.eThirdType.Account_Sina.getNumber());
        activity.showFragment(fragment, args);
    }

    @Override
    public void release() {
        // holds nothing between sign-ins
    }
}
