/*
 * Handles the update question. The positive button passes the stored update runnable to
 * confirmDownload, which runs the network check before the download begins. The force flag is kept
 * as showUpdateConfirm passed it.
 */
package unnamed;

import android.content.DialogInterface;

import com.seldaro.yxgllib.ui.BaseActivity;

class UpdateConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final PluginManager manager;
    final BaseActivity activity;
    final Runnable runnable;
    final boolean force;

    UpdateConfirmListener(PluginManager manager, BaseActivity activity, Runnable runnable, boolean force)
    {
        this.manager = manager;
        this.activity = activity;
        this.runnable = runnable;
        this.force = force;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        if (i == DialogInterface.BUTTON_POSITIVE)
        {
            manager.confirmDownload(activity, runnable);
        }
        if (!force)
        {
        }
    }

}
