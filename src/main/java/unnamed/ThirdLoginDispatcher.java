/*
 * Links the login fragment's choice to a provider: the selected type picks an entry from
 * LoginManager.providers, and a LoginResultHandler for that same type receives its result.
 */
package unnamed;

import com.seldaro.yxgllib.ui.BaseActivity;

class ThirdLoginDispatcher implements ThirdLoginCallback {

    final LoginManager manager;
    final BaseActivity activity;

    ThirdLoginDispatcher(LoginManager loginManager, BaseActivity baseActivity) {
        this.manager = loginManager;
        this.activity = baseActivity;
    }

    @Override
    public void onLoginSelected(int thirdType) {
        ((ThirdPartyLogin) manager.providers.get(thirdType)).login(new LoginResultHandler(this, thirdType), activity);
    }
}
