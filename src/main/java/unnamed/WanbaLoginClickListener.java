/*
 * Submit button on the account login form. All work is left to the fragment's static
 * submitLoginFrom, which receives the fragment.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.login.WanbaLoginFragment;

public class WanbaLoginClickListener implements View.OnClickListener {

    final WanbaLoginFragment fragment;

    public WanbaLoginClickListener(WanbaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WanbaLoginFragment.submitLoginFrom(fragment);
    }
}
