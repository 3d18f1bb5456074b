/*
 * Robolectric tests of the login lifecycle against StandInServer. They cover an OAuth sign-in that
 * autoLogin replays, a logout that falls back to a guest login, a saved sign-in refused on a later
 * launch, and the upgrade dialog tied to the login count cycle. The tests drive the app's real
 * singletons and wait with TestApp.until. tearDown stops the server and clears the system
 * property.
 */
package com.seldaro.xrvg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;
import unnamed.*;

/** J11: auto login, logout and the upgrade prompt. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginLogoutTest {

    /**
     * Collects event numbers from handleUIEvent and the value from the logout callback in arrival
     * order. The logout check compares its string form.
     */
    final List<Object> seen = new ArrayList<>();

    @After
    public void tearDown() {
        StandInServer.stop();
        System.clearProperty("xrvg.oauth");
    }

    @Test
    public void autoLoginUsesTheSavedLoginAndLogoutClearsIt() throws Exception {
        // Set for this test only; tearDown clears it again.
        System.setProperty("xrvg.oauth", "1");
        OauthLoginTest sina = new OauthLoginTest();
        MainActivity a = sina.a = TestApp.launch();
        sina.authorize(com.seldaro.yxgllib.R.id.sina, "/oauth/sina/", null);
        assertTrue(TestApp.until(() -> TestApp.top(a) instanceof XRHomeFragment)); // page closed by 1016
        // Resetting the login type and the current user makes autoLogin behave as at a fresh
        // start, while the saved Sina login stays in preferences.
        AppContext.getInstance().getUserData().setLoginType(0); // a new run: the saved login remains
        AppContext.currentUser = null;
        Refreshable events = new Refreshable() {
            public void handleHttpResponse(Message msg) {
            }

            public void handleUIEvent(Message msg) {
                seen.add(msg.what);
            }
        };
        // The same listener records both event numbers into seen.
        AppContext.getInstance().getHandler().addListener(1018, events);
        AppContext.getInstance().getHandler().addListener(1016, events);
        LoginManager.getInstance().autoLogin();
        // The (Object) cast makes remove take out the element 1016 rather than the index 1016. It
        // returns true once the element was present, which also empties seen again before logout.
        assertTrue(TestApp.until(() -> seen.remove((Object) 1016))); // login done
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("sina player", LoginChooserTest.user());

        MsgCenterCounter.getInstance().setNoticeCount(3);
        LoginManager.getInstance().logout(seen::add);
        assertTrue(TestApp.until(() -> seen.size() == 2));
        // The order is fixed: event 1018 first, then the true value passed to the logout callback.
        assertEquals("[1018, true]", seen.toString());
        assertNull(AppContext.currentUser);
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertNull(LoginManager.getSavedThirdType());
        assertEquals(0, MsgCenterCounter.getInstance().getNoticeCount());
        assertEquals(0, AppContext.getInstance().getUserSession().getUserId());
        // the next auto login is the automatic (guest) one
        LoginManager.getInstance().autoLogin();
        assertTrue(TestApp.until(() -> seen.contains(1016)));
        assertEquals("guest", LoginChooserTest.user());
        // The server's guest login gives user id 1 and login type 1.
        assertEquals(1, AppContext.getInstance().getUserSession().getUserId());
        assertEquals(1, AppContext.getInstance().getUserData().getLoginType()); // a guest, not an account
    }

    @Test
    public void aStartSendsTheSavedSignInAndToastsOneNoLongerValid() throws Exception {
        WanbaLoginTest wanba = new WanbaLoginTest();
        wanba.a = TestApp.launch();
        // An account sign-in followed by a relaunch must restore the same user from the saved
        // login.
        wanba.signIn("alice@example.com", "abc123");
        TestApp.launch(); // started again
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("alice", LoginChooserTest.user());

        System.setProperty("xrvg.oauth", "1");
        OauthLoginTest sina = new OauthLoginTest();
        sina.a = TestApp.launch();
        sina.authorize(com.seldaro.yxgllib.R.id.sina, "/oauth/sina/", null);
        assertTrue(TestApp.until(() -> LoginManager.getInstance().isLoggedIn() && LoginChooserTest.user().equals("sina player")));
        MainActivity a = TestApp.launch(); // a new server: the saved token is unknown there (ret 5)
        // This is checked without waiting, so launch has already handled the refusal by the time
        // it returns.
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals(a.getString(com.seldaro.yxgllib.R.string.login_temp_certificate_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyEighthLoginOffersTheUpgradeThatIsDownloadedAndOpened() throws Exception {
        MainActivity a = TestApp.launch();
        AppContext.getInstance().getUserData().setLoginType(0); // a new run
        LoginManager.getInstance().clearListener();
        for (int i = 1; i <= 9; i++) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // n is the login count the app should store after login i. Logins 1 to 7 give counts 1
            // to 7, the eighth wraps to 0 and the ninth gives 1 again.
            int n = i % 8;
            LoginManager.getInstance().autoLogin();
            assertTrue(TestApp.until(() -> AppContext.getInstance().getUserSession().getLoginCount() == n));
            // A new dialog must appear exactly when n is 1, that is on logins 1 and 9. On every
            // other login the latest dialog must stay the same instance.
            assertEquals(n == 1, ShadowAlertDialog.getLatestAlertDialog() != before);
        }
        // Accepting the last dialog starts the download; the test then waits for the install
        // intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.until(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", open.getType());
        assertTrue(open.getData().getPath().endsWith("/wbgl/download/xrvg-2.0.apk"));
        // A non-zero size shows the package was written to disk before it was opened.
        assertTrue(new java.io.File(open.getData().getPath()).length() > 0);
    }
}
