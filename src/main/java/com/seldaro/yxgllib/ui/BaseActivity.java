/*
 * A FragmentActivity whose screens are BaseFragments in the frame named by getContentFrameId.
 * showFragment adds a screen on top and hides the previous one under a back stack entry;
 * popFragment, also reached by the back key, reverses that or finishes when the stack is empty.
 * After each change the new top goes to FragmentMessageHandler as message 1, and showFragment also
 * posts a FragmentDisplayRunnable to the AppContext UI handler. The activity registers itself with
 * AppContext on every resume, keeps one reusable progress dialog, and tints the optional top bar
 * with the skin's "title_bar" colour.
 */
package com.seldaro.yxgllib.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seldaro.yxgl.lib.skin.SkinEngine;
import com.seldaro.yxgllib.R;

import unnamed.AppContext;
import unnamed.BaseFragment;
import unnamed.FragmentDisplayRunnable;
import unnamed.FragmentMessageHandler;

/** The app's activity: its screens are fragments stacked in the content frame by showFragment. */
public class BaseActivity extends FragmentActivity {

    private View topBar;
    private ProgressDialog loading;
    private SlidingMenu slidingMenu;
    /**
     * After every push and pop it receives message 1 with the new top fragment as obj.
     */
    private final Handler fragmentHandler = new FragmentMessageHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume, so after another activity returns, AppContext points back
        // at this one.
        AppContext.getInstance().setActivity(this);
    }

    public int getContentFrameId() {
        return R.id.content_frame;
    }

    /** Puts the layout in the top bar frame (shown by screens that have no title bar of their own). */
    public void setTopBarLayout(int layoutId) {
        // Whatever the frame held is replaced. Inflating with the frame as parent but attach set
        // to false gives the view the frame's layout params before addView; the layout must
        // contain top_bar_frame.
        ViewGroup frame = (ViewGroup) findViewById(R.id.top_bar_frame);
        frame.removeAllViews();
        topBar = getLayoutInflater().inflate(layoutId, frame, false);
        frame.addView(topBar);
    }

    /** Makes this the app's current activity before AppContext and the first screen start. */
    public void prepareActivity() {
        AppContext.getInstance().setActivity(this);
    }

    /** Paints the top bar with the skin's title bar colour (the skin loads in the background). */
    public void refreshTopBar() {
        if (topBar != null) {
            // The colour is 0, which is transparent, when the skin has no "title_bar"; nothing
            // happens before setTopBarLayout has created the bar.
            topBar.setBackgroundColor(SkinEngine.getInstance().getColor("title_bar"));
        }
    }

    /** The login state changed. */
    public void updateState() {
        refreshTopBar();
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Shows the screen on top of the current one (which is hidden and kept on the back stack); args,
     * when not null, become the fragment's arguments.
     */
    public void showFragment(BaseFragment fragment, Bundle args) {
        // This happens before the add, so the arguments are in place when the fragment creates its
        // view.
        if (args != null) {
            fragment.setArguments(args);
        }
        FragmentManager fm = getSupportFragmentManager();
        // The current top is read before the new fragment is committed; afterwards
        // findFragmentById would return the new one.
        BaseFragment top = getTopFragment();
        FragmentTransaction t = fm.beginTransaction().add(getContentFrameId(), fragment);
        // The first screen has no top, so it gets no back stack entry; that is why back on the
        // first screen finishes the activity. The old top is paused before it is hidden.
        if (top != null) {
            top.onFragmentPause();
            t.hide(top).addToBackStack(null);
        }
        // Allowing state loss lets a push after onSaveInstanceState go through, but that push is
        // not restored with the saved state.
        t.commitAllowingStateLoss();
        // Executed at once so the fragment is really added before the message and the runnable
        // below reach it.
        fm.executePendingTransactions();
        fragmentHandler.obtainMessage(1, fragment).sendToTarget();
        AppContext.getInstance().getUiHandler().post(new FragmentDisplayRunnable(this, fragment));
    }

    /** Closes the top screen and brings back the one below; with none below, the activity ends. */
    public void popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Zero entries means only the first screen is left, since it was added without an entry,
        // so the activity finishes instead of popping.
        if (fm.getBackStackEntryCount() == 0) {
            finish();
            return;
        }
        // The leaving screen is paused first. popBackStackImmediate undoes the add and hide
        // synchronously, so the next getTopFragment returns the screen that is shown again.
        getTopFragment().onFragmentPause();
        fm.popBackStackImmediate();
        fragmentHandler.obtainMessage(1, getTopFragment()).sendToTarget();
    }

    @Override
    public void onBackPressed() {
        popFragment();
    }

    private BaseFragment getTopFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentById(getContentFrameId());
    }

    public void showLoading(int textResId) {
        // One dialog is created on first use and reused; later calls only change its text.
        if (loading == null) {
            loading = new ProgressDialog(this);
        }
        loading.setMessage(getString(textResId));
        loading.show();
    }

    public void hideLoading() {
        // Does nothing when no dialog was ever created or it is not showing.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /** A background task of this activity ended. */
    public static void handleTaskFinished(BaseActivity activity) {
        activity.hideLoading();
    }
}
