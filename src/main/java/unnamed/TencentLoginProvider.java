/*
 * Supplies the QQ OAuth settings that OauthHelperFragment reads through the ThirdPartyLogin
 * getters. login shows that fragment with the Tencent third type in its arguments.
 */
package unnamed;

import CSProtocol.CSProto;

import android.net.Uri;
import android.os.Bundle;

import com.seldaro.yxgllib.login.OauthHelperFragment;
import com.seldaro.yxgllib.ui.BaseActivity;

// QQ sign-in: OAuth 2 in OauthHelperFragment (authorize page, then token and openId by GET).
class TencentLoginProvider implements ThirdPartyLogin {

    static final String CLIENT_ID = "YOUR_QQ_APP_ID";
    static final String CLIENT_SECRET = "YOUR_QQ_APP_KEY";
    static final String REDIRECT_URI = "auth://tauth.qq.com/";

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
        // The address asks for a code, encodes the redirect URI as one query value and adds a
        // fixed state value. mapUrl then receives the complete string.
        return HttpHelper.mapUrl("https://graph.qq.com/oauth2.0/authorize?response_type=code&client_id="
                + CLIENT_ID + "&redirect_uri=" + Uri.encode(REDIRECT_URI) + "&state=login");
    }

    @Override
    public void login(LoginCallback2 loginCallback, BaseActivity activity) {
        OauthHelperFragment fragment = new OauthHelperFragment(loginCallback, this);
        Bundle args = new Bundle();
        // The flow is the same as in SinaLoginProvider; only the third type number stored here
        // differs.
        args.putInt("thirdType", CSProto.eThirdType.Account_Tencent.getNumber());
        activity.showFragment(fragment, args);
    }

    @Override
    public void release() {
        // holds nothing between sign-ins
    }
}
