/*
 * Login callback that calls CommodityDetailFragment.startPurchase after a successful login.
 * Failure codes are ignored, and no purchase starts.
 */
package unnamed;

import com.seldaro.yxgllib.ui.fragment.CommodityDetailFragment;

// Login before a purchase: once logged in, the purchase goes on.
public class LoginCallback implements OnStateChangeListener
{
    final CommodityDetailFragment fragment;

    public LoginCallback(CommodityDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean success, int retCode)
    {
        if (success)
        {
            CommodityDetailFragment.startPurchase(fragment);
        }
    }
}
