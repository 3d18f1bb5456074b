/*
 * Handles login and logout replies for LoginManager on the main looper. A message counts as
 * successful by msg.what, and arg1 then selects the command: 1 or 64 are login replies and 15 is
 * logout. Successful logins with return code 1 or 2 move to a TaskExecutor worker through
 * LoginResponseTask; any other code goes to the listener or a toast and is also broadcast as a
 * failure. A successful logout clears the session and notifies; on a failed message obj holds the
 * command number as an Integer.
 */
package unnamed;

import CSProtocol.CSProto;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.WBApplication;

class LoginMessageHandler extends Handler {

    final LoginManager manager;

    LoginMessageHandler(LoginManager loginManager, Looper looper) {
        super(looper);
        this.manager = loginManager;
    }

    @Override
    public void handleMessage(Message msg) {

        // Every reply hides the loading indicator that LoginResultHandler.onResult showed.
        if (manager.activity != null) {
            manager.activity.hideLoading();
        }

        if (LoginManager.isSuccess(msg)) {
            if (msg.arg1 == 1 ||
                    msg.arg1 == 64) {
                CSProto.DefaultLoginSC sc = (CSProto.DefaultLoginSC)msg.obj;
                if (sc != null) {
                    int retCode = sc.getRet().getNumber();
                    if (retCode == 1 || retCode == 2) {
                        // Processing runs off the main thread because handleLoginSuccess sends
                        // many requests; its UI steps come back here through post.
                        TaskExecutor.getInstance().execute(new LoginResponseTask(this, sc, retCode));
                    } else {
                        // notify listener directly
                        if (manager.listener != null) {
                            // When a listener is present no toast is shown, and the listener
                            // receives false together with the server code.
                            manager.listener.onStateChanged(false, retCode);
                        } else {
                            // show common toast
                            if (retCode == 5) {
                                Toast.makeText(AppContext.getInstance().getActivity(), R.string.user_not_exist, Toast.LENGTH_SHORT).show();
                            } else if (retCode == 11) {
                                Toast.makeText(AppContext.getInstance().getActivity(), R.string.account_exist, Toast.LENGTH_SHORT).show();
                            } else if (retCode == 12) {
                                Toast.makeText(AppContext.getInstance().getActivity(), R.string.illegal_char, Toast.LENGTH_SHORT).show();
                            } else if (retCode == 4) {
                                Toast.makeText(AppContext.getInstance().getActivity(), R.string.password_error, Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(AppContext.getInstance().getActivity(), R.string.unknow_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Broadcast for every code other than 1 or 2, whether or not a listener
                        // was told.
                        manager.sendLoginFailedMessage(retCode);
                    }
                } else {
                    // 10001 is broadcast when a success message carries no reply object, and 10000
                    // below when the message itself failed.
                    manager.sendLoginFailedMessage(10001);
                }
            }
            else if (msg.arg1 == 15) {
                CSProto.LogoutSC sc = (CSProto.LogoutSC)msg.obj;
                if (sc != null) {
                    int retCode = sc.getRet().getNumber();
                    if (retCode == 1) {
                        // The reply's user id is stored first, then clearLoginState overwrites it
                        // with 0, and login type 1 makes isLoggedIn return false.
                        AppContext.getInstance().getUserSession().setUserId(sc.getUserId());

                        manager.clearLoginState();

                        AppContext.getInstance().getUserData().setLoginType(1);
                        AppContext.getInstance().getUserData().clearSavedLogin();

                        AppContext.currentUser = null;

                        manager.notifyLogout();

                        if (manager.logoutListener != null) {
                            manager.logoutListener.onLogoutResult(true);
                        }
                    }
                    else {
                        manager.sendLogoutFailedMessage(retCode);
                    }
                }
                else {
                    manager.sendLogoutFailedMessage(10001);
                }
            }
        } else {
            if (msg.obj != null) {
                // obj must be an Integer command number. Login commands broadcast 10000 and show a
                // toast chosen by whether the command was 1 or 64; logout broadcasts 10000 as a
                // logout failure.
                int code = (Integer) msg.obj;
                if (code == 1 || code == 64) {
                    manager.sendLoginFailedMessage(10000);
                    if (code == 1){
                        Toast.makeText(WBApplication.getInstance(), WBApplication.getInstance().getString(R.string.net_login_error), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(WBApplication.getInstance(), WBApplication.getInstance().getString(R.string.net_wanba_reg_error), Toast.LENGTH_LONG).show();
                    }
                }
                if (code == 15) {
                    manager.sendLogoutFailedMessage(10000);
                }
            }
        }

    }
}
