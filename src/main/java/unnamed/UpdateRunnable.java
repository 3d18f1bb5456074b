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

    UpdateRunnable(PluginManager PluginManager, int i,
    		CSProto.GroupStruct gStruct, BaseActivity baseactivity, CSProto.ePluginType eplugintype)
    {
        manager = PluginManager;
        gameId = i;
        groupStruct = gStruct;
        activity = baseactivity;
        pluginType = eplugintype;
    }

    @Override
    public void run()
    {
        manager.startDownload(gameId, groupStruct.getGroupId(), activity, pluginType);
    }
}
