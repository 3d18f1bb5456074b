/*
 * Handles the QQ token answer, the first step after the redirect, then passes on to
 * OauthOpenIdCallback through requestOpenId.
 */
package unnamed;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.seldaro.yxgllib.login.OauthHelperFragment;

import org.json.JSONObject;

import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

// QQ's token answer ({"access_token":..,"expires_in":..}): keeps the token (its lifetime in the
// page's arguments) and asks for the openId.
public class OauthTokenCallback extends JsonHttpResponseHandler {

    final OauthHelperFragment fragment;

    public OauthTokenCallback(OauthHelperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        String token = response.optString("access_token");
        // A missing token (optString gives "") closes the page instead of asking for the openId.
        if (TextUtils.isEmpty(token)) {
            OauthHelperFragment.closeOnFailure(fragment);
            return;
        }
        OauthHelperFragment.setAccessToken(fragment, token);
        // The lifetime is kept in the fragment's arguments because the openId answer, not this
        // one, completes the callback; optInt gives 0 when it is absent.
        fragment.getArguments().putInt("expires_in", response.optInt("expires_in"));
        OauthHelperFragment.requestOpenId(fragment, token);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Both failure forms, with a JSON or a text body, log the status and close the page.
        Logger.log("oauth", "qq token failed: " + statusCode + " " + errorResponse);
        OauthHelperFragment.closeOnFailure(fragment);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log("oauth", "qq token failed: " + statusCode + " " + responseString);
        OauthHelperFragment.closeOnFailure(fragment);
    }
}
