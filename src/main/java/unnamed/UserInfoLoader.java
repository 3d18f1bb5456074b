package unnamed;

import android.os.Handler;

/**
 * Loads the signed-in user's info: the automatic login (cmd 1), answered to the given handler.
 */
public class UserInfoLoader {

    public static void loadUserInfo(Handler handler) {
        ApiRequests.requestLoginAuto(handler);
    }
}
