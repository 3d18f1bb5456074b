/*
 * Handles back on the sign-in web page, using the URL stack that OauthWebViewClient.onPageStarted
 * fills.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.login.OauthHelperFragment;

import java.util.Stack;

// Back: the previous page of the sign-in, or closes the page at the first one.
public class OauthBackClickListener implements View.OnClickListener {

    final OauthHelperFragment fragment;

    public OauthBackClickListener(OauthHelperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Stack history = OauthHelperFragment.getHistory(fragment);
        // The top of the stack is the current page, so it is popped and the page below is loaded;
        // onPageStarted then finds that URL already on top and does not push it again.
        if (history.size() > 1) {
            history.pop();
            OauthHelperFragment.getWebView(fragment).loadUrl((String) history.peek());
        } else {
            fragment.getBaseActivity().popFragment();
        }
    }
}
