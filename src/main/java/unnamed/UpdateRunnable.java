/*
 * Holds an update download, run on a new thread after confirmation. It calls startDownload with
 * the stored group's id, which sets the task to downloading and fetches the whole archive again.
 */
package unnamed;

import CSProtocol.CSProto;

import com.seldaro.yxgllib.ui.BaseActivity;

class UpdateRunnable
    implements Runnable
{
    final PluginManager manager;
    final int gameId;
    final CSProto.GroupStruct groupStruct;
    final BaseActivity activity;
    final CSProto.ePluginType pluginType;

    UpdateRunnable(PluginManager manager, int gameId,
    		CSProto.GroupStruct groupStruct, BaseActivity activity, CSProto.ePluginType pluginType)
    {
        this.manager = manager;
        this.gameId = gameId;
        this.groupStruct = groupStruct;
        this.activity = activity;
        this.pluginType = pluginType;
    }

    @Override
    public void run()
    {
        manager.startDownload(gameId, groupStruct.getGroupId(), activity, pluginType);
    }
}
