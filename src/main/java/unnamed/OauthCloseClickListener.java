/*
 * Close button of the sign-in page: it pops the fragment at once, without stepping back through
 * the page history.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.login.OauthHelperFragment;

public class OauthCloseClickListener implements View.OnClickListener {

    final OauthHelperFragment fragment;

    public OauthCloseClickListener(OauthHelperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getBaseActivity().popFragment();
    }
}
