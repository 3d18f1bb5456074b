/*
 * Handles the first-download question. Only the positive button goes on, passing the stored
 * download runnable to confirmDownload, which still checks the network before anything starts.
 */
package unnamed;

import android.content.DialogInterface;

import com.seldaro.yxgllib.ui.BaseActivity;

class DownloadConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final PluginManager manager;
    final BaseActivity activity;
    final Runnable runnable;

    DownloadConfirmListener(PluginManager manager, BaseActivity activity, Runnable runnable)
    {
        this.manager = manager;
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        if (i == DialogInterface.BUTTON_POSITIVE)
        {
            manager.confirmDownload(activity, runnable);
        }
    }


}
