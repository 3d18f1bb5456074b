/*
 * Holds a first download of a plugin, made when the download question is shown and run later on a
 * new thread once the user and the network check allow it. It only calls startDownload with the
 * stored values.
 */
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

    DownloadRunnable(PluginManager manager, int gameId, int groupId, BaseActivity activity, CSProto.ePluginType pluginType)
    {
        this.manager = manager;
        this.gameId = gameId;
        this.groupId = groupId;
        this.activity = activity;
        this.pluginType = pluginType;
    }

    @Override
    public void run()
    {
        manager.startDownload(gameId, groupId, activity, pluginType);
    }
}
