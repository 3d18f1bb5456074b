/*
 * Login callback that resumes the follow request for the stored user id once login succeeds. A
 * failed login does nothing, and retCode is not examined.
 */
package unnamed;

import com.seldaro.yxgllib.ui.fragment.DiscoveryUserFragment;

// Login before following a user: once logged in, the follow goes on.
public class LoginActionCallback implements OnStateChangeListener
{
    final DiscoveryUserFragment fragment;
    final int uin;

    public LoginActionCallback(DiscoveryUserFragment fragment, int uin)
    {
        this.fragment = fragment;
        this.uin = uin;
    }

    @Override
    public void onStateChanged(boolean success, int retCode)
    {
        if (success)
        {
            DiscoveryUserFragment.requestUserAction(fragment, uin);
        }
    }
}
