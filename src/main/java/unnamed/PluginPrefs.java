/*
 * Stores per-plugin values in the private "plugins" preferences file, under keys made from a
 * prefix and the plugin name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Per plugin name: the installed version code and the path of its page. */
public class PluginPrefs {

    private SharedPreferences prefs() {
        // The preferences are looked up again on each call instead of being kept in a field.
        return AppContext.getInstance().getContext().getSharedPreferences("plugins", Context.MODE_PRIVATE);
    }

    public int getVersionCode(String name) {
        // An unset version reads as 0 and an unset path as ""; the setters' apply writes in the
        // background.
        return prefs().getInt("ver_" + name, 0);
    }

    public void setVersionCode(String name, int versionCode) {
        prefs().edit().putInt("ver_" + name, versionCode).apply();
    }

    public String getPluginPath(String name) {
        return prefs().getString("path_" + name, "");
    }

    public void setPluginPath(String name, String path) {
        prefs().edit().putString("path_" + name, path).apply();
    }
}
