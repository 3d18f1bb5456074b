/*
 * Receives a login outcome: a success flag and the server's return code.
 */
package unnamed;

public interface OnStateChangeListener {

    void onStateChanged(boolean success, int retCode);
}
