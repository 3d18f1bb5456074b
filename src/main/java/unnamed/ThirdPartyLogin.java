/*
 * Contract for a third-party login provider: client settings, starting a login with a callback,
 * and releasing resources.
 */
package unnamed;

import com.seldaro.yxgllib.ui.BaseActivity;

public interface ThirdPartyLogin {

    String getClientId();

    String getClientSecret();

    String getRedirectUri();

    String getAuthorizeUrl();

    void login(LoginCallback2 loginCallback, BaseActivity activity);

    void release();

}
