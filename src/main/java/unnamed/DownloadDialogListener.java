/*
 * Click handler for the download dialog's buttons. The positive button starts an ACTION_VIEW
 * intent for the stored address from the home fragment; any other button does nothing here.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

/** The game download dialog: OK opens the download address; cancel just closes. */
public class DownloadDialogListener implements DialogInterface.OnClickListener {
    final XRHomeFragment fragment;
    final String url;

    public DownloadDialogListener(XRHomeFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative and neutral buttons fall through, leaving the dialog's own button handling
        // to close it.
        if (which == DialogInterface.BUTTON_POSITIVE)
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
