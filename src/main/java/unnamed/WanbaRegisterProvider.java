/*
 * Inherits the null getters and the empty release from WanbaLoginProvider and only swaps the shown
 * fragment for WanbaRegisterFragment.
 */
package unnamed;

import com.seldaro.yxgllib.login.WanbaRegisterFragment;
import com.seldaro.yxgllib.ui.BaseActivity;

// Wanba account registration in WanbaRegisterFragment; a good registration signs in.
class WanbaRegisterProvider extends WanbaLoginProvider {

    @Override
    public void login(LoginCallback2 loginCallback, BaseActivity activity) {
        activity.showFragment(new WanbaRegisterFragment(loginCallback), null);
    }
}
