/*
 * Callback reporting a screenshot's outcome as a single success flag.
 */
package unnamed;

public interface ScreenshotListener {

    void onScreenshotResult(boolean success);
}
