/*
 * Runnable that ends a failed token or openId request in a fixed order.
 */
package unnamed;

import com.seldaro.yxgllib.login.OauthHelperFragment;

// A failed token or openId request: the loading dialog goes, the login callback toasts the failure,
// then the page closes.
public class OauthErrorToast implements Runnable {

    final OauthHelperFragment fragment;

    public OauthErrorToast(OauthHelperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.removeProgressDialog();
        // This is the failure form of onResult: no openId, a lifetime of 0 and no token.
        OauthHelperFragment.getCallback(fragment).onResult(false, null, 0, null);
        // The callback is told before the page is popped.
        fragment.getBaseActivity().popFragment();
    }
}
