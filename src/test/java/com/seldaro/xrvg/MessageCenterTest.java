/*
 * Opens the message center on a chosen tab and checks the tab labels, the count badges and page
 * selection. Counts are set on the shared MsgCenterCounter before opening, so the badges show from
 * the start. Switching pages, by swiping or by tapping a tab, clears that tab's badge. A changed
 * count shows only once its event is posted. The static open and tab helpers are reused by
 * MessageListTest, and they read the fragment's static indicator and pager, which means whichever
 * center was opened last.
 */
package com.seldaro.xrvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.xrvg.ui.fragment.XRHomeFragment;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.messagecenter.NewMessageCenterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;
import unnamed.MsgCenterCounter;

/** J5: the message center's tabs, badges and pager. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Shows the message center on tab `type` and lets its pages set up. */
    static NewMessageCenterFragment open(MainActivity a, int type) throws Exception {
        Bundle b = new Bundle();
        // typeKey picks the tab that is selected first; 0, 1 and 2 are comments, likes and
        // notices.
        b.putInt(NewMessageCenterFragment.typeKey, type);
        NewMessageCenterFragment f = new NewMessageCenterFragment();
        a.showFragment(f, b);
        // Runs the app for 600 ms so the pager and its pages exist before callers read the
        // indicator.
        TestApp.run(600);
        return f;
    }

    static TextView tab(int i, int child) {
        // Each indicator child is one tab group: child 0 is its label and child 1 its badge.
        return (TextView) ((ViewGroup) NewMessageCenterFragment.getIndicator().getChildAt(i)).getChildAt(child);
    }

    // the three badges as shown ("-" for a hidden one)
    static String badges() {
        String s = "";
        for (int i = 0; i < 3; i++)
            s += tab(i, 1).getVisibility() == View.VISIBLE ? tab(i, 1).getText() : "-";
        return s;
    }

    @Test
    public void tabsShowCountsSelectPagesAndBackCloses() throws Exception {
        MainActivity a = TestApp.launch();
        MsgCenterCounter c = MsgCenterCounter.getInstance();
        c.setCommentCount(2);
        c.setLikeCount(5);
        c.setNoticeCount(3);
        NewMessageCenterFragment f = open(a, 0);
        assertEquals("评论赞通知", "" + tab(0, 0).getText() + tab(1, 0).getText() + tab(2, 0).getText());
        assertEquals("253", badges());
        assertTrue(tab(0, 0).isSelected());
        // a swipe to a page clears its count
        NewMessageCenterFragment.viewPager.setCurrentItem(1);
        // Moving to page 1 hides its badge (the 5), while the other two counts stay.
        assertEquals("2-3", badges());
        assertTrue(tab(1, 0).isSelected());
        // a tab tap selects its page and clears its count
        NewMessageCenterFragment.getIndicator().getChildAt(2).performClick();
        assertEquals(2, NewMessageCenterFragment.viewPager.getCurrentItem());
        assertEquals("2--", badges());
        // a new count shows with its event
        c.setCommentCount(4);
        // Setting the counter alone doesn't redraw the badges; event 1011 below is what refreshes
        // them.
        assertEquals("2--", badges());
        c.postEvent(1011);
        assertEquals("4--", badges());

        f.getView().findViewById(R.id.imgBack).performClick();
        assertTrue(TestApp.top(a) instanceof XRHomeFragment);
        assertFalse(f.isAdded());
        // Opening again on tab 2 must select that page and its tab, whatever state the pager was
        // in before.
        open(a, 2);
        assertEquals(2, NewMessageCenterFragment.viewPager.getCurrentItem());
        assertTrue(tab(2, 0).isSelected());
    }
}
