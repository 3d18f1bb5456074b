/*
 * UI-thread step for check result 4: opens the first-download question for the stored game, group
 * id and plugin type.
 */
package unnamed;

class RetryUpdateRunnable
    implements Runnable
{

    final UpdateCheckCallback callback;


    RetryUpdateRunnable(UpdateCheckCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.manager.showDownloadConfirm(callback.activity, callback.gameId, 
        		callback.groupStruct.getGroupId(), callback.pluginType);
    }
}
