/*
 * Callback that receives the result code of a plugin check.
 */
package unnamed;

// Told the result of a plugin check: 0 installed and current, 2 downloading, 3 update available, 4 not available.
interface CheckResultListener
{
    void onResult(int result);
}
