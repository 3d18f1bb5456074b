/*
 * Turns a check result into the next step: 3 offers an update, 4 offers a download, 2 reports a
 * running download, and 0 opens the installed page. The loading dialog is dismissed first for
 * every result, including unknown codes, which do nothing else.
 */
package unnamed;

import CSProtocol.CSProto;

import com.seldaro.yxgllib.ui.BaseActivity;

class UpdateCheckCallback
    implements CheckResultListener
{

    final PluginManager manager;
    final LoadingDialog dialog;
    final BaseActivity activity;
    final PluginTask pluginTask;
    final int gameId;
    final CSProto.GroupStruct groupStruct;
    final CSProto.ePluginType pluginType;


    UpdateCheckCallback(PluginManager manager, LoadingDialog dialog, BaseActivity activity, PluginTask pluginTask, int gameId, CSProto.GroupStruct groupStruct, CSProto.ePluginType pluginType)
    {
        this.manager = manager;
        this.dialog = dialog;
        this.activity = activity;
        this.pluginTask = pluginTask;
        this.gameId = gameId;
        this.groupStruct = groupStruct;
        this.pluginType = pluginType;
    }
    
    @Override
    public void onResult(int result)
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        // The dialog steps go through runOnUiThread because this method is called from the
        // executor thread.
        switch(result)
        {
        default:
            break;

        case 3://更新
            activity.runOnUiThread(new ForceUpdateRunnable(this));
            break;

        case 4://下载
            activity.runOnUiThread(new RetryUpdateRunnable(this));
            break;
        
        case 0:
			// Needs no runOnUiThread wrapper, because startPluginActivity already posts the launch
			// onto the UI thread.
			manager.startPluginActivity(activity, manager.getPluginIndexPath(pluginTask, gameId, groupStruct.getGroupId()));			
        	break;
        	
        case 2:
        	activity.runOnUiThread(new DownloadRetryRunnable(this));
        	break;
        }
    }
    
    
   
}
