/*
 * Processes a successful login off the UI thread: when the user differs, a state reset is posted
 * to the handler first, then the login is handled here, and the success broadcast plus a listener
 * notification delayed by 300 ms are posted back in that order.
 */
package unnamed;

import CSProtocol.CSProto;

class LoginResponseTask implements Runnable {

    final LoginMessageHandler handler;
    final CSProto.DefaultLoginSC sc;
    final int retCode;

    LoginResponseTask(LoginMessageHandler handler, CSProto.DefaultLoginSC sc, int retCode) {
        this.handler = handler;
        this.sc = sc;
        this.retCode = retCode;
    }

    @Override
    public void run() {
        if (handler.manager.isUserChanged(sc)) {
            // 如果用户变化，需要恢复原来设置
            handler.post(new ResetLoginTask(this));
        }

        // 处理登录
        handler.manager.handleLoginSuccess(sc);

        handler.post(new PostLoginTask(this));

        // 延迟通知
        handler.postDelayed(new NotifyLoginResultTask(this), 300);
    }
}
