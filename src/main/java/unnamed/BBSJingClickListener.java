/*
 * Handles a tap on the bonus label of a featured BBS row by showing the tips page in the adapter's
 * host, whichever row was tapped.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.ui.adapter.BBSAdapter;
import com.seldaro.yxgllib.ui.fragment.BBSHelpView;

/** The bonus label of a featured row: shows the forum manager's tips page. */
public class BBSJingClickListener implements View.OnClickListener {
    final BBSAdapter adapter;

    public BBSJingClickListener(BBSAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        BBSHelpView.showTips(BBSAdapter.getHost(adapter));
    }
}
