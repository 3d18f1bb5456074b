/*
 * Thin wrapper over android.util.Log. log writes at info level, under the fixed tag or a caller's
 * tag; debug writes at debug level.
 */
package unnamed;

import android.util.Log;

/** The app's log. */
public class Logger {

    private static final String TAG = "xrvg";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
