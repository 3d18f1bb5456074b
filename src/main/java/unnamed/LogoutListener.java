/*
 * Callback reporting whether a logout attempt succeeded.
 */
package unnamed;

public interface LogoutListener {

    void onLogoutResult(boolean success);
}
