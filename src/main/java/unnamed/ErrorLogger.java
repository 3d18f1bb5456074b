/*
 * Static holder of device facts for error reports. getScreenWidth returns 0 until setScreenSize
 * has run; density and package checks are read live on each call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Device facts kept for error reports: screen size, density, installed packages. */
public class ErrorLogger {

    private static int screenWidth;

    public static void setScreenSize(int width, int height) {
        // Only the width is stored; the height appears only in the debug log line.
        screenWidth = width;
        Logger.debug("device", "screen " + width + "x" + height);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static float getDensity() {
        return AppContext.getInstance().getContext().getResources().getDisplayMetrics().density;
    }

    /** The package name when that package is installed, else null. */
    public static String findInstalledPackage(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is what turns this lookup into a yes/no answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
