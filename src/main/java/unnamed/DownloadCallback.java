/*
 * Receives progress and completion events for one plugin archive download, copies them onto the
 * shared PluginTask and wakes PluginManager listeners each time. On success it sets state 2, may
 * show the extraction dialog, and passes the tar file to PluginArchive with an UntarCallback that
 * reads this object's fields; on failure it sets state 3.
 */
package unnamed;

import CSProtocol.CSProto;

import com.seldaro.yxgllib.ui.BaseActivity;

class DownloadCallback
    implements DownloadListener
{

    final PluginManager manager;
    final PluginTask pluginTask;
    final int gameId;
    final String dirPath;
    final int groupId;
    final CSProto.PluginInfo pluginInfo;
    final BaseActivity activity;


    DownloadCallback(PluginManager manager, PluginTask pluginTask, int gameId, String dirPath, int groupId, CSProto.PluginInfo pluginInfo, BaseActivity activity)
    {
        this.manager = manager;
        this.pluginTask = pluginTask;
        this.gameId = gameId;
        this.dirPath = dirPath;
        this.groupId = groupId;
        this.pluginInfo = pluginInfo;
        this.activity = activity;
    }

    @Override
    public void onProgress(long id, int progress, int max)
    {
        pluginTask.setProgress(progress, max);
        manager.notifyListeners();
    }

    @Override
    public void onComplete(long id, boolean success)
    {
        if (success)
        {
            Logger.debug("plugin", "download suc***");
            pluginTask.setState(2);
            // The same relative path startDownload gave the downloader, the game directory plus
            // defaultPluginFile: game 7 gives /wbgl/plugin/game7/plugin0.tar under the card root.
            String srcPath = AppHelper.getSdCardRoot(true) + PluginManager.getGamePluginPath(gameId, manager.defaultPluginFile);
            // The target is the game directory itself, so the archive unpacks beside its own tar
            // file.
            final String dstPath = AppHelper.getSdCardRoot(true) + dirPath;
            // 100000 marks the discovery page, which shows no extraction dialog
            if (groupId != 100000)
            {
            	AppContext.getInstance().getUiHandler().post(new ProgressDialogRunnable(manager, true));
            }
            
            {
            	PluginArchive.getInstance().extract(srcPath, dstPath, 
            			new UntarCallback(this,dstPath));
            }
        } else
        {
            pluginTask.setState(3);
        }
        manager.notifyListeners();
    }


}
