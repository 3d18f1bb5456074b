/*
 * Handles the confirm button of the purchase dialog. A logged-in user goes straight to
 * CommodityDetailFragment.startPurchase; anyone else goes through LoginManager.login first.
 */
package unnamed;

import android.content.DialogInterface;

import com.seldaro.yxgllib.ui.fragment.CommodityDetailFragment;

// The purchase is confirmed: buy, logging in first when needed.
public class DialogPositiveListener implements DialogInterface.OnClickListener
{
    final CommodityDetailFragment fragment;

    public DialogPositiveListener(CommodityDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (LoginManager.getInstance().isLoggedIn())
        {
            CommodityDetailFragment.startPurchase(fragment);
        }
        else
        {
            // LoginCallback resumes the purchase only on a successful login, so a failed login
            // ends here with nothing bought.
            LoginManager.getInstance().login(new LoginCallback(fragment), fragment.getBaseActivity());
        }
    }
}
