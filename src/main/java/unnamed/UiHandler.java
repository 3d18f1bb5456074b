/*
 * Handler bound to the main looper, so answers run on the UI thread. Messages that arrive once the
 * fragment is no longer added are dropped without notice.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A fragment's handler: network answers sent to it reach the fragment's handleHttpResponse. */
public class UiHandler extends Handler {

    private final BaseFragment fragment;

    public UiHandler(BaseFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.isAdded()) {
            fragment.handleHttpResponse(msg);
        }
    }
}
