/*
 * Handles the refresh button that OauthWebViewClient.onReceivedError shows; reload retries the
 * page that failed.
 */
package unnamed;

import android.view.View;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.login.OauthHelperFragment;

// The refresh button of a page that failed to load: loads the page again and hides itself and its word.
public class OauthRetryClickListener implements View.OnClickListener {

    final OauthHelperFragment fragment;

    public OauthRetryClickListener(OauthHelperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OauthHelperFragment.getWebView(fragment).reload();
        // The button and its label hide together, and a new load error shows both again through
        // onReceivedError.
        v.setVisibility(View.GONE);
        fragment.getView().findViewById(R.id.fail_refresh_label).setVisibility(View.GONE);
    }
}
