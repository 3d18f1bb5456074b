/*
 * Reads and writes small app state in the app_prefs preferences, opening them through AppContext
 * on each call. Writes use apply, so they are saved in the background. isFeedStale instead judges
 * the cached first feed page by its file time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/** The app's own saved state (first run, splash, account, loading). */
public class AppPrefs {

    /** Cached feeds older than this are refreshed from the server at start. */
    private static final long FEED_STALE_MS = 30 * 60 * 1000L;

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public int getFirstRunState() {
        // 0 until setFirstRunState saves another value.
        return prefs().getInt("first_run_state", 0);
    }

    public void setFirstRunState(int state) {
        prefs().edit().putInt("first_run_state", state).apply();
    }

    public void setSplashState(int state) {
        prefs().edit().putInt("splash_state", state).apply();
    }

    public String getAccountName() {
        // Empty until setAccount runs; the token below follows the same rule.
        return prefs().getString("account_name", "");
    }

    public String getAccountToken() {
        return prefs().getString("account_token", "");
    }

    void setAccount(String name, String token) {
        prefs().edit().putString("account_name", name).putString("account_token", token).apply();
    }

    /** True when no feed page is cached or the cached one is older than FEED_STALE_MS. */
    public boolean isFeedStale() {
        File file = ItemCache.getFeedFile(0);
        // Example: a page written 40 minutes ago is 2,400,000 ms old, above 1,800,000, so it is
        // stale; one written 10 minutes ago is kept.
        return !file.exists() || System.currentTimeMillis() - file.lastModified() > FEED_STALE_MS;
    }

    public void setLoading(boolean loading) {
        prefs().edit().putBoolean("loading", loading).apply();
    }
}
