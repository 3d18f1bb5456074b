/*
 * Checks in the background what to do with a game's plugin and reports one result code to the
 * listener. It reads the task state first, then compares the stored local path and version code
 * with the server's plugin info.
 */
package unnamed;

import CSProtocol.CSProto;

import java.io.File;

class PluginCheckRunnable
    implements Runnable
{

    final PluginManager manager;
    final int gameId;
    final CSProto.ePluginType pluginType;
    final CheckResultListener callback;



    PluginCheckRunnable(PluginManager manager, int gameId, CSProto.ePluginType pluginType, CheckResultListener callback)
    {
        this.manager = manager;
        this.gameId = gameId;
        this.pluginType = pluginType;
        this.callback = callback;
    }
    
    // Results: 0 installed and current, 2 downloading, 3 update available, 4 not available
    @Override
    public void run()
    {
        // Any exception, including one from a missing task or plugin info, ends in result 4
        // through the catch below.
        try
        {
            PluginTask pTask = manager.getPluginTask(gameId, pluginType);
            CSProto.PluginInfo pluginInfo = manager.findPluginInfo(pTask, pluginType);
            
            // A running download wins over the file checks, so a second tap reports 2 instead of
            // starting another download.
            if (pTask.getState() == 1)
            {
                if (callback != null)
                {
                    callback.onResult(2);
                }
                return;
            }
            
            // A failed download or extraction reports 4, which sends the user back to the download
            // question.
            if (pTask.getState() == 3)
            {
                if (callback != null)
                {
                    callback.onResult(4);
                }
                return;
            }

            // Creates the shared plugin root before the lookup.
            File file = new File(PluginManager.getPluginDir());
            if(!file.exists())
            {
                file.mkdirs();
            }
            
            // The same key the extraction step writes: plugin name "p" and game 7 give "p7".
            String name = pluginInfo.getPluginName() + gameId;
            String localPath = AppContext.getInstance().getPluginPrefs().getPluginPath(name);
            File fileObj = new File(localPath);
            if(fileObj == null || !fileObj.exists())
            {
                if(callback != null)
                {
                    callback.onResult(4);
                }
            }
            else
            {
                int localVer = AppContext.getInstance().getPluginPrefs().getVersionCode(name);
                // An update is offered only when the server code is strictly higher: server 5
                // against local 4 gives 3, and 5 against 5 gives 0.
                if(pluginInfo.getPluginVerCode() > localVer)
                {
                    if(callback != null)
                    {
                        callback.onResult(3);
                    }
                }
                else
                {
                    if(callback != null)
                    {
                        callback.onResult(0);
                    }
                }
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(callback != null)
            {
                callback.onResult(4);
            }
        }
    }
}
