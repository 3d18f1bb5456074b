/*
 * Handles a tap on the home banner by opening the banner item currently shown, read from the
 * fragment at tap time.
 */
package unnamed;

import android.view.View;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

/** A tap on the home banner opens the banner shown. */
public class CardClickListener implements View.OnClickListener {
    final XRHomeFragment fragment;

    public CardClickListener(XRHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        XRHomeFragment.getBanner(fragment).openCurrent();
    }
}
