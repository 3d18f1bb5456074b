/*
 * Opens groups of game 1 through GroupEntryRouter and checks where each leads: a web page started
 * as a new activity, a fragment pushed on the main activity, a plugin download dialog, or nothing
 * when resLimited is set or the group is null. open looks the group up by id in the family store,
 * routes it, and returns the started activity's page address with the server prefix removed, or
 * null when none started. tearDown clears the static resLimited flag so it cannot carry into later
 * tests.
 */
package com.seldaro.xrvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CSProtocol.CSProto;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.yxgllib.ui.fragment.FeedBackView;
import com.seldaro.yxgllib.ui.fragment.FeedsFragment;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StandInServer;
import stubserver.Store;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.GroupEntryRouter;
import unnamed.PluginArchive;

/** J4: a group opens what its newFlag names, or goes through the plugin check; nothing when blocked. */
@RunWith(RobolectricTestRunner.class)
public class GroupRoutingTest {

    MainActivity activity;

    @After
    public void tearDown() {
        AppContext.resLimited = false;
        StandInServer.stop();
    }

    // opens game 1's group; the page it started, if any
    String open(int groupId) {
        // An id missing from the family's groups routes nothing, leaving the result to whatever
        // intent is queued.
        for (CSProto.GroupStruct g : AppContext.getInstance().getFamilyStore().getFamily(1).getGroupsList())
            if (g.getGroupId() == groupId)
                GroupEntryRouter.open(activity, g, 1);
        android.content.Intent i = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each open sees only what was
        // started since the last read.
        return i == null ? null : i.getStringExtra(PluginArchive.EXTRA_URL).replace(AppConfig.getServerUrl(), "");
    }

    @Test
    public void groupsOpenWhatTheirFlagSays() throws Exception {
        activity = TestApp.launch();
        assertEquals("/page/forum/1", open(2001)); // 6 (3 and 10: HomeShortcutsTest)

        assertNull(open(2002)); // 11: the game's feeds
        ViewGroup feeds = (ViewGroup) TestApp.top(activity).getView();
        assertEquals("Star Valley", ((TextView) feeds.getChildAt(0)).getText());
        // The feed list fills from the server after the fragment shows, so its count is polled
        // until the four feeds arrive.
        assertTrue(TestApp.until(() -> ((ListView) ((ViewGroup) feeds.getChildAt(1)).getChildAt(1)).getCount() == 4));

        assertNull(open(2004)); // 12: the feedback page
        assertTrue(TestApp.top(activity) instanceof FeedBackView);
        ViewGroup form = (ViewGroup) TestApp.top(activity).getView();
        ((EditText) form.getChildAt(1)).setText("More seeds please");
        // Child 1 of the form is the text field and child 3 the send button.
        form.getChildAt(3).performClick();
        assertTrue(TestApp.until(() -> TestApp.top(activity) instanceof FeedsFragment)); // thanked and closed
        Field f = Store.class.getDeclaredField("reports");
        f.setAccessible(true);
        // reports is private in Store and read by reflection; its last entry is the report just
        // sent.
        List<?> sent = (List<?>) f.get(StandInServer.store()); // the server's reports
        CSProto.FeedBackCS fb = (CSProto.FeedBackCS) sent.get(sent.size() - 1);
        // Content, channel id and game id are joined so one assertion covers all three.
        assertEquals("More seeds please 5 1", fb.getContent() + " " + fb.getChannelId() + " " + fb.getGameId());

        assertNull(open(2005)); // plugin group: the check offers the download
        // The dialog appears only after the plugin check answers, so the test waits for one whose
        // message is the download query.
        assertTrue(TestApp.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity
                .getString(R.string.download_plugin_query).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        AppContext.resLimited = true;
        // With resLimited set, even the group that opened a page before starts nothing.
        assertNull(open(2001));
        AppContext.resLimited = false;
        GroupEntryRouter.open(activity, null, 1);
        // A null group starts no activity either.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
