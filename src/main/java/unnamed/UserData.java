/*
 * Holds the current user's state in memory for one run. setLoginResult fills it from a login
 * answer and also writes the user id to storage that outlives the run. For an account login with
 * an open id, it also saves the third-party login and the account name and token. clearSavedLogin
 * undoes the saved login part, and refresh asks for account info only when the login type is 2.
 */
package unnamed;

import CSProtocol.CSProto;

import java.util.List;

/** The user of this run: login type, the login answer's data, fans count. */
public class UserData {

    private int loginType;          // 0 not logged in yet, 1 guest, 2 account (LoginManager.isLoggedIn)
    private List<CSProto.AdsStruct> adsList;
    private CSProto.LimitInfo limitInfo;
    private int fansCount;

    /** Stores a successful login answer (ret 1 account, ret 2 guest). */
    public void setLoginResult(CSProto.DefaultLoginSC sc) {
        AppContext.currentUser = sc.getUserInfo();
        adsList = sc.getAdsList();
        // Succ maps to 2, an account login. Any other ret that reaches here, such as a guest
        // answer, maps to 1.
        loginType = sc.getRet() == CSProto.eCommRet.Succ ? 2 : 1;
        final UserSession session = AppContext.getInstance().getUserSession();
        final int userId = sc.getUserId();
        // The id is written at once and then once more from the main-thread queue below.
        session.setUserId(userId);
        // A reset of the previous user's state (LoginManager.clearLoginState, posted to the main
        // thread when the user changed) may still be queued: the id is written again after it.
        AppContext.getInstance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                session.setUserId(userId);
            }
        });
        CSProto.ThirdUserInfo third = sc.getUserInfo().getThirdUserInfo();
        // Only account logins that came with a non-empty open id are saved. A guest login or an
        // empty open id leaves whatever was saved before untouched.
        if (loginType == 2 && third.getOpenId().length() != 0) {
            session.saveThirdLogin(third);
            AppContext.getInstance().getPrefs().setAccount(sc.getUserInfo().getForumUserInfo().getUserName(),
                    third.getToken());
        }
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int type) {
        loginType = type;
    }

    /** Forgets the saved third-party login, so the next automatic login is a guest one. */
    public void clearSavedLogin() {
        AppContext.getInstance().getUserSession().clearThirdLogin();
        // Empty strings replace the stored account name and token.
        AppContext.getInstance().getPrefs().setAccount("", "");
    }

    public void updateLimitInfo(CSProto.LimitInfo info) {
        limitInfo = info;
    }

    /** The banners that came with the last login answer. */
    public List<CSProto.AdsStruct> getAdsList() {
        return adsList;
    }

    /** Asks the server for the signed-in user's account info again. */
    public void refresh() {
        if (loginType == 2) {
            ApiRequests.requestAccountInfo(AppContext.getInstance().getMessenger());
        }
    }

    public void setFansCount(int count) {
        fansCount = count;
    }
}
