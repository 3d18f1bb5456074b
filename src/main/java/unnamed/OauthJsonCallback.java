/*
 * Handles the answer to the Sina token request that OauthWebViewClient starts from the redirect.
 * The sign-in ends in this one step, because the uid already serves as the openId.
 */
package unnamed;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.seldaro.yxgllib.login.OauthHelperFragment;

import org.json.JSONObject;

import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

// Sina's token answer ({"access_token":..,"expires_in":..,"uid":..}): the uid is the openId; the
// sign-in goes on with it, the token and its lifetime.
public class OauthJsonCallback extends JsonHttpResponseHandler {

    final OauthHelperFragment fragment;

    public OauthJsonCallback(OauthHelperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // optString gives "" for a missing key, so an absent token or uid counts as a failure and
        // closes the page.
        String token = response.optString("access_token");
        String uid = response.optString("uid");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
            OauthHelperFragment.closeOnFailure(fragment);
            return;
        }
        // Both values are stored on the fragment before onResult gets success, the uid, the
        // lifetime (0 when missing, from optInt) and the token.
        OauthHelperFragment.setAccessToken(fragment, token);
        OauthHelperFragment.setOpenId(fragment, uid);
        OauthHelperFragment.getCallback(fragment).onResult(true, uid, response.optInt("expires_in"), token);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Both failure forms, with a JSON or a text body, log the status and close the page the
        // same way.
        Logger.log("oauth", "sina token failed: " + statusCode + " " + errorResponse);
        OauthHelperFragment.closeOnFailure(fragment);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log("oauth", "sina token failed: " + statusCode + " " + responseString);
        OauthHelperFragment.closeOnFailure(fragment);
    }
}
