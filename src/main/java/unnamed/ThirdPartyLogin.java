package unnamed;

import com.seldaro.yxgllib.ui.BaseActivity;

public interface ThirdPartyLogin {

    String getAppId();

    String getAppKey();

    String getRedirectUrl();

    String getAuthUrl();

    void login(LoginCallback2 loginCallback, BaseActivity activity);

    void release();

}
