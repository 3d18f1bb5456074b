/*
 * Reuses the bonus label's handler for the bonus icon, so both taps do the same thing.
 */
package unnamed;

import com.seldaro.yxgllib.ui.adapter.AskFeedAdapter;

/** The bonus icon of a featured row: shows the forum manager's tips page, as the bonus label does. */
public class AskFeedPosterClickListener extends AskFeedJingClickListener {

    public AskFeedPosterClickListener(AskFeedAdapter adapter) {
        super(adapter);
    }
}
