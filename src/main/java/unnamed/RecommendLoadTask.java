/*
 * Runnable that sends both home-screen requests back to back with the fragment's handler, so both
 * answers arrive on that handler.
 */
package unnamed;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

/**
 * Requests the home screen's data: recommend data (cmd 300) and a page of feeds (cmd 301), newer
 * than the top cursor on refresh, older than the bottom cursor on load more (both cursors are
 * sent: the answer replaces both). Load more also asks for all recommend data again
 * (clearRefreshTime).
 */
public class RecommendLoadTask implements Runnable {
    final XRHomeFragment fragment;
    final boolean more;

    public RecommendLoadTask(XRHomeFragment fragment, boolean clearRefreshTime) {
        this.fragment = fragment;
        // The constructor flag is kept as more, and true means load more.
        this.more = clearRefreshTime;
    }

    @Override
    public void run() {
        ApiRequests.requestRecommendData(fragment.mHandler, more);
        // Both cursors come from getPageParam, with true giving the top one. The last argument is
        // the inverse of more, so it is true on a refresh.
        ApiRequests.requestFeedData(fragment.mHandler, XRHomeFragment.getPageParam(fragment, true),
                XRHomeFragment.getPageParam(fragment, false), !more);
    }
}
