package com.seldaro.xrvg;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.xrvg.ui.fragment.XRHomeFragment;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.login.WanbaRegisterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import CSProtocol.CSProto;
import stubserver.StandInServer;
import unnamed.LoginManager;
import unnamed.MsgCenterUtils;

/** J9: Wanba registration through the chooser's register choice. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    MainActivity a;

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    View open() throws Exception {
        LoginManager.getInstance().login(null, a);
        TestApp.top(a).getView().findViewById(R.id.ivRegister).performClick();
        TestApp.run(100);
        return TestApp.top(a).getView();
    }

    static void fill(View form, String... input) {
        int[] ids = {R.id.etEmail, R.id.etPassword, R.id.etConfirmPassword};
        for (int i = 0; i < 3; i++)
            ((TextView) form.findViewById(ids[i])).setText(input[i]);
        form.findViewById(R.id.tvRegister).performClick();
    }

    @Test
    public void goodInputRegistersAndSignsIn() throws Exception {
        a = TestApp.launch();
        fill(open(), " carol@example.com ", "carol123", "carol123");
        assertTrue(TestApp.until(() -> TestApp.top(a) instanceof XRHomeFragment)); // closed by 1016
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("carol", LoginChooserTest.user());
        // the server keeps the encrypted password: a Wanba login with it succeeds
        byte[] login = CSProto.DefaultLoginCS.newBuilder().setThirdUserInfo(CSProto.ThirdUserInfo.newBuilder()
                .setType(CSProto.eThirdType.Account_WanBa).setToken("carol@example.com")
                .setOpenId(MsgCenterUtils.encodePassword("carol123"))).build().toByteArray();
        assertEquals(CSProto.eCommRet.Succ, CSProto.DefaultLoginSC.parseFrom(StandInServer.store().answer(1, login)).getRet());
    }

    @Test
    public void inputIsCheckedInOrderAndATakenAccountIsRefused() throws Exception {
        a = TestApp.launch();
        View form = open();
        String[][] bad = {
            {"12345", "x", "y"}, {"abcdefghij@example.com", "abc123", "abc123"}, // length 6..20 first
            {"13812345678", "x", "y"},                                            // then no phone number
            {"abcdefgh", "x", "y"},                                               // then an e-mail
            {"carol@example.com", "abc!23", "abc!23"}, {"carol@example.com", "abc12", "abc12"},
            {"carol@example.com", "carol123", "carol124"}};                      // then equal passwords
        int[] hints = {R.string.error_hint1, R.string.error_hint1, R.string.error_hint2, R.string.error_hint3,
                R.string.error_hint4, R.string.error_hint4, R.string.error_hint5};
        for (int i = 0; i < bad.length; i++) {
            fill(form, bad[i]);
            assertEquals(a.getString(hints[i]), ShadowToast.getTextOfLatestToast());
        }
        fill(form, "alice@example.com", "abc123", "abc123");
        assertTrue(TestApp.until(() -> a.getString(R.string.account_exist).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestApp.top(a) instanceof WanbaRegisterFragment);
    }
}
