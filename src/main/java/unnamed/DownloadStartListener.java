/*
 * Handles the non-Wi-Fi warning dialog. The positive button starts the stored download on a new
 * background thread; the negative button leaves everything as it was.
 */
package unnamed;

import android.content.DialogInterface;

class DownloadStartListener
    implements android.content.DialogInterface.OnClickListener
{

    final PluginManager manager;
    final Runnable runnable;


    DownloadStartListener(PluginManager manager, Runnable runnable)
    {
        this.manager = manager;
        this.runnable = runnable;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(which == DialogInterface.BUTTON_POSITIVE)
        {
            new Thread(runnable).start();
        }
    }
}
