/*
 * Back button on the registration form: it pops the activity's top fragment, just as the login
 * form's back button does.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.login.WanbaRegisterFragment;

public class WanbaRegisterBackListener implements View.OnClickListener {

    final WanbaRegisterFragment fragment;

    public WanbaRegisterBackListener(WanbaRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getBaseActivity().popFragment();
    }
}
