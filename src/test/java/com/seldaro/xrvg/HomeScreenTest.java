/*
 * Checks the home fragment against the server's answers: feeds, notices, recommend rows and
 * banners after launch, paging by pulls, cached data once the server is gone, direct handling of
 * recommend and login answers, review mode and handler events. post signs an account in on the
 * server store and uploads an article there, so the next feed request sees it. home waits until
 * the home fragment is on top with a given feed count, and the other helpers read rows, titles,
 * banner counts and views of the top fragment. tearDown resets the static review flag and stops
 * the server.
 */
package com.seldaro.xrvg;

import static CSProtocol.CSProto.eRecommendType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import CSProtocol.CSProto;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.xrvg.ui.fragment.XRHomeFragment;
import com.seldaro.yxgllib.ui.widget.BannerWithIndicator;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;
import stubserver.Store;
import unnamed.AppContext;
import unnamed.ItemCache;
import unnamed.LoginLauncher;

/** J2: the home screen shows the server's data, pages feeds, takes answers, failures and events. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    MainActivity activity;

    @After
    public void tearDown() {
        AppContext.isReviewMode = false;
        StandInServer.stop();
    }

    // alice posts a new feed of game 1 on the server
    static void post(String text) throws Exception {
        Store s = StandInServer.store();
        // The open id sent with the login is the password's MD5 written as hex by BigInteger,
        // which drops leading zeros.
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest("abc123".getBytes())).toString(16);
        s.answer(1, CSProto.DefaultLoginCS.newBuilder().setThirdUserInfo(CSProto.ThirdUserInfo.newBuilder()
                .setType(CSProto.eThirdType.Account_WanBa).setToken("alice@example.com").setOpenId(md5)).build().toByteArray());
        // The text goes in as the article title, and row() later finds it as the feed's content.
        s.answer(47, CSProto.UploadPicToArticleCS.newBuilder().setGameId(1).setTitle(text).build().toByteArray());
    }

    XRHomeFragment home(int feeds) throws Exception {
        // The list holds the feeds plus two extra rows, so 10 feeds mean a count of 12.
        assertTrue(TestApp.until(() -> TestApp.top(activity) instanceof XRHomeFragment && list().getCount() == feeds + 2));
        return (XRHomeFragment) TestApp.top(activity);
    }

    ListView list() {
        return (ListView) this.<ViewGroup>view(R.id.message_page).getChildAt(1);
    }

    String row(int i) {
        // Position 0 is the extra row before the feeds, so feed i sits at i + 1.
        return ((CSProto.FeedStruct) list().getItemAtPosition(i + 1)).getContent();
    }

    <T extends View> T view(int id) {
        return TestApp.top(activity).getView().findViewById(id);
    }

    String text(ViewGroup v, int i) {
        return "" + ((TextView) v.getChildAt(i).findViewById(R.id.title)).getText();
    }

    int banners() {
        return this.<BannerWithIndicator>view(R.id.topic_playbill).getBanner().getAdapter().getCount();
    }

    void pull(int dy) {
        View v = view(R.id.message_page);
        // Down at y 500 and up at 500 + dy with no move between: a positive dy pulls down for
        // newer feeds, a negative one pulls up for older ones.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 9, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 9, 500 + dy, 0));
    }

    static void event(int what, int arg1) {
        Handler h = AppContext.getInstance().getHandler();
        // dispatchMessage runs the handler at once on the calling thread, so its effects are
        // visible when event returns.
        h.dispatchMessage(h.obtainMessage(what, arg1, 0));
    }

    @Test
    public void homeShowsServerDataAndPullsPageFeeds() throws Exception {
        StandInServer.startLocal();
        for (int i = 0; i < 10; i++)
            post("post " + i);
        // The second in which the first ten posts exist; the later post is made only after it.
        long t = System.currentTimeMillis() / 1000;
        AppContext.getInstance().getUserData().setLoginType(0); // the app object outlives tests
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home(10);
        TestApp.run(500); // the first refresh has started: wait for its end
        // The first child of the message page is hidden once the refresh ends.
        assertTrue(TestApp.until(() -> this.<ViewGroup>view(R.id.message_page).getChildAt(0).getVisibility() == View.GONE));
        assertEquals("Notices", ((TextView) this.<ViewGroup>view(R.id.grp_notice).getChildAt(1)).getText());
        ViewGroup rec = view(R.id.recommend_list); // types 3 and 4, a divider between
        assertEquals("Beginner's guide to the valley|Official site", text(rec, 0) + "|" + text(rec, 2));
        assertEquals(2, banners());
        assertEquals(1, AppContext.currentUser.getForumUserInfo().getUserId()); // login answer stored

        // Waits past t's second so the next post's time differs from the earlier ten.
        while (System.currentTimeMillis() / 1000 <= t)
            Thread.sleep(50);
        post("newest");
        pull(400);
        // One new feed makes 11, shown newest first.
        home(11);
        assertEquals("newest", row(0));
        // Scrolls to the end so the upward pull loads older feeds; going from 11 to 14 means three
        // came from before.
        while (list().canScrollVertically(1))
            list().scrollListBy(400);
        pull(-400);
        home(14);
        assertEquals("My first harvest", row(13));

        for (int i = 0; i < 12; i++) // more than a page: each pull brings the next ones
            post("new " + i);
        list().setSelection(0);
        pull(400);
        // Of the twelve new posts this pull adds ten, 14 to 24, with new 9 on top; the next pull
        // brings the remaining two.
        home(24);
        assertEquals("new 9", row(0));
        pull(400);
        home(26);
        assertEquals("new 11|new 10|new 9", row(0) + "|" + row(1) + "|" + row(2));
    }

    @Test
    public void cachedFeedsShowAndFailedRequestsToast() throws Exception {
        activity = TestApp.launch();
        XRHomeFragment home = home(3);
        // The cache fills asynchronously after the first load, so it is polled before the server
        // is stopped.
        assertTrue(TestApp.until(() -> ItemCache.getCachedFeeds(0).size() == 3));
        StandInServer.stop();
        LoginLauncher.openHome(home, 0);
        // openHome builds a new home fragment, which with the server down shows the three cached
        // feeds, the recommend rows and the banners.
        assertTrue(home(3) != home);
        assertEquals("Finished the third valley today!", row(0));
        assertEquals(3, this.<ViewGroup>view(R.id.recommend_list).getChildCount());
        assertEquals(2, banners());
        // The failed request ends in a toast with the expected text.
        assertTrue(TestApp.until(() -> "网络异常，请重试".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void answersSortRecommendsAndToastLoginErrors() throws Exception {
        activity = TestApp.launch();
        XRHomeFragment home = home(3);
        CSProto.RecommendStruct.Builder r = CSProto.RecommendStruct.newBuilder();
        CSProto.GetRecommendDataSC sc = CSProto.GetRecommendDataSC.newBuilder().setRet(CSProto.eCommRet.Succ)
                .addRecommendData(r.setActionType(E_Recommend_User).setIntVal(7))
                .addRecommendData(r.setActionType(E_Recommend_Url).setText1("a"))
                .addRecommendData(r.setActionType(E_Recommend_Forum))
                .addRecommendData(r.setActionType(E_Recommend_User).setIntVal(8))
                .addRecommendData(r.setActionType(E_Recommend_Article).setText1("b")).build();
        // Fed straight into handleHttpResponse without the server; the login answers below take
        // the same entry with arg1 1.
        home.handleHttpResponse(Message.obtain(null, 1, 300, 0, sc));
        ViewGroup rec = view(R.id.recommend_list);
        // Index 0 and 2 hold the url and article rows, with the divider at 1 between them.
        assertEquals("a|b", text(rec, 0) + "|" + text(rec, 2));
        Field pinned = XRHomeFragment.class.getDeclaredField("pinnedRecommend");
        pinned.setAccessible(true);
        // pinnedRecommend is private, so it is read by reflection.
        assertEquals(8, ((CSProto.RecommendStruct) pinned.get(home)).getIntVal()); // the last user row
        assertEquals(0, banners()); // the answer's ads (none)

        // Each pair is a login return code and the string resource its toast must show.
        int[][] cases = {{4, R.string.login_to_muti}, {5, R.string.login_temp_certificate_expired},
                {11, R.string.too_often}, {12, R.string.login_not_found_info}};
        for (int[] c : cases) {
            home.handleHttpResponse(Message.obtain(null, 1, 1, 0, CSProto.DefaultLoginSC.newBuilder()
                    .setRet(CSProto.eCommRet.forNumber(c[0])).build()));
            assertEquals(activity.getString(c[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void reviewModeHidesBannersAndEventsAct() throws Exception {
        AppContext.isReviewMode = true;
        activity = TestApp.launch();
        XRHomeFragment home = home(3);
        event(1016, 0);
        // The event re-applies review mode: the banner area and launcher are gone and the manage
        // entry is invisible but still laid out.
        assertEquals(View.GONE, view(R.id.topic_playbill).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.manage_entry).getVisibility());
        assertEquals(View.GONE, view(R.id.launcher).getVisibility());
        assertEquals(0, banners()); // though ads came

        AppContext.isReviewMode = false;
        event(1016, 0);
        assertEquals(View.VISIBLE, view(R.id.topic_playbill).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.launcher).getVisibility());
        home.setBanners(AppContext.getInstance().getAdsManager().getBanners());
        home.setBanners(null);
        // Setting the banners and then null leaves both banners in place, so null does not clear
        // them.
        assertEquals(2, banners());

        event(1015, 10002); // bob's feeds go
        home(1);
        assertEquals("Who wants to trade seeds?", row(0));
    }
}
