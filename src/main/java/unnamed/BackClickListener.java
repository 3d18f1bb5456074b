/*
 * Handles a back button tap by closing the top screen of the fragment's hosting activity.
 */
package unnamed;

import android.view.View;

// The back button of a page: goes back.
public class BackClickListener implements View.OnClickListener
{
    final BaseFragment fragment;

    public BackClickListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // getBaseActivity casts the host, so this needs a BaseActivity host.
        fragment.getBaseActivity().popFragment();
    }
}
