/*
 * Shows or hides the extraction dialog kept in the manager's shared progressDialog field; both
 * actions are posted to the UI handler. Showing makes a new dialog from the manager's current
 * context, and hiding dismisses whatever is stored, doing nothing if there is none.
 */
package unnamed;

import com.seldaro.yxgllib.R;

class ProgressDialogRunnable
    implements Runnable
{

    final PluginManager manager;
    private boolean show = true;
    

    @Override
    public void run()
    {
        if(show)
        {
            manager.progressDialog = new LoadingDialog(manager.context, R.string.taring);
            manager.progressDialog.show();            
        }
        else
        {
            if(manager.progressDialog != null)
            {
                manager.progressDialog.dismiss();
            }            
        }
    }


    public ProgressDialogRunnable(PluginManager manager, boolean show)
    {
        this.manager = manager;
        this.show = show;
    }
}
