/*
 * Runnable that adds one page of home feeds to the type-0 feed cache. The newer flag says whether
 * the page goes before or after the cached feeds.
 */
package unnamed;

import CSProtocol.CSProto;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

import java.util.List;

/** Stores a page of feeds that the home screen got, for the next start (ItemCache type 0). */
public class FeedUpdateTask implements Runnable {
    final XRHomeFragment fragment;
    final List<CSProto.FeedStruct> feeds;
    final boolean newer;

    public FeedUpdateTask(XRHomeFragment fragment, List<CSProto.FeedStruct> feeds, boolean newer) {
        this.fragment = fragment;
        this.feeds = feeds;
        this.newer = newer;
    }

    @Override
    public void run() {
        // ItemCache.saveFeeds is synchronized, so tasks running on several threads save one after
        // another.
        ItemCache.saveFeeds(0, feeds, newer);
    }
}
