/*
 * One callback that carries the chosen login as an int code.
 */
package unnamed;

// Told which sign-in the user picked in LoginFragment: 1 QQ, 2 Sina, 3 Wanba, 4 Wanba registration.
public interface ThirdLoginCallback {

    void onLoginSelected(int loginType);
}
