/*
 * Drives the login chooser shown by LoginManager.login, tapping each provider button in turn and
 * checking which screen ends up on top. After each choice the home helper pops fragments until the
 * home screen is on top again, so every iteration starts from the same place. Two handler events
 * are then sent straight to the app handler and must close the chooser, and the second must also
 * toast an error text. The static helpers are shared with the other sign-in tests.
 */
package com.seldaro.xrvg;

import static org.junit.Assert.*;

import android.os.Message;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.xrvg.ui.fragment.XRHomeFragment;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.login.LoginFragment;
import com.seldaro.yxgllib.login.OauthHelperFragment;
import com.seldaro.yxgllib.login.WanbaLoginFragment;
import com.seldaro.yxgllib.login.WanbaRegisterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import CSProtocol.CSProto;
import stubserver.StandInServer;
import unnamed.AppContext;
import unnamed.LoginManager;

/** J7: the login chooser. */
@RunWith(RobolectricTestRunner.class)
public class LoginChooserTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * login with a null first argument puts the chooser on top; the cast fails if some other
     * fragment is shown.
     */
    static LoginFragment open(MainActivity a) {
        LoginManager.getInstance().login(null, a);
        return (LoginFragment) TestApp.top(a);
    }

    /** The signed-in user's name ("" when none); tests share one app object, so they wait for theirs. */
    static String user() {
        return AppContext.currentUser == null ? "" : AppContext.currentUser.getForumUserInfo().getUserName();
    }

    static void home(MainActivity a) {
        // This loops until the home fragment is on top, so it never returns if popping can't reach
        // home.
        while (!(TestApp.top(a) instanceof XRHomeFragment))
            a.popFragment();
    }

    @Test
    public void eachChoiceReachesItsProviderAndCloseOrEventsCloseIt() throws Exception {
        MainActivity a = TestApp.launch();
        // ids and screens are parallel arrays: index i is the button and the fragment type it must
        // open.
        int[] ids = {R.id.qq, R.id.sina, R.id.wanba, R.id.ivRegister, R.id.ivClose};
        Class<?>[] screens = {OauthHelperFragment.class, OauthHelperFragment.class, WanbaLoginFragment.class,
                WanbaRegisterFragment.class, XRHomeFragment.class};
        CSProto.eThirdType[] types = {CSProto.eThirdType.Account_Tencent, CSProto.eThirdType.Account_Sina};
        for (int i = 0; i < ids.length; i++) {
            open(a).getView().findViewById(ids[i]).performClick();
            assertTrue(screens[i].isInstance(TestApp.top(a)));
            // Only the first two buttons (QQ and Sina) go through OauthHelperFragment, and each
            // must carry its own third-party account type.
            if (i < 2)
                assertEquals(types[i], OauthHelperFragment.getThirdType((OauthHelperFragment) TestApp.top(a)));
            home(a);
        }
        // 1016 closes it; 1017 closes it and toasts the text of its code
        int[] events = {1016, 1017};
        for (int what : events) {
            open(a);
            Message m = AppContext.getInstance().getHandler().obtainMessage(what);
            // arg1 carries the code whose text 1017 toasts; the final assertion expects the
            // password_error string for it.
            m.arg1 = 4;
            // dispatchMessage runs the handler at once on this thread, so the next line already
            // sees the result without running the looper.
            AppContext.getInstance().getHandler().dispatchMessage(m);
            assertTrue(TestApp.top(a) instanceof XRHomeFragment);
        }
        assertEquals(a.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
    }
}
