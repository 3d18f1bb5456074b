/*
 * Submit button on the registration form. It calls the fragment's static validateInput and starts
 * registering only when that returns true.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.login.WanbaRegisterFragment;

// Registers only when the input passes the form's checks (each failure toasts its hint).
public class WanbaRegisterClickListener implements View.OnClickListener {

    final WanbaRegisterFragment fragment;

    public WanbaRegisterClickListener(WanbaRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A failed check stops here without sending anything.
        if (WanbaRegisterFragment.validateInput(fragment)) {
            WanbaRegisterFragment.startRegister(fragment);
        }
    }
}
