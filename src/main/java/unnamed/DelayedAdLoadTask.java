/*
 * A runnable posted for later that runs the pending ad or push action on the home fragment.
 */
package unnamed;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

/** Runs the action of an ad or push link that arrived before the home screen was up. */
public class DelayedAdLoadTask implements Runnable {
    final XRHomeFragment fragment;

    public DelayedAdLoadTask(XRHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment may have been removed while the task waited; in that case nothing runs.
        if (fragment.isAdded())
            PendingActionHolder.getInstance().executePending(fragment);
    }
}
