/*
 * Reads the server address from a system property and keeps one saved flag, in the app_config
 * preferences, telling whether the client stats were reported. The flag methods reach the
 * application context through AppContext, so they need no context argument.
 */
package unnamed;

import android.content.Context;

/**
 * App settings: the server address and whether the client stats were reported.
 */
public class AppConfig {

    private static final String PREFS = "app_config";
    private static final String KEY_CLIENT_TJ = "client_tj_reported";

    // system property xrvg.server, set by tests and the start command to the stand-in server
    public static String getServerUrl() {
        // Falls back to a fixed local address when the property is unset.
        return System.getProperty("xrvg.server", "http://127.0.0.1:8090");
    }

    // called when the server accepted the client stats (cmd 308)
    public static void setClientTjReported() {
        AppContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_CLIENT_TJ, true).apply();
    }

    // the app id this app is registered with at WeChat (ShareHelper: AppContext.getConfig().getAppId())
    public String getAppId() {
        return "YOUR_WX_APP_ID";
    }

    public static boolean isClientTjReported() {
        // False until setClientTjReported has run once on this install.
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_CLIENT_TJ, false);
    }
}
