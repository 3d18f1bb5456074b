/*
 * Static helpers that touch the platform directly: showing and hiding the soft keyboard for a
 * view, checking an e-mail against the platform pattern, resolving the external storage root and
 * reading the resource-limit flag. None keeps state of its own.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.List;

/** Small helpers: keyboard, e-mail check, storage root, list removal. */
public class AppHelper {

    /** Asks for the soft keyboard on the view after delayMs (the view must be laid out first). */
    public static void showSoftInput(final View view, long delayMs) {
        // Posting to the view runs the work on the view's thread once delayMs has passed.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The input method shows for the focused view, so focus comes first.
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMs);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isValidEmail(String email) {
        // A null address counts as invalid rather than raising an error.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The external storage root, without a trailing separator; create makes sure it exists. */
    public static String getSdCardRoot(boolean create) {
        File root = Environment.getExternalStorageDirectory();
        if (create) {
            // The result is ignored: mkdirs also returns false when the folder already exists.
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    /** A user whose resources the server limits (login answer bResLimit) can't open groups. */
    public static boolean isBlocked() {
        return AppContext.resLimited;
    }

    public static void removeItem(List list, Object item) {
        // item is typed Object, so this always removes the first equal element and never an index,
        // even for an Integer.
        list.remove(item);
    }
}
