package unnamed;

import CSProtocol.CSProto;

import com.seldaro.yxgllib.ui.BaseActivity;

class DownloadRunnable
    implements Runnable
{

    final PluginManager manager;
    final int gameId;
    final int groupId;
    final BaseActivity activity;
    final CSProto.ePluginType pluginType;

    DownloadRunnable(PluginManager PluginManager, int i, int j, BaseActivity baseactivity, CSProto.ePluginType eplugintype)
    {
        manager = PluginManager;
        gameId = i;
        groupId = j;
        activity = baseactivity;
        pluginType = eplugintype;
    }

    @Override
    public void run()
    {
        manager.startDownload(gameId, groupId, activity, pluginType);
    }
}
