/*
 * Runnable that calls DZBDiscoveryFragment.setupView on the held fragment when it runs.
 */
package unnamed;

import com.seldaro.yxgllib.ui.fragment.DZBDiscoveryFragment;

// Builds the discovery page's views and loads its home page (posted after the fragment's view is made).
public class LoadHomeRunnable implements Runnable
{
    final DZBDiscoveryFragment fragment;

    public LoadHomeRunnable(DZBDiscoveryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        DZBDiscoveryFragment.setupView(fragment);
    }
}
