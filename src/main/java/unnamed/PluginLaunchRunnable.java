/*
 * Opens PluginHostActivity with the plugin page path stored under PluginArchive.EXTRA_URL. It
 * starts an activity, so startPluginActivity posts it onto the UI thread.
 */
package unnamed;

import android.content.Intent;

import com.seldaro.yxgllib.activity.PluginHostActivity;
import com.seldaro.yxgllib.ui.BaseActivity;

class PluginLaunchRunnable
    implements Runnable
{

    final PluginManager manager;
    final BaseActivity activity;
    final String url;

    PluginLaunchRunnable(PluginManager manager, BaseActivity activity, String url)
    {
        this.manager = manager;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run()
    {
        Intent i = new Intent(activity, PluginHostActivity.class);
        i.putExtra(PluginArchive.EXTRA_URL, url);
        activity.startActivity(i);
    }
}
