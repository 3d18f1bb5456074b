/*
 * A runnable that starts the refresh of the home message page once the delay ends.
 */
package unnamed;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

/** The home screen's first refresh: families, recommend data and the newest feeds. */
public class DelayedFeedLoadTask implements Runnable {
    final XRHomeFragment fragment;

    public DelayedFeedLoadTask(XRHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped when the fragment was removed before the delay ended.
        if (fragment.isAdded())
            XRHomeFragment.getMessagePage(fragment).startRefresh();
    }
}
