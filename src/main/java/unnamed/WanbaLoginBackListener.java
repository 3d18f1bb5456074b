/*
 * Back button on the account login form: it pops the top fragment of the fragment's activity.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.login.WanbaLoginFragment;

public class WanbaLoginBackListener implements View.OnClickListener {

    final WanbaLoginFragment fragment;

    public WanbaLoginBackListener(WanbaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getBaseActivity().popFragment();
    }
}
