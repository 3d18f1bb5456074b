/*
 * Click listener for rows of the user list. It reads the StForumUser stored as the clicked view's
 * tag and asks the fragment to act on that user's id.
 */
package unnamed;

import CSProtocol.CSProto;

import android.view.View;

import com.seldaro.yxgllib.ui.fragment.DiscoveryUserFragment;

// A tap on a listed user: follow the user (the row's tag).
public class ItemClickListener implements View.OnClickListener
{
    final DiscoveryUserFragment fragment;

    public ItemClickListener(DiscoveryUserFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The adapter must set a StForumUser tag on the row view; any other tag makes this cast
        // throw.
        CSProto.StForumUser user = (CSProto.StForumUser) v.getTag();
        DiscoveryUserFragment.requestUserAction(fragment, user.getUserId());
    }
}
