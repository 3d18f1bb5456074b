/*
 * Base for the app's screens. Each screen gets a handler bound to itself for network answers and
 * broadcasts, loading-dialog and skin helpers that go through the hosting BaseActivity, and a
 * swipe gesture that closes it. Subclasses override the empty hooks, which run as screens are
 * shown, covered and closed. A subclass must set mRoot before applySkin or setSwipeToClose use it.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.seldaro.yxgl.lib.skin.SkinEngine;
import com.seldaro.yxgllib.ui.BaseActivity;

/** A screen of the app, shown by BaseActivity.showFragment. */
public class BaseFragment extends Fragment {

    protected View mRoot;
    /** Network answers sent to this handler reach handleHttpResponse. */
    protected UiHandler mHandler = new UiHandler(this);
    protected String mPageName;

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showProgressDialog(int textResId) {
        getBaseActivity().showLoading(textResId);
    }

    public void removeProgressDialog() {
        // A detached fragment's getActivity returns null, so the check keeps a late answer from
        // crashing.
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoading();
        }
    }

    /** True for a server answer; false for a network failure or a bad answer (obj = the command id). */
    public boolean checkNetworkMsg(Message msg) {
        // Any other what value counts as a failure.
        return msg.what == 1;
    }

    public void applySkin() {
        SkinEngine.getInstance().applySkin(mRoot);
    }

    /**
     * Swipe to close: a fling across the view (id in mRoot) towards direction (0 = to the right,
     * else to the left) closes this screen.
     */
    public void setSwipeToClose(final int direction, int viewId) {
        final GestureDetector detector = new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Claiming the down event makes the touch listener return true, so the
                        // view keeps getting the moves and the up that a fling needs.
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                        // Horizontal speed must beat vertical speed. Example with direction 0: vx
                        // 1200 and vy 300 closes the screen; vx -1200 does not.
                        if (Math.abs(vx) > Math.abs(vy) && (direction == 0 ? vx > 0 : vx < 0)) {
                            getBaseActivity().popFragment();
                            return true;
                        }
                        return false;
                    }
                });
        // viewId must name a view inside mRoot, or findViewById returns null.
        mRoot.findViewById(viewId).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    public void handleHttpResponse(Message msg) {
    }

    public void handleBroadcast(Message msg) {
    }

    /** The screen came to the front (shown, or the screen above it closed). */
    public void onFragmentResume() {
    }

    /** Another screen covers this one, or it is closing. */
    public void onFragmentPause() {
    }

    /** Called once after showFragment has put the screen up. */
    public void onFragmentDisplayFinished() {
    }
}
