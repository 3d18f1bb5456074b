/*
 * Reuses the BBS bonus label's handler for the bonus icon, so both taps act alike.
 */
package unnamed;

import com.seldaro.yxgllib.ui.adapter.BBSAdapter;

/** The bonus icon of a featured row: shows the forum manager's tips page, as the bonus label does. */
public class BBSPosterClickListener extends BBSJingClickListener {

    public BBSPosterClickListener(BBSAdapter adapter) {
        super(adapter);
    }
}
