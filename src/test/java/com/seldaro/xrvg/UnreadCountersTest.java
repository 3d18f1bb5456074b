package com.seldaro.xrvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;
import stubserver.Store;
import unnamed.AppContext;
import unnamed.MsgCenterCounter;
import unnamed.Refreshable;

/** J18: the unread counters, their UI events and the tabs seen, told to the server (cmd 319). */
@RunWith(RobolectricTestRunner.class)
public class UnreadCountersTest {

    private final List<Integer> events = new ArrayList<Integer>();
    private final MsgCenterCounter c = MsgCenterCounter.getInstance();
    private final Refreshable listener = new Refreshable() {
        public void handleHttpResponse(Message msg) {
        }

        public void handleUIEvent(Message msg) {
            events.add(msg.what);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestApp.launch();
        c.resetAll();
        for (int what = 1004; what <= 1013; what++) AppContext.getInstance().getHandler().addListener(what, listener);
    }

    @After
    public void tearDown() {
        for (int what = 1004; what <= 1013; what++) AppContext.getInstance().getHandler().removeListener(what, listener);
        StandInServer.stop();
    }

    // the tabs the guest (user 1) has seen, as the server keeps them
    private static boolean seen(int tab) throws Exception {
        Field f = Store.class.getDeclaredField("marks");
        f.setAccessible(true);
        return ((Map<?, ?>) f.get(StandInServer.store())).containsKey("seen" + tab + ":1");
    }

    @Test
    public void countsAddUpAndClearingTellsTheServer() throws Exception {
        c.setCommentCount(2);
        c.setLikeCount(3);
        c.setNoticeCount(1);
        c.setFansCount(4);
        assertEquals(Arrays.asList(1005, 1007, 1005, 1007, 1005, 1007, 1008, 1007), events);
        assertEquals(3, c.getZanCount());
        assertEquals(7, c.getTotalCount());
        c.setCommentCount(2); // the same counts again: nothing added
        c.setNoticeCount(1);
        assertEquals(3, c.getZanCount());

        events.clear();
        c.clearNoticeCount();
        assertTrue(events.containsAll(Arrays.asList(1013, 1012)));
        assertEquals(0, c.getNoticeCount() + c.getLikeCount() + c.getZanCount());
        assertEquals(4, c.getTotalCount());
        c.clearCommentCount();
        assertTrue(events.contains(1011));
        assertTrue(TestApp.until(() -> seen(4) && seen(5) && seen(6)));

        events.clear();
        c.resetAll();
        assertEquals(Arrays.asList(1006, 1004, 1009, 1008, 1005, 1007, 1010), events);
        assertEquals(0, c.getTotalCount() + c.getFansCount());
        assertFalse(c.isTabVisible());
    }

    @Test
    public void zeroCountsAreNotCleared() throws Exception {
        c.setLikeCount(0);
        c.clearCommentCount();
        c.clearFansCount();
        c.clearOriginalCount();
        assertTrue(events.isEmpty());
        c.setAtCount(2);
        c.clearAtCount();
        assertEquals(Arrays.asList(1004, 1004), events);
        TestApp.run(1000);
        assertFalse(seen(4) || seen(3) || seen(2));
    }
}
