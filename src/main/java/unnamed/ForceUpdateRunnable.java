/*
 * UI-thread step for check result 3: opens the update question, always with forceUpdate false, so
 * the ordinary update text is shown.
 */
package unnamed;

class ForceUpdateRunnable
    implements Runnable
{

    final UpdateCheckCallback callback;



    ForceUpdateRunnable(UpdateCheckCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.manager.showUpdateConfirm(callback.activity, callback.gameId, 
        		callback.groupStruct, false, callback.pluginType);
    }
}
