/*
 * Robolectric tests of buying from the commodity detail against StandInServer, reusing the show,
 * view, text and goods helpers from CommodityDetailTest. launch waits for the automatic guest
 * login, and login fills the account form, so each test starts as a guest and signs in when the
 * buy flow asks. tearDown stops the server and resets Billing to unpaid.
 */
package com.seldaro.xrvg;

import static com.seldaro.xrvg.CommodityDetailTest.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.login.LoginFragment;
import com.seldaro.yxgllib.ui.fragment.CommodityDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;
import unnamed.*;

/** J13: buying goods: confirmation, login first, coins, the billing stand-in, event 1014. */
@RunWith(RobolectricTestRunner.class)
public class BuyGoodsTest {

    @After
    public void tearDown() {
        StandInServer.stop();
        Billing.setPaid(false);
    }

    /** Started, the automatic guest login done. */
    static MainActivity launch() throws Exception {
        MainActivity a = TestApp.launch();
        // Login type 1 is the guest login as set by UserData.setLoginResult.
        assertTrue(TestApp.until(() -> AppContext.getInstance().getUserData().getLoginType() == 1));
        TestApp.run(500); // its late event 1016 would close a login chooser
        return a;
    }

    /** On the login chooser (on top): the Wanba account login. */
    static void login(MainActivity a, String account, String password) throws Exception {
        assertTrue(TestApp.top(a) instanceof LoginFragment);
        TestApp.top(a).getView().findViewById(R.id.wanba).performClick();
        // Gives the account form time to become the top fragment before its fields are read.
        TestApp.run(200);
        View form = TestApp.top(a).getView();
        ((EditText) form.findViewById(R.id.etEmail)).setText(account);
        ((EditText) form.findViewById(R.id.etPassword)).setText(password);
        form.findViewById(R.id.tvLogin).performClick();
        // Returns only once logged in and the chooser is off the top, so callers can go on with
        // the purchase.
        assertTrue(TestApp.until(() -> LoginManager.getInstance().isLoggedIn() && !(TestApp.top(a) instanceof LoginFragment)));
    }

    @Test
    public void eggGoodsAreBoughtAfterConfirmAndLoginMoneyGoodsOnceBillingPays() throws Exception {
        MainActivity a = launch();
        CommodityDetailFragment egg = show(a, 1, null);
        view(egg, R.id.buy).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.run(200);
        // Confirming as a guest brings up the login chooser, so the purchase completes only after
        // this sign-in.
        login(a, "alice@example.com", "abc123");
        // bought (cmd 76); event 1014 lowers the stock, updates the button
        assertTrue(TestApp.until(() -> text(egg, R.id.stockNum).equals("2/10")));
        assertEquals(a.getString(R.string.commodity_detail_already_buy), text(egg, R.id.buy));
        assertFalse(view(egg, R.id.buy).isEnabled());
        // The server's own stock, fetched again through cmd 318, also fell to 2.
        assertEquals(2, goods(1).getRemainNum());
        assertEquals(450, AppContext.currentUser.getForumUserInfo().getGoldCoins());

        CommodityDetailFragment money = show(a, 2, goods(2));
        view(money, R.id.buy).performClick();
        TestApp.run(500);
        // With billing unpaid, the server stock stays at 100, while lastGoodsId shows payment was
        // still requested for goods 2.
        assertEquals(2, Billing.lastGoodsId); // asked to pay, answered unpaid
        assertEquals(100, goods(2).getRemainNum());

        Billing.setPaid(true);
        // Records the pending-order count at the moment event 1014 arrives. This checks that the
        // order was stored before its trade status removed it.
        List<Integer> pending = new ArrayList<>(); // pending orders when event 1014 comes
        AppContext.getInstance().getHandler().addListener(1014, new Refreshable() {
            public void handleHttpResponse(Message msg) {
            }

            public void handleUIEvent(Message msg) {
                pending.add(PurchaseRecorder.getInstance().getPendingOrders().size());
            }
        });
        view(money, R.id.buy).performClick();
        // the order is created (cmd 76) and recorded, then its trade status (cmd 77) removes it
        assertTrue(TestApp.until(() -> pending.size() == 1 && PurchaseRecorder.getInstance().getPendingOrders().isEmpty()));
        // Exactly one 1014 event arrived, and it came while one order was pending.
        assertEquals("[1]", pending.toString());
        assertEquals(99, goods(2).getRemainNum());
        // The coin balance stays at 450 after a money purchase.
        assertEquals(450, AppContext.currentUser.getForumUserInfo().getGoldCoins());
    }

    @Test
    public void withoutConfirmLoginComesFirstAndTooFewCoinsToast() throws Exception {
        MainActivity a = launch();
        // Turning purchase_confirm off skips the confirm dialog, so the tap leads straight to the
        // login chooser.
        a.getSharedPreferences("user_session", Context.MODE_PRIVATE).edit().putBoolean("purchase_confirm", false).commit();
        CommodityDetailFragment egg = show(a, 1, null);
        view(egg, R.id.buy).performClick();
        TestApp.run(200);
        login(a, "bob@example.com", "bob12345");
        // This account has too few coins: the toast is the only outcome, and the stock stays at 3
        // both on the server and on screen.
        assertTrue(TestApp.until(() -> a.getString(R.string.egg_not_enough).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, goods(1).getRemainNum());
        assertEquals("3/10", text(egg, R.id.stockNum));
    }
}
