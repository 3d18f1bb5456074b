/*
 * Builds and shows a plain AlertDialog in one call each, so the caller only has to supply
 * listeners.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Plain alert dialogs. */
public class DialogHelper {

    /** A list of choices; the listener gets the index of the one tapped. */
    public static void showItems(Context context, String[] items, DialogInterface.OnClickListener listener) {
        // The listener's which argument is the index into items.
        new AlertDialog.Builder(context).setItems(items, listener).show();
    }

    /** A message with ok and cancel buttons that share one listener (BUTTON_POSITIVE / BUTTON_NEGATIVE). */
    public static void showDialog(Context context, String message, String ok, String cancel,
            DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        // One listener serves both buttons and tells them apart by its which argument.
        // cancelListener runs only on back or another cancel, because button taps dismiss the
        // dialog rather than cancel it.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(ok, listener).setNegativeButton(cancel, listener)
                .setOnCancelListener(cancelListener).show();
    }
}
