/*
 * Routes UI events by message code to registered Refreshable listeners and always delivers them on
 * the main looper. Listeners are kept per code in a SparseArray, which addListener and
 * removeListener edit, and handleMessage fans each message out to the current list. LoginLauncher
 * calls dispatchMessage directly, which runs handleMessage on the calling thread; this is why
 * handleMessage checks the looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The UI event dispatcher (AppContext.getHandler()): obtainMessage(code) then dispatchMessage(msg)
 * calls handleUIEvent of every listener added for that code, on the main thread.
 */
public class EventDispatcher extends Handler {

    private final SparseArray<List<Refreshable>> listeners = new SparseArray<List<Refreshable>>();

    EventDispatcher() {
        // Binding to the main looper is what makes the re-send in handleMessage land on the UI
        // thread.
        super(Looper.getMainLooper());
    }

    public void addListener(int what, Refreshable listener) {
        List<Refreshable> list = listeners.get(what);
        if (list == null) {
            list = new ArrayList<Refreshable>();
            listeners.put(what, list);
        }
        // A listener added twice for one code is kept only once, so it is not called twice per
        // event; contains compares with equals.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(int what, Refreshable listener) {
        List<Refreshable> list = listeners.get(what);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // When this runs off the main thread (through dispatchMessage), the message is re-sent as
        // a copy so that listeners still run on the UI thread. The copy stays valid even after the
        // caller recycles the original.
        if (Looper.myLooper() != getLooper()) {
            sendMessage(Message.obtain(msg));
            return;
        }
        List<Refreshable> list = listeners.get(msg.what);
        if (list != null) {
            // newest first, skipping listeners removed by an earlier one (a screen closed by this event)
            List<Refreshable> copy = new ArrayList<Refreshable>(list);
            for (int i = copy.size() - 1; i >= 0; i--) {
                // Listeners added during this dispatch are not in the snapshot, so they first hear
                // the next event.
                if (list.contains(copy.get(i))) {
                    copy.get(i).handleUIEvent(msg);
                }
            }
        }
    }
}
