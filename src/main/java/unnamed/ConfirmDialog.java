/*
 * An AlertDialog titled with the buy-with-eggs text, whose OK and cancel buttons take their
 * listeners from the caller. The buttons are added through setButton, so the setters must run
 * before the dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.seldaro.yxgllib.R;

// Asks the user to confirm buying goods with eggs (titled like the buy button, with OK and cancel).
public class ConfirmDialog extends AlertDialog
{
    public ConfirmDialog(Context context)
    {
        super(context);
        setTitle(R.string.commodity_detail_buy_wanbadan);
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener)
    {
        // The label is read from resources through the dialog's context.
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.ok), listener);
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener)
    {
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel), listener);
    }
}
