package unnamed;

import android.content.DialogInterface;

class DownloadStartListener
    implements android.content.DialogInterface.OnClickListener
{

    final PluginManager manager;
    final Runnable runnable;


    DownloadStartListener(PluginManager pluginmanager, Runnable runnable1)
    {
        manager = pluginmanager;
        runnable = runnable1;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(which == DialogInterface.BUTTON_POSITIVE)
        {
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }
}
