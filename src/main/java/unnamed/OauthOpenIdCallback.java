/*
 * Handles the text answer to the openId request that OauthTokenCallback starts, the second step of
 * the QQ sign-in. It finishes with the token stored in the first step and the lifetime kept in the
 * fragment's arguments.
 */
package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seldaro.yxgllib.login.OauthHelperFragment;

import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

// QQ's openId answer, `callback( {"client_id":..,"openid":..} );`: the sign-in then goes on with
// the openId, the token and its lifetime.
public class OauthOpenIdCallback extends TextHttpResponseHandler {

    final OauthHelperFragment fragment;

    public OauthOpenIdCallback(OauthHelperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        String openId = null;
        // The JSON sits inside a function call, so the text from the first { to the last } is cut
        // out: callback( {"openid":"X"} ); gives {"openid":"X"}.
        int start = responseString.indexOf('{');
        int end = responseString.lastIndexOf('}');
        // With no braces or with bad JSON, openId stays null and the page closes.
        if (start >= 0 && end > start) {
            try {
                openId = new JSONObject(responseString.substring(start, end + 1)).optString("openid");
            } catch (JSONException e) {
                Logger.log("oauth", "qq openid answer: " + responseString);
            }
        }
        if (TextUtils.isEmpty(openId)) {
            OauthHelperFragment.closeOnFailure(fragment);
            return;
        }
        OauthHelperFragment.setOpenId(fragment, openId);
        OauthHelperFragment.getCallback(fragment).onResult(true, openId,
                fragment.getArguments().getInt("expires_in"), OauthHelperFragment.getAccessToken(fragment));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log("oauth", "qq openid failed: " + statusCode + " " + responseString);
        OauthHelperFragment.closeOnFailure(fragment);
    }
}
