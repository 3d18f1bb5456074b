/*
 * Checks PendingActionHolder, which keeps one action for the home screen to run later. A pending
 * URL set before launch must be opened once by the first home screen and then cleared, so a second
 * home screen opens nothing. executePending is also called directly to check three cases: an
 * action with an empty URL stays pending, type 6 opens its URL, and type 3 shows the login screen
 * and clears itself.
 */
package com.seldaro.xrvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.xrvg.ui.fragment.XRHomeFragment;
import com.seldaro.yxgllib.login.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;
import unnamed.BaseFragment;
import unnamed.PendingAction;
import unnamed.PendingActionHolder;
import unnamed.PluginArchive;

/** J22: a pending action is opened once by the home screen and cleared. */
@RunWith(RobolectricTestRunner.class)
public class PendingActionTest {

    /**
     * The same URL serves as both string arguments, so an assertion can't tell which of the two
     * the action opened.
     */
    private static final String URL = "http://x/page/original/501";

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static String opened(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, so tests can assert that no page opened.
        return intent == null ? null : intent.getStringExtra(PluginArchive.EXTRA_URL);
    }

    @Test
    public void pendingUrlIsOpenedOnceByHomeAndCleared() throws Exception {
        // Set before launch, so the home screen finds it while starting; until polls because the
        // page opens after startup.
        PendingActionHolder.getInstance().setPending(new PendingAction(1, URL, URL));
        final MainActivity activity = TestApp.launch();
        assertTrue(TestApp.until(() -> URL.equals(opened(activity))));
        assertNull(PendingActionHolder.getInstance().getPending());
        // A second home screen opens nothing, because the action was cleared after its first run.
        activity.showFragment(new XRHomeFragment(), null);
        TestApp.run(1000);
        assertNull(opened(activity));
    }

    @Test
    public void pageAndLoginActionsOpenAndOneWithoutUrlStays() throws Exception {
        MainActivity activity = TestApp.launch();
        BaseFragment home = TestApp.top(activity);
        PendingActionHolder holder = PendingActionHolder.getInstance();
        // With an empty third argument nothing opens and the same action object stays pending.
        PendingAction noUrl = new PendingAction(1, URL, "");
        holder.setPending(noUrl);
        holder.executePending(home);
        assertSame(noUrl, holder.getPending());
        assertNull(opened(activity));
        holder.setPending(new PendingAction(6, URL, URL));
        holder.executePending(home);
        assertEquals(URL, opened(activity));
        // Type 3 goes to the login screen even with an empty second argument, and it still clears
        // the action.
        holder.setPending(new PendingAction(3, "", URL));
        holder.executePending(home);
        assertTrue(TestApp.top(activity) instanceof LoginFragment);
        assertNull(holder.getPending());
    }
}
