package com.seldaro.xrvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import CSProtocol.CSProto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;
import stubserver.Store;
import unnamed.ApiRequests;
import unnamed.AppContext;
import unnamed.LoginManager;
import unnamed.MainHandler;
import unnamed.MsgCenterCounter;
import unnamed.NetSender;
import unnamed.PluginManager;
import unnamed.PostDraft;
import unnamed.PurchaseRecorder;

/** J17: the server's answers that reach MainHandler change the app's state; the transport's failures. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest {

    private HttpServer refuser;

    @After
    public void tearDown() {
        StandInServer.stop();
        if (refuser != null) refuser.stop(0);
        AppContext.getInstance().getPostDraftManager().saveDraft(null);
    }

    private static PostDraft draft(byte[] pic) {
        PostDraft d = new PostDraft();
        d.title = "Mine";
        d.content = "Level 6 opens it.";
        d.postType = 1;
        d.tagList = Arrays.asList("tips");
        d.gameId = 1;
        d.picData = pic;
        return d;
    }

    @Test
    public void startAndLoginAnswersUpdateTheApp() throws Exception {
        TestApp.launch();
        final AppContext app = AppContext.getInstance();
        final Store store = StandInServer.store();
        // families (21): their games followed, the outdated discovery plugin downloaded
        assertTrue(TestApp.until(() -> !PluginManager.isPluginOutdated(2, "discovery1", 1)));
        assertEquals(Arrays.asList(1, 2), app.getFollowManager().getFollowGameIds());
        assertTrue(MsgCenterCounter.getInstance().isTabVisible());

        // a returning Wanba user with a post and its picture waiting and two orders to confirm signs in
        app.getContext().getSharedPreferences("user_session", Context.MODE_PRIVATE).edit().putInt("user_id", 10001)
                .putInt("third_type", 3).putString("access_token", "alice@example.com")
                .putString("open_id", "e99a18c428cb38d5f260853678922e03").commit();
        app.getPostDraftManager().saveDraft(draft(new byte[] {1, 2, 3}));
        PurchaseRecorder.getInstance().addOrder(CSProto.OrderStruct.newBuilder().setOrderId("o2").build());
        PurchaseRecorder.getInstance().addOrder(CSProto.OrderStruct.newBuilder().setOrderId("o9").build());
        LoginManager.getInstance().autoLogin();

        // picture (600) then post (47): stored once, with the picture, and the draft done
        assertTrue(TestApp.until(() -> String.valueOf(store.page("original", "100001", null)).contains("/pic/0")));
        assertTrue(TestApp.until(() -> app.getPostDraftManager().getDraft() == null));
        assertEquals(null, store.page("original", "100002", null));
        // trade status (77): the traded order o2 is no longer pending, the unknown one is
        assertTrue(TestApp.until(() -> PurchaseRecorder.getInstance().getPendingOrders().size() == 1));
        assertEquals("o9", PurchaseRecorder.getInstance().getPendingOrders().get(0).getOrderId());
        // game config (37): the current game and alice's followed games only
        assertTrue(TestApp.until(() -> app.getFamilyStore().getFamily(2) == null));
        assertEquals("Star Valley", app.getFamilyStore().getFamily(1).getGameName());
        // follow sync (307): the server's list is kept
        ApiRequests.requestFollowGames(app.getContext(), Arrays.asList(2), true);
        assertTrue(TestApp.until(() -> app.getFollowManager().getFollowGameIds().equals(Arrays.asList(2))));
    }

    @Test
    public void refusedPostIsRetriedThreeTimesAtMost() throws Exception {
        TestApp.launch();
        final AtomicInteger posts = new AtomicInteger();
        final byte[] no = CSProto.UploadPicToArticleSC.newBuilder().setRet(CSProto.eCommRet.Fail).build().toByteArray();
        refuser = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refuser.createContext("/cmd/47", ex -> {
            posts.incrementAndGet();
            ex.sendResponseHeaders(200, no.length);
            ex.getResponseBody().write(no);
            ex.close();
        });
        refuser.start();
        System.setProperty("xrvg.server", "http://127.0.0.1:" + refuser.getAddress().getPort());
        AppContext.getInstance().getPostDraftManager().saveDraft(draft(null));
        MainHandler.retryPostDraft();
        assertTrue(TestApp.until(() -> posts.get() == 3));
        TestApp.run(1000);
        assertEquals(3, posts.get());
    }

    @Test
    public void netSenderReportsFailuresWithTheCommandId() throws Exception {
        final Message[] got = new Message[1];
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };
        // a bad request: the server answers with an HTTP error
        StandInServer.startLocal();
        NetSender.send(new byte[] {(byte) 0xff}, 1, h);
        assertTrue(TestApp.until(() -> got[0] != null));
        assertEquals(4, got[0].what);
        assertEquals(1, got[0].obj);
        // no server answers
        StandInServer.stop();
        got[0] = null;
        NetSender.send(new byte[0], 37, h);
        assertTrue(TestApp.until(() -> got[0] != null));
        assertEquals(3, got[0].what);
        assertEquals(37, got[0].obj);
    }
}
