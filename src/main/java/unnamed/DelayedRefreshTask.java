/*
 * A runnable that builds the home screen's views from its root once the posted delay has passed.
 */
package unnamed;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

/** Builds the home screen's view (initViews) once the fragment has been shown. */
public class DelayedRefreshTask implements Runnable {
    final XRHomeFragment fragment;

    public DelayedRefreshTask(XRHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Needs mRoot to be set; a fragment that is no longer added is skipped.
        if (fragment.isAdded())
            XRHomeFragment.setupView(fragment, fragment.mRoot);
    }
}
