/*
 * Holds the launching activity. On onStartup it sends the families request with the game ids that
 * FollowManager reports as followed, passing the activity along.
 */
package unnamed;

import android.app.Activity;

/** Told by AppContext.init when the app's objects are ready: loads what the first screens need. */
public class StartupListener {

    private final Activity activity;

    public StartupListener(Activity activity) {
        this.activity = activity;
    }

    /** Asks for the followed games' families (cmd 21) while the splash shows. */
    public void onStartup() {
        ApiRequests.requestFamilies(activity, AppContext.getInstance().getFollowManager().getFollowGameIds());
    }
}
