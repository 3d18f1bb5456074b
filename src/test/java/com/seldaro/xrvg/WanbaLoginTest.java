/*
 * Signs in through the app's own screens under Robolectric: LoginManager.login opens the chooser,
 * the Wanba choice opens the account form, and the filled form is sent. Every callback lands in
 * states as "success type", so a test compares all its attempts in order. One test checks what a
 * sign-in stores; the other checks the callbacks and toasts of failures.
 */
package com.seldaro.xrvg;

import static org.junit.Assert.*;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.xrvg.ui.fragment.XRHomeFragment;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.login.WanbaLoginFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;
import unnamed.AppContext;
import unnamed.LoginManager;

/** J8: Wanba account login through the chooser. */
@RunWith(RobolectricTestRunner.class)
public class WanbaLoginTest {

    final List<String> states = new ArrayList<>();
    MainActivity a;

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** The chooser's Wanba choice, then the form filled in and sent. */
    void signIn(String account, String password) throws Exception {
        // Counts are taken first so that the wait below ends on this attempt's own callback or
        // toast, not on one left by an earlier attempt.
        int n = states.size(), t = ShadowToast.shownToastCount();
        LoginManager.getInstance().login((success, type) -> states.add(success + " " + type), a);
        TestApp.top(a).getView().findViewById(R.id.wanba).performClick();
        TestApp.run(100);
        View form = TestApp.top(a).getView();
        ((TextView) form.findViewById(R.id.etEmail)).setText(account);
        ((TextView) form.findViewById(R.id.etPassword)).setText(password);
        form.findViewById(R.id.tvLogin).performClick();
        TestApp.until(() -> states.size() > n || ShadowToast.shownToastCount() > t);
    }

    @Test
    public void accountSignsInAndStoresTheUser() throws Exception {
        a = TestApp.launch();
        signIn("  alice@example.com ", " abc123 ");
        assertEquals("[true 1]", states.toString());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("alice", AppContext.currentUser.getForumUserInfo().getUserName());
        assertEquals(10001, AppContext.getInstance().getUserSession().getUserId());
        assertEquals(2, AppContext.getInstance().getAdsManager().getBanners().size());
        assertEquals(Arrays.asList(1), AppContext.getInstance().getFollowManager().getFollowGameIds());
        assertTrue(TestApp.top(a) instanceof XRHomeFragment); // closed by 1016
    }

    @Test
    public void failuresPost1017AndToastTheTextOfTheirCode() throws Exception {
        a = TestApp.launch();
        // A wrong password for a known account, then an unknown account; their callbacks are
        // expected in that order.
        signIn("alice@example.com", "abc1234");
        signIn("nobody@example.com", "abc123");
        assertEquals("[false 4, false 5]", states.toString());
        assertTrue(TestApp.top(a) instanceof WanbaLoginFragment); // stays open
        // showedToast searches every toast so far, while the latest toast is from the
        // unknown-account attempt.
        assertTrue(ShadowToast.showedToast(a.getString(R.string.password_error)));
        assertEquals(a.getString(R.string.user_not_exist), ShadowToast.getTextOfLatestToast());
        // The next attempt then gets no answer and must toast the network error.
        StandInServer.stop();
        signIn("alice@example.com", "abc123");
        assertTrue(ShadowToast.showedToast(a.getString(R.string.network_erro)));
        int[] codes = {11, 12, 10001, 99};
        int[] texts = {R.string.account_exist, R.string.illegal_char, R.string.server_exception, R.string.unknow_error};
        for (int i = 0; i < codes.length; i++) {
            Message m = AppContext.getInstance().getHandler().obtainMessage(1017);
            m.arg1 = codes[i];
            // dispatchMessage calls handleMessage at once on this thread, so the toast is there
            // before the assert reads it.
            AppContext.getInstance().getHandler().dispatchMessage(m);
            assertEquals(a.getString(texts[i]), ShadowToast.getTextOfLatestToast());
        }
    }
}
