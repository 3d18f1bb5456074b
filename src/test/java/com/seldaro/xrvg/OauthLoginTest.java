package com.seldaro.xrvg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.xrvg.ui.fragment.XRHomeFragment;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.login.LoginFragment;
import com.seldaro.yxgllib.login.OauthHelperFragment;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import CSProtocol.CSProto;
import stubserver.StandInServer;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.LoginManager;

/** J10: QQ and Sina sign-in through OauthHelperFragment and the stand-in sign-in endpoints. */
@RunWith(RobolectricTestRunner.class)
public class OauthLoginTest {

    /**
     * Set by each test from launch; authorize works on it.
     */
    MainActivity a;

    @After
    public void tearDown() {
        StandInServer.stop();
        // Cleared so the flag set by a test doesn't reach the next one.
        System.clearProperty("xrvg.oauth");
    }

    /** Picks the choice, follows the authorize page as its browser would, gives the page the redirect. */
    void authorize(int choice, String page, String redirect) throws Exception {
        LoginManager.getInstance().login(null, a);
        TestApp.top(a).getView().findViewById(choice).performClick();
        WebView web = OauthHelperFragment.getWebView((OauthHelperFragment) TestApp.top(a));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppConfig.getServerUrl() + page));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the server's Location header is what the page receives.
        c.setInstanceFollowRedirects(false);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect != null ? redirect : c.getHeaderField("Location"));
    }

    @Test
    public void qqAndSinaSignInFromTheRedirectsCode() throws Exception {
        System.setProperty("xrvg.oauth", "1");
        a = TestApp.launch();
        authorize(R.id.qq, "/oauth/qq/authorize?", null);
        // Checking the user name and the third-party type proves the token exchange used the
        // provider that was chosen.
        assertTrue(TestApp.until(() -> TestApp.top(a) instanceof XRHomeFragment)); // page and chooser closed by 1016
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("qq player", LoginChooserTest.user());
        assertEquals(CSProto.eThirdType.Account_Tencent, AppContext.currentUser.getThirdUserInfo().getType());
        authorize(R.id.sina, "/oauth/sina/authorize?", null);
        assertTrue(TestApp.until(() -> TestApp.top(a) instanceof XRHomeFragment));
        assertEquals("sina player", LoginChooserTest.user());
        assertEquals("5000000001", AppContext.currentUser.getThirdUserInfo().getOpenId());
    }

    @Test
    public void aRefusedCodeToastsAndClosesAndTheCodeIsTakenFromTheQuery() throws Exception {
        System.setProperty("xrvg.oauth", "1");
        a = TestApp.launch();
        // A redirect whose code the server refuses must toast oauthed_error and return to home.
        authorize(R.id.sina, "/oauth/sina/authorize?", "https://api.weibo.com/oauth2/default.html?code=none");
        assertTrue(TestApp.until(() -> TestApp.top(a) instanceof XRHomeFragment));
        assertEquals(a.getString(R.string.oauthed_error), ShadowToast.getTextOfLatestToast());
        // a denied QQ redirect (no code) goes the same way
        int toasts = ShadowToast.shownToastCount();
        // With no code the page closes back to the chooser with one more toast.
        authorize(R.id.qq, "/oauth/qq/authorize?", "auth://tauth.qq.com/?error=access_denied&state=login");
        assertTrue(TestApp.until(() -> TestApp.top(a) instanceof LoginFragment)); // the page closed
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // a page that fails to load offers the retry, which reloads and hides it
        authorize(R.id.qq, "/oauth/qq/authorize?", "https://graph.qq.com/other");
        OauthHelperFragment page = (OauthHelperFragment) TestApp.top(a);
        WebView web = OauthHelperFragment.getWebView(page);
        View retry = page.getView().findViewById(R.id.fail_refresh);
        // -2 is WebViewClient's host-lookup error; it must show the retry button and its label.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.fail_refresh_label).getVisibility());
        int reloads = shadowOf(web).getReloadInvocations();
        retry.performClick();
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        assertEquals(View.GONE, retry.getVisibility());
        // The code is read from the code or error_code parameter in either position, and it is
        // empty when neither is present.
        String[] urls = {"x://r/?code=ab12&state=x", "x://r/?state=x&code=cd", "x://r/?code=ab12&error_code=7", "x://r/?state=x"};
        String[] codes = {"ab12", "cd", "7", ""};
        for (int i = 0; i < urls.length; i++)
            assertEquals(codes[i], OauthHelperFragment.parseCodeFrom(new OauthHelperFragment(null, null), urls[i]));
    }
}
