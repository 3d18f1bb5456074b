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

    UpdateConfirmListener(PluginManager pluginmanager, BaseActivity baseactivity, Runnable runnable1, boolean flag)
    {
        manager = pluginmanager;
        activity = baseactivity;
        runnable = runnable1;
        force = flag;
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
