/*
 * Picks the login request by whether a third type is saved. A saved type replays that sign-in
 * through LoginManager, and no saved type falls back to requestLoginAuto; either way the answer
 * goes to the given handler.
 */
package unnamed;

import CSProtocol.CSProto;

import android.os.Handler;

/**
 * Loads the signed-in user's info (cmd 1, answered to the given handler): the saved sign-in when
 * there is one, as LoginManager.autoLogin sends it, else the automatic login.
 */
public class UserInfoLoader {

    public static void loadUserInfo(Handler handler) {
        CSProto.eThirdType savedType = LoginManager.getSavedThirdType();
        if (savedType != null) {
            LoginManager.requestThirdLogin(savedType, handler);
        } else {
            ApiRequests.requestLoginAuto(handler);
        }
    }
}
