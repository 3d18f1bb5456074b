/*
 * Supplies device and install values for the client stats request, reading them from the platform
 * through AppContext's application context. Neither getter returns null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/** What the client stats request (cmd 308) reports about this install. */
public class ClientTjReporter {

    private static ClientTjReporter instance;

    public static ClientTjReporter getInstance() {
        if (instance == null) {
            instance = new ClientTjReporter();
        }
        return instance;
    }

    public String getDeviceId() {
        // ANDROID_ID can be null on some devices, so null is mapped to an empty string.
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getAppVersion() {
        try {
            // Looks up this app's own package; a NameNotFoundException or a missing versionName
            // both give an empty string.
            String name = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private Context context() {
        return AppContext.getInstance().getContext();
    }
}
