package unnamed;

class RetryUpdateRunnable
    implements Runnable
{

    final UpdateCheckCallback callback;


    RetryUpdateRunnable(UpdateCheckCallback updatecheckcallback)
    {
        callback = updatecheckcallback;
    }

    @Override
    public void run()
    {
        callback.manager.showDownloadConfirm(callback.activity, callback.gameId, 
        		callback.groupStruct.getGroupId(), callback.pluginType);
    }
}
