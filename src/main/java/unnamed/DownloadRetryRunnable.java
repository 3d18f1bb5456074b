/*
 * UI-thread step for check result 2: asks the manager to show the already-downloading message if
 * the task is still downloading.
 */
package unnamed;

class DownloadRetryRunnable
    implements Runnable
{

    final UpdateCheckCallback callback;


    DownloadRetryRunnable(UpdateCheckCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public void run()
    {
    	callback.manager.notifyPluginDownloading(callback.activity, 
    			callback.gameId, callback.pluginType);
    }
}
