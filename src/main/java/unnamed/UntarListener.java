/*
 * Package-private callback reporting success or failure as one boolean.
 */
package unnamed;

// Told whether a plugin archive was extracted.
interface UntarListener
{
    void onUntarResult(boolean result);
}
