/*
 * Handles a tap on the commodity detail's contact tab by selecting tab index 3 in the fragment.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.ui.fragment.CommodityDetailFragment;

// The commodity detail's tab that lists the contact text.
public class ContactClickListener implements View.OnClickListener
{
    final CommodityDetailFragment fragment;

    public ContactClickListener(CommodityDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The fragment switches the tab itself; this only passes the index.
        CommodityDetailFragment.selectTab(fragment, 3);
    }
}
