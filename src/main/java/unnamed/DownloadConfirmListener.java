package unnamed;

import android.content.DialogInterface;

import com.seldaro.yxgllib.ui.BaseActivity;

class DownloadConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final PluginManager manager;
    final BaseActivity activity;
    final Runnable runnable;

    DownloadConfirmListener(PluginManager pluginmanager, BaseActivity baseactivity, Runnable runnable1)
    {
        manager = pluginmanager;
        activity = baseactivity;
        runnable = runnable1;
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
