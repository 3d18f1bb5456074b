/*
 * Coordinates login and logout as a lazily created singleton. Login starts either interactively,
 * where login shows a fragment whose choice is routed to a provider registered under an int type,
 * or through autoLogin with saved third-party credentials. Server replies reach the
 * LoginMessageHandler built in the constructor on the current activity's main looper. On a
 * successful reply, handleLoginSuccess stores the result and fires follow-up requests for account
 * info, game config, drafts, follows and orders, and the broadcast helpers dispatch fixed message
 * codes to AppContext's handler. The listener, activity and logoutListener fields are set by login
 * or logout and read by the handler classes when replies arrive.
 */
package unnamed;

import CSProtocol.CSProto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.WBApplication;
import com.seldaro.yxgllib.login.LoginFragment;
import com.seldaro.yxgllib.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class LoginManager {

    LogoutListener logoutListener;

    OnStateChangeListener listener;

    BaseActivity activity;

    Handler handler;

    /**
     * Raw map keyed by Integer login type 1 to 4, filled once in registerProviders;
     * ThirdLoginDispatcher casts each lookup to ThirdPartyLogin.
     */
    Map providers = new HashMap(); // maps from 3rd-party type to its provider implementation

    private static LoginManager instance;

    /**
     * Written by updateUserChanged at the start of handleLoginSuccess and read later in the same
     * call by notifyFollowGames; it keeps its previous value when the reply lacks an openId or
     * token.
     */
    private boolean userChanged = false;

    /**
     * AppContext must already hold an activity, because the handler is bound to that activity's
     * main looper so login and logout replies are handled on the UI thread.
     */
    private LoginManager() {
        handler = new LoginMessageHandler(this, AppContext.getInstance().getActivity().getMainLooper());
        registerProviders();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }

        return instance;
    }

    /**
     * Sends a third-party login using the openId, access token and refresh token saved in the
     * session, with the reply going to the given handler; for Sina it sends nothing while the
     * session's Sina app id equals the literal YOUR_SINA_APP_ID.
     */
    static void requestThirdLogin(CSProto.eThirdType thirdType, Handler handler) {
        if (thirdType == CSProto.eThirdType.Account_Sina) {
            String sinaAppId = AppContext.getInstance().getUserSession().getSinaAppId();
            if (sinaAppId.equals("YOUR_SINA_APP_ID")) {
                return;
            }
        }

        String openId = AppContext.getInstance().getUserSession().getOpenId();
        String access_token = AppContext.getInstance().getUserSession().getAccessToken();
        String refresh_token = AppContext.getInstance().getUserSession().getRefreshToken();

        ApiRequests.requestThirdLogin(handler, thirdType, access_token, openId, refresh_token);

    }

    /**
     * Only msg.what 1 counts as success; 3, 4 and every other value give false.
     */
    public static boolean isSuccess(Message msg) {
        boolean ret = false;
        if (msg.what == 1) {
            ret = true;
        }
        else if (msg.what == 3) {
            ret = false;
        }
        else if (msg.what == 4) {
            ret = false;
        }

        return ret;
    }

    /**
     * Runs on a TaskExecutor worker through LoginResponseTask. updateUserChanged must run before
     * setLoginResult stores the new reply, because it compares the reply with the user id still in
     * the session.
     */
    void handleLoginSuccess(CSProto.DefaultLoginSC sc) {
        // 是否用户变更了？
        updateUserChanged(sc);

        // Uses the session user id as it stands before setLoginResult, and only for ids above 1.
        if (AppContext.getInstance().getUserSession().getUserId() > 1) {
            WBApplication.getInstance().submitAsync(AppContext.getInstance().getUserSession().getUserId());
        }

        AppContext.getInstance().getUserData().setLoginResult(sc);

        // Reads the user id again after setLoginResult, so this call can receive a different id
        // from the submitAsync call above.
        if (AppContext.getInstance().getUserSession().getUserId() > 1) {
            WBApplication.getInstance().submitSync(AppContext.getInstance().getUserSession().getUserId());
        }

        // 保存Ads
        AppContext.getInstance().getAdsManager().setAds(sc.getAdsList());
        // Game config is requested for every user rank except exactly 10000.
        if (AppContext.getInstance().getGame().getUserRank() != 10000) {
            ApiRequests.requestGameConfig(AppContext.getInstance().getContext());
        }

        // Reset first so that a reply without the field turns limiting off instead of keeping the
        // value from an earlier login.
        AppContext.resLimited = false;
        if (sc.hasBResLimit()) {
            AppContext.resLimited = sc.getBResLimit();
        }

        AppContext.getInstance().getUserData().updateLimitInfo(sc.getLimitinfo());

        // Resends any saved draft, which counts against MainHandler's three-attempt limit, and
        // uploads a pending picture draft before account info, follows and orders are handled.
        MainHandler.retryPostDraft();
        requestPostUpload();

        requestAccountInfo();

        // 更新follow
        notifyFollowGames(sc);

        // 更新订单
        requestOrders();

        // umeng 统计
        if (isLoggedIn()) {
            // Third-type numbers 1, 2 and 3 log event 131 tagged sina, qq or wanba; any other
            // number logs nothing.
            BaseActivity activity = (BaseActivity) AppContext.getInstance().getActivity();
            int thirdType = sc.getUserInfo().getThirdUserInfo().getType().getNumber();
            if (thirdType == 1) {
                // sina
                MobclickAgent.onEvent(activity, "131", "sina");
            }
            else if (thirdType == 2) {
                // qq
                MobclickAgent.onEvent(activity, "131", "qq");
            }
            else if (thirdType == 3) {
                // wanba
                MobclickAgent.onEvent(activity, "131", "wanba");
            }
        }
    }

    /**
     * Keys are the login types passed to onLoginSelected and getThirdType: 1 tencent, 2 sina, 3
     * wanba login, 4 wanba registration.
     */
    private void registerProviders() {

        ThirdPartyLogin tencent = new TencentLoginProvider();
        tencent.release();
        ThirdPartyLogin sina = new SinaLoginProvider();
        ThirdPartyLogin wanba = new WanbaLoginProvider();
        ThirdPartyLogin wanbaReg = new WanbaRegisterProvider();

        providers.put(1, tencent);
        providers.put(2, sina);
        providers.put(3, wanba);
        providers.put(4, wanbaReg);

    }

    private void requestAccountInfo() {
        ApiRequests.requestAccountInfo(handler);
    }

    /**
     * Uploads the picture of the pending draft, if there is one; draft.postType must be a valid
     * eUploadPicType number, because the protobuf valueOf returns null for unknown numbers.
     */
    private void requestPostUpload() {
        PostDraftManager postDraftManager = AppContext.getInstance().getPostDraftManager();
        PostDraft draft = postDraftManager.getPendingDraft();
        if (draft != null) {
            ApiRequests.requestUploadPic(AppContext.getInstance().getContext(),
                    draft.picData, draft.gameId,
                    CSProto.eUploadPicType.valueOf(draft.postType));
        }
    }

    /**
     * Sends one order-status request for each pending order that PurchaseRecorder holds; a null or
     * empty list sends nothing.
     */
    private void requestOrders() {
        List<CSProto.OrderStruct> pendingOrders = PurchaseRecorder.getInstance().getPendingOrders();
        if (pendingOrders != null && pendingOrders.size() > 0) {
            for (CSProto.OrderStruct order : pendingOrders) {
                ApiRequests.requestOrderStatus(AppContext.getInstance().getContext(), order.getOrderId());
            }
        }
    }

    /**
     * Marks the session as logged out with user id 0 and clears message counters; used on logout
     * and, through ResetLoginTask, when a login reply belongs to a different user.
     */
    final void clearLoginState() {
        AppContext.getInstance().getUserSession().setUserId(0);

        // 清空消息计数
        MsgCenterCounter.getInstance().resetAll();
    }

    /**
     * Maps a UI login type to a protocol account type: 1 Tencent, 2 Sina, 3 and 4 WanBa, and any
     * other value also defaults to WanBa.
     */
    CSProto.eThirdType getThirdType(int loginType) {
        CSProto.eThirdType thirdType = CSProto.eThirdType.Account_WanBa;
        switch (loginType) {
            case 1:
                thirdType = CSProto.eThirdType.Account_Tencent;
                break;
            case 2:
                thirdType = CSProto.eThirdType.Account_Sina;
                break;
            case 3:
            case 4:
                thirdType = CSProto.eThirdType.Account_WanBa;
        }

        return thirdType;
    }


    /**
     * Example: with a session id of 0 or 1 and a reply forum id of 57 the flag becomes true; with
     * 57 in both it becomes false; a reply forum id of 1 or less always gives false.
     */
    private void updateUserChanged(CSProto.DefaultLoginSC sc) {
        CSProto.ThirdUserInfo thirdUserInfo = sc.getUserInfo().getThirdUserInfo();
        if (thirdUserInfo.getOpenId().length() != 0 && thirdUserInfo.getToken().length() != 0) {
            if (sc.getUserInfo().getForumUserInfo().getUserId() <= 1) {
                userChanged = false;
            } else {
                int currentUserId = AppContext.getInstance().getUserSession().getUserId();
                if (currentUserId == 0 || currentUserId == 1) {
                    userChanged = true;
                } else {
                    userChanged = currentUserId != sc.getUserInfo().getForumUserInfo().getUserId();
                }
            }
        }
    }

    /**
     * Always reports success as true with the given code; failure codes reach the listener
     * directly from LoginMessageHandler.
     */
    void notifyListenerState(int retCode) {
        if (listener != null) {
            listener.onStateChanged(true, retCode);
        }
    }

    /**
     * The persisted counter wraps to 0 on reaching 8, and the dialog shows only when the new count
     * is 1. Example: a stored 7 becomes 8, wraps to 0 and shows nothing; the next call stores 1
     * and shows the dialog, so it appears once per eight calls.
     */
    void showUpgradeDialog(CSProto.DefaultLoginSC sc) {

        // Only shown once every 8 logins
        int loginCount = AppContext.getInstance().getUserSession().getLoginCount() + 1;
        if (loginCount >= 8) loginCount = 0;
        AppContext.getInstance().getUserSession().setLoginCount(loginCount);

        if (loginCount == 1) {
            // 处理升级
            String upgradeUrl = sc.getUpgradeUrl();
            // The apk name is the last slash-separated segment of the URL, so a path ending in
            // /files/app.apk gives app.apk, saved under wbgl/download on external storage;
            // ApkDownloadCallback later opens that same path.
            String[] urlSplit = upgradeUrl.split("\\/");
            String apkName = urlSplit[urlSplit.length-1];
            String absPath = Environment.getExternalStorageDirectory()
                    + "/wbgl/download/" + apkName;

            DownloadListener apkDownCallback = new ApkDownloadCallback(this, absPath);
            DialogInterface.OnClickListener btnListener = new UpgradeDialogListener(this, upgradeUrl, apkDownCallback, apkName);

            String upgradeContent = sc.getUpgradeContent();
            // Not cancelable, so the dialog closes only through its two buttons, and one listener
            // handles both of them.
            AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getInstance().getActivity())
                    .setMessage(upgradeContent).setCancelable(false)
                    .setPositiveButton(R.string.download, btnListener)
                    .setNegativeButton(R.string.cancel, btnListener);
            builder.create().show();
        }

    }

    // 请求登录
    public void login(OnStateChangeListener listener, BaseActivity baseActivity) {
        // The handler classes read this listener and activity when replies arrive; LoginFragment
        // passes the user's choice to ThirdLoginDispatcher.
        this.listener = listener;
        this.activity = baseActivity;
        LoginFragment fragment = new LoginFragment(new ThirdLoginDispatcher(this, baseActivity));
        baseActivity.showFragment(fragment, null);
    }

    /**
     * Returns the saved type only when the user id is positive, the type is non-null, and both
     * openId and access token are non-empty; otherwise it returns null, which makes autoLogin fall
     * back to plain auto login.
     */
    public static CSProto.eThirdType getSavedThirdType() {
        int userId = AppContext.getInstance().getUserSession().getUserId();
        CSProto.eThirdType savedType = AppContext.getInstance().getUserSession().getThirdType();
        String openId = AppContext.getInstance().getUserSession().getOpenId();
        String accessToken = AppContext.getInstance().getUserSession().getAccessToken();
        if (userId > 0 && savedType != null && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
            return savedType;
        } else {
            return null;
        }
    }

    /**
     * If the user changed and the server sent no followed games, the empty list goes through
     * setFollowGameIdsLocal, and the manager's resulting ids are then sent to the server; in every
     * other case the server list replaces the followed ids.
     */
    private void notifyFollowGames(CSProto.DefaultLoginSC sc) {
        List<Integer> gameidList = sc.getUserInfo().getForumUserInfo().getFollowGameIdsList();
        Logger.log("dev", "login gameidList : " + gameidList);
        // 更新服务端关注游戏
        if (userChanged && (gameidList == null || gameidList.size() == 0)) {
            AppContext.getInstance().getFollowManager().setFollowGameIdsLocal(gameidList);
            List<Integer> followGameIds = AppContext.getInstance().getFollowManager().getFollowGameIds();
            ApiRequests.requestFollowGames(AppContext.getInstance().getContext(), followGameIds, true);
        } else {
            AppContext.getInstance().getFollowManager().setFollowGameIds(gameidList);
        }
    }

    /**
     * dispatchMessage runs AppContext's handler synchronously on the calling thread, skipping its
     * queue; code 1017 carries the error in arg1.
     */
    public void sendLoginFailedMessage(int errorCode) {
        Message msg = AppContext.getInstance().getHandler().obtainMessage(1017);
        msg.arg1 = errorCode;
        AppContext.getInstance().getHandler().dispatchMessage(msg);
    }

    /**
     * Code 1016 is dispatched synchronously; PostLoginTask calls this on the login handler's
     * looper thread.
     */
    public void notifyLoginSuccess() {
        Message msg = AppContext.getInstance().getHandler().obtainMessage(1016);
        AppContext.getInstance().getHandler().dispatchMessage(msg);
    }

    /**
     * Code 1018 is dispatched synchronously after a logout reply is accepted.
     */
    public void notifyLogout() {
        Message msg = AppContext.getInstance().getHandler().obtainMessage(1018);
        AppContext.getInstance().getHandler().dispatchMessage(msg);
    }

    /**
     * Code 1019 carries the logout error in arg1.
     */
    public void sendLogoutFailedMessage(int errorCode) {
        Message msg = AppContext.getInstance().getHandler().obtainMessage(1019);
        msg.arg1 = errorCode;
        AppContext.getInstance().getHandler().dispatchMessage(msg);
    }

    /**
     * Sends a LogoutCS holding the current user id as command 15; LoginMessageHandler calls the
     * stored listener only when the reply succeeds.
     */
    public void logout(LogoutListener listener) {
        this.logoutListener = listener;
        CSProto.LogoutCS.Builder builder = CSProto.LogoutCS.newBuilder();
        builder.setUserId(AppContext.getInstance().getUserSession().getUserId());
        byte[] b = builder.build().toByteArray();
        NetSender.send(b, 15, handler);
    }

    /**
     * Does nothing when already logged in; otherwise a saved third-party login is tried first,
     * with requestLoginAuto as the fallback.
     */
    public void autoLogin() {
        if (!isLoggedIn()) {
            CSProto.eThirdType savedType = getSavedThirdType();
            if (savedType != null) {
                requestThirdLogin(savedType, handler);
            } else {
                ApiRequests.requestLoginAuto(handler);
            }
        }
    }

    /**
     * A null reply maps to -1, so it counts as changed for any stored id other than -1; this
     * compares the reply's top-level user id, not the forum id that updateUserChanged uses.
     */
    public boolean isUserChanged(CSProto.DefaultLoginSC sc) {
        int oldUserId = AppContext.getInstance().getUserSession().getUserId();
        int newUserId = sc != null ? sc.getUserId() : -1;
        return oldUserId != newUserId;
    }

    /**
     * Logged in means the stored login type is 2; a successful logout sets it to 1.
     */
    public boolean isLoggedIn() {
        return AppContext.getInstance().getUserData().getLoginType() == 2;
    }

    /**
     * Without a listener, login failures show toasts in LoginMessageHandler and
     * notifyListenerState does nothing.
     */
    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }
}
