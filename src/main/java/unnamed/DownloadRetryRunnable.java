package unnamed;

class DownloadRetryRunnable
    implements Runnable
{

    final UpdateCheckCallback callback;


    DownloadRetryRunnable(UpdateCheckCallback updatecheckcallback)
    {
        callback = updatecheckcallback;
    }
    
    @Override
    public void run()
    {
    	callback.manager.notifyPluginDownloading(callback.activity, 
    			callback.gameId, callback.pluginType);
    }
}
