/*
 * Shows a discovery user list built from two forum users and checks its rows, following from a
 * row, and the back button. Tapping a row while signed out leads to login; once signed in the
 * follow reaches the server, which the test confirms by reading the signed-in account's follows
 * set through reflection on the server store. A second tap while signed in keeps the list on top,
 * and the back layout returns to the home fragment.
 */
package com.seldaro.xrvg;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.*;

import CSProtocol.CSProto;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.xrvg.ui.fragment.XRHomeFragment;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.fragment.DiscoveryUserFragment;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;

import java.lang.reflect.*;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;
import stubserver.Store;

/** J16: the discovery users: listed, a tap follows (signing in first), back pops. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryUsersTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void usersListedTapFollowsAfterLoginBackPops() throws Exception {
        MainActivity a = BuyGoodsTest.launch();
        DiscoveryUserFragment f = new DiscoveryUserFragment(Arrays.asList(
                CSProto.StForumUser.newBuilder().setUserId(10001).setUserName("alice").build(),
                CSProto.StForumUser.newBuilder().setUserId(10002).setUserName("bob").build()));
        a.showFragment(f, null);
        TestApp.run(200);
        // Child 1 of the message page is its list view.
        ListView list = (ListView) ((MessagePage) f.getView().findViewById(R.id.message)).getChildAt(1);
        ListAdapter users = list.getAdapter();
        // The adapter's count includes the list's footer views, so two users give two plus the
        // footers.
        assertEquals(2 + list.getFooterViewsCount(), users.getCount());
        // Row 1 is the second user; the row's second child holds the user name.
        ViewGroup bob = (ViewGroup) users.getView(1, null, list);
        assertEquals("bob", ((TextView) bob.getChildAt(1)).getText().toString());

        bob.performClick();
        TestApp.run(200);
        BuyGoodsTest.login(a, "alice@example.com", "abc123");
        // Store.account is private, so it and the follows field are reached by reflection; 10001
        // is the account that signs in.
        Method account = Store.class.getDeclaredMethod("account", int.class);
        account.setAccessible(true);
        Object alice = account.invoke(StandInServer.store(), 10001);
        Field follows = alice.getClass().getDeclaredField("follows");
        follows.setAccessible(true);
        // The follow is sent only after login completes, so the set is polled for the followed
        // user's id.
        assertTrue(TestApp.until(() -> ((Set<?>) follows.get(alice)).contains(10002)));
        users.getView(1, null, list).performClick(); // signed in: no login asked
        TestApp.run(200);
        assertSame(f, TestApp.top(a));

        f.getView().findViewById(R.id.backlayout).performClick();
        TestApp.run(200);
        assertTrue(TestApp.top(a) instanceof XRHomeFragment);
    }
}
