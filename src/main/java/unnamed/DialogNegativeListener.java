/*
 * Dismisses the stored ConfirmDialog when the purchase confirmation's negative button is pressed.
 * The DialogInterface and the button index passed to onClick are not consulted.
 */
package unnamed;

import android.content.DialogInterface;

import com.seldaro.yxgllib.ui.fragment.CommodityDetailFragment;

// The purchase is not confirmed: close the dialog.
public class DialogNegativeListener implements DialogInterface.OnClickListener
{
    final CommodityDetailFragment fragment;
    final ConfirmDialog dialog;

    public DialogNegativeListener(CommodityDetailFragment fragment, ConfirmDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which)
    {
        dialog.dismiss();
    }
}
