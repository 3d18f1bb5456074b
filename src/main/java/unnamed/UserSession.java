/*
 * Every accessor opens the private user_session preferences afresh and reads or writes a single
 * key. Writes use apply, so they reach disk in the background while later reads in the same
 * process see them at once. Missing keys read as 0, an empty string or true.
 */
package unnamed;

import CSProtocol.CSProto;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in account as saved between runs: user id, third-party login, login count. */
public class UserSession {

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public int getUserId() {
        return prefs().getInt("user_id", 0);
    }

    public void setUserId(int userId) {
        prefs().edit().putInt("user_id", userId).apply();
    }

    /** The saved third-party login type, null when none. */
    public CSProto.eThirdType getThirdType() {
        return CSProto.eThirdType.forNumber(prefs().getInt("third_type", 0));
    }

    public String getOpenId() {
        return prefs().getString("open_id", "");
    }

    public String getAccessToken() {
        return prefs().getString("access_token", "");
    }

    public String getRefreshToken() {
        return prefs().getString("refresh_token", "");
    }

    void saveThirdLogin(CSProto.ThirdUserInfo info) {
        // The four third-party keys are written through one editor, so they are applied together.
        prefs().edit().putInt("third_type", info.getType().getNumber()).putString("open_id", info.getOpenId())
                .putString("access_token", info.getToken()).putString("refresh_token", info.getRefreshToken())
                .apply();
    }

    void clearThirdLogin() {
        // Removes exactly the keys that saveThirdLogin writes and leaves the user id, login count
        // and confirm flag alone.
        prefs().edit().remove("third_type").remove("open_id").remove("access_token").remove("refresh_token")
                .apply();
    }

    /** The Sina app id the app is built with. */
    public String getSinaAppId() {
        // Read straight from SinaLoginProvider's constant, not from preferences.
        return SinaLoginProvider.CLIENT_ID;
    }

    public int getLoginCount() {
        return prefs().getInt("login_count", 0);
    }

    public void setLoginCount(int count) {
        prefs().edit().putInt("login_count", count).apply();
    }

    /** Whether buying with eggs asks for confirmation first (on unless the user turned it off). */
    public boolean needPurchaseConfirm() {
        // Nothing in this class writes purchase_confirm, so the default true holds until the key
        // is set from elsewhere.
        return prefs().getBoolean("purchase_confirm", true);
    }
}
