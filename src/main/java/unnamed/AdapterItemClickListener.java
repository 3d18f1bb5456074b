/*
 * Keeps the home fragment given at construction and, for each row action, passes that fragment,
 * the feed's int value and 0 to XRHomeFragment's static sendUserAction.
 */
package unnamed;

import CSProtocol.CSProto;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

/** The like button of a home feed row: a like action (cmd 5) on the feed's user. */
public class AdapterItemClickListener {
    final XRHomeFragment fragment;

    public AdapterItemClickListener(XRHomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemAction(CSProto.FeedStruct feed) {
        XRHomeFragment.sendUserAction(fragment, feed.getIntVal(), 0);
    }
}
