/*
 * Click listener that switches the held commodity detail fragment to tab 1 through its static
 * selectTab helper.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.ui.fragment.CommodityDetailFragment;

// The commodity detail's tab that lists the goods description.
public class ExplanationClickListener implements View.OnClickListener
{
    final CommodityDetailFragment fragment;

    public ExplanationClickListener(CommodityDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        CommodityDetailFragment.selectTab(fragment, 1);
    }
}
