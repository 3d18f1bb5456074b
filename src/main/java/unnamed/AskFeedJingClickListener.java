/*
 * Handles a tap on the bonus label of a featured question row by showing the tips page in the
 * adapter's host.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.ui.adapter.AskFeedAdapter;
import com.seldaro.yxgllib.ui.fragment.BBSHelpView;

/** The bonus label of a featured row: shows the forum manager's tips page. */
public class AskFeedJingClickListener implements View.OnClickListener {
    final AskFeedAdapter adapter;

    public AskFeedJingClickListener(AskFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Only the host is needed; the tapped row plays no part.
        BBSHelpView.showTips(AskFeedAdapter.getHost(adapter));
    }
}
