/*
 * Shows the app name as a large centred text filling the screen, then replaces itself with the
 * game manager's fragment after SPLASH_MS (1.5 seconds). The swap is posted on mHandler from
 * onCreateView. If the fragment is no longer added by the time the post runs, nothing happens.
 */
package com.seldaro.yxgllib.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.BaseActivity;

import unnamed.AppContext;
import unnamed.BaseFragment;

/** The start screen: the app's name for a moment, then the current game's screen in its place. */
public class SplashFragment extends BaseFragment {

    private static final long SPLASH_MS = 1500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView name = new TextView(getActivity());
        name.setText(R.string.app_name);
        name.setTextSize(28);
        name.setGravity(Gravity.CENTER);
        // mRoot is set before applySkin() and the delayed post, and it is also the view this
        // method returns.
        mRoot = name;
        applySkin();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGame();
            }
        }, SPLASH_MS);
        return mRoot;
    }

    private void showGame() {
        // The post can fire after the fragment has been removed or its activity has finished, so
        // the fragment manager is only touched while it is still added.
        if (!isAdded()) {
            return;
        }
        // The activity is read before the removal, because once the removal has run the fragment
        // is detached and no longer has an activity.
        BaseActivity activity = getBaseActivity();
        // commitAllowingStateLoss lets the removal commit even if the activity has already saved
        // its state, where a plain commit would throw.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // Runs the removal now rather than later, so the splash is gone before the game fragment
        // is shown.
        getFragmentManager().executePendingTransactions();
        activity.showFragment(AppContext.getInstance().getGameManager().getGameFragment(), null);
    }
}
