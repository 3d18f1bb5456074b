/*
 * Tap handler that switches the commodity detail to tab index 2 through the fragment's static
 * selectTab, ignoring the view tapped.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.ui.fragment.CommodityDetailFragment;

// The commodity detail's tab that lists the deal records.
public class RecordClickListener implements View.OnClickListener
{
    final CommodityDetailFragment fragment;

    public RecordClickListener(CommodityDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        CommodityDetailFragment.selectTab(fragment, 2);
    }
}
