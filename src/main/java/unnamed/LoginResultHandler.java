/*
 * Turns a provider's outcome for one login type into a server request on LoginManager's handler.
 */
package unnamed;

import android.widget.Toast;

import com.seldaro.yxgllib.R;

class LoginResultHandler implements LoginCallback2 {

    final ThirdLoginDispatcher dispatcher;
    final int type;

    LoginResultHandler(ThirdLoginDispatcher dispatcher, int type) {
        this.dispatcher = dispatcher;
        this.type = type;
    }

    @Override
    public void submitAccount(String openId, int expireTime, String token) {
        // Type 4, wanba registration, uses the Wanba login request with token and openId; other
        // types send a third-party login with the type mapped by getThirdType.
        if (type == 4) {
            ApiRequests.requestWanbaLogin(dispatcher.manager.handler, token, openId);
        } else {
            ApiRequests.requestThirdLogin(dispatcher.manager.handler, dispatcher.manager.getThirdType(type), token, openId, expireTime);
        }
    }

    @Override
    public void onResult(boolean success, String openId, int expireTime, String token) {
        // Needs manager.activity, which login sets; the loading it shows is hidden when
        // LoginMessageHandler receives the reply.
        if (success) {
            dispatcher.manager.activity.showLoading(R.string.loading);
            ApiRequests.requestThirdLogin(dispatcher.manager.handler, dispatcher.manager.getThirdType(type), token, openId, expireTime);
        } else {
            Toast.makeText(dispatcher.activity, R.string.oauthed_error, Toast.LENGTH_SHORT).show();
        }
    }
}
