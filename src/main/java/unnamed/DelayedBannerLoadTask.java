/*
 * A runnable that hands the ads manager's banner list to the home fragment.
 */
package unnamed;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

/** Shows the banners the ads manager holds by now (a login answer may have brought new ones). */
public class DelayedBannerLoadTask implements Runnable {
    final XRHomeFragment fragment;

    public DelayedBannerLoadTask(XRHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The banners are read when the task runs, not when it was posted, so banners that arrived
        // in between are included.
        fragment.setBanners(AppContext.getInstance().getAdsManager().getBanners());
    }
}
