/*
 * Callback a third-party login provider uses to report or submit an account.
 */
package unnamed;

public interface LoginCallback2 {

    void onResult(boolean success, String openId, int expireTime, String accessToken);

    void submitAccount(String openId, int expireTime, String token);

}
