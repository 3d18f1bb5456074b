/*
 * Finishes a plugin install once the tar has been unpacked. On success it records the new version,
 * deletes the tar and saves the page path under the key plugin name plus game id, then either
 * signals the discovery page or launches the group's page. On failure it sets state 3, and in both
 * cases it hides the extraction dialog.
 */
package unnamed;

import android.os.Message;

import java.io.File;

class UntarCallback
    implements UntarListener
{

    final DownloadCallback callback;
    final String extractDir;



    UntarCallback(DownloadCallback callback, String extractDir)
    {
        this.callback = callback;
        this.extractDir = extractDir;
    }
    
    @Override
    public void onUntarResult(boolean result)
    {
        if(result)
        {
            Logger.debug("plugin", "***untar  suc***");
            // A marker file in the shared plugin root, made once. A creation error is only printed
            // and does not stop the install.
            File hideFile = new File(PluginManager.getPluginDir() + "/plugin.nomedia");
            if(!hideFile.exists())
            {
                try
                {
                    hideFile.createNewFile();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            String name = callback.pluginInfo.getPluginName() + callback.gameId;
            if(AppContext.getInstance().getPluginPrefs() != null && 
               callback.pluginInfo != null)
            {
                // Storing the server version here is what makes later checks report 0 instead of
                // 3.
                AppContext.getInstance().getPluginPrefs().setVersionCode(name, callback.pluginInfo.getPluginVerCode());
            }
            FileHelper.removeFile(extractDir, callback.manager.tarSuffix, false);
            
            // 100000 marks the discovery page
            if(callback.groupId == 100000)
            {
            	String phoneDir = AppHelper.getSdCardRoot(true) + 
        				PluginManager.getGamePluginPath(callback.gameId, "discovery");
            	String indexPath = phoneDir + File.separator + "index.html";
            	Logger.debug("plugin", "tar path : " + indexPath);
            	AppContext.getInstance().getPluginPrefs().setPluginPath(name, indexPath);
            	// dispatchMessage runs the handler's code right away on this thread instead of
            	// queuing it.
            	Message msg = AppContext.getInstance().getHandler().obtainMessage(1032);
            	AppContext.getInstance().getHandler().dispatchMessage(msg);
            }
            else
            {
            	String dataDir = AppHelper.getSdCardRoot(true) + 
        				PluginManager.getGamePluginPath(callback.gameId, callback.manager.dataPluginDir);
            	String indexDir = "plugin_" + callback.groupId;
            	String indexFullPath = FileHelper.resolveHtmlPath(dataDir, indexDir, "index.html", 
            			callback.manager.htmlSuffix, true);
            	// An empty path means no page was found, so nothing is saved or launched and the
            	// task stays at state 2.
            	if(!indexFullPath.equals(""))
            	{
            		AppContext.getInstance().getPluginPrefs().setPluginPath(name, indexFullPath);            		
            		callback.manager.startPluginActivity(callback.activity, indexFullPath);
            	}
            }
        }
        else
        {
            // State 3 makes the next check report 4 and offer the download again.
            callback.pluginTask.setState(3);
        }
        AppContext.getInstance().getUiHandler().post(new ProgressDialogRunnable(callback.manager, false));
    }
}
