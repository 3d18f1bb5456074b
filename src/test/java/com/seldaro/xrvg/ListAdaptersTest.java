/*
 * Checks that the article, question and BBS list adapters bind server records into rows and that
 * row taps open the right targets. Each test builds the adapter on the top fragment, loads records
 * through the adapter's own setter, and lays it out in a real ListView so that getChildAt returns
 * bound rows. Visibility is read as a string of 1s and 0s, one per view id, so a single assertion
 * covers a whole row. Some rows are bound again into another row's view, which shows that every
 * field is reset and not left over from the earlier record.
 */
package com.seldaro.xrvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CSProtocol.CSProto;
import CSProtocol.CSProto.StForumArticle;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.yxgllib.ui.adapter.ArticleListAdapter;
import com.seldaro.yxgllib.ui.adapter.AskFeedAdapter;
import com.seldaro.yxgllib.ui.adapter.BBSAdapter;
import com.seldaro.yxgllib.ui.fragment.BBSHelpView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;
import unnamed.AppConfig;
import unnamed.PluginArchive;

/** J21: article, question and BBS rows bound from server data in a list; their taps open their targets. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * A fresh main activity for each test; the helpers below build lists on it and read the
     * intents it starts.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestApp.launch();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** A ListView on the adapter, laid out. */
    private ListView list(BaseAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // The list is measured and laid out at an exact 4000 by 4000 pixels. Without measure and
        // layout a ListView has no children, and getChildAt(0) would return null.
        int size = MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 4000, 4000);
        return list;
    }

    /** 1 for each shown view, 0 for each hidden one. */
    private static String shown(View row, int... ids) {
        // The string is built in the order the ids are given, so "1110" means the first three
        // views are shown and the fourth is hidden. An id missing from the row makes findViewById
        // return null and the loop throw.
        String s = "";
        for (int id : ids)
            s += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        return s;
    }

    private static TextView tv(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    private String opened() {
        // getNextStartedActivity consumes the intent. It is null when nothing was started, so this
        // helper is only called after a tap that must open a page.
        return shadowOf(activity).getNextStartedActivity().getStringExtra(PluginArchive.EXTRA_URL);
    }

    @Test
    public void articleRowsShowPictureOrTextAndATapMarksReadAndOpens() {
        ArticleListAdapter adapter = new ArticleListAdapter(TestApp.top(activity));
        // Two records: the first has a picture, the good-article flag and a user id; the second
        // has only text content.
        adapter.updateItems(Arrays.asList(CSProto.ArticleInfoStruct.newBuilder().setTid("501").setPicUrl("http://x/1.png")
                .setBGoodArticle(true).setUserId(10002).build(),
                CSProto.ArticleInfoStruct.newBuilder().setTid("502").setContent("Stuck").build()), true);
        // Replacing with an empty list leaves both rows in place; the assertions on getChildAt(1)
        // below depend on that.
        adapter.updateItems(new ArrayList(), true);  // ignored
        ListView list = list(adapter);
        View pic = list.getChildAt(0);
        // A picture row shows the photo, the good mark and the avatar, and hides the text; the
        // text-only row shows just the content.
        assertEquals("1110", shown(pic, R.id.ivPhoto, R.id.ivGood, R.id.ivAvatar, R.id.tvContent));
        assertEquals("0001", shown(list.getChildAt(1), R.id.ivPhoto, R.id.ivGood, R.id.ivAvatar, R.id.tvContent));
        assertEquals(false, tv(pic, R.id.tvTitle).isSelected());

        // The tap opens the server's original-page URL built from the tid "501", and it also marks
        // the article as read.
        pic.performClick();
        assertEquals(AppConfig.getServerUrl() + "/page/original/501", opened());
        // A new ListView binds the row again from scratch, so the selected title shows that the
        // read state is kept in the adapter and not only in the old view.
        assertTrue(tv(list(adapter).getChildAt(0), R.id.tvTitle).isSelected());
        // Row 1 is bound into the picture row's view. Every visibility must follow the text-only
        // record, not the picture record it held before.
        adapter.getView(1, pic, list);  // recycled
        assertEquals("0001", shown(pic, R.id.ivPhoto, R.id.ivGood, R.id.ivAvatar, R.id.tvContent));
        // The recycled text row's title is limited to a single line.
        assertEquals(1, tv(pic, R.id.tvTitle).getMaxLines());
    }

    @Test
    public void questionRowsShowMarksRepliesAndAcceptedAnswersAndBonusOpensTips() {
        AskFeedAdapter adapter = new AskFeedAdapter(TestApp.top(activity));
        StForumArticle.Builder q = StForumArticle.newBuilder().setArticleId(502).setGameid(1)
                .setPoster(CSProto.StForumUser.newBuilder().setUserId(10001));
        adapter.updateItems(Arrays.asList(q.clone().setSolvedId(503).setLastPostContent("Level 6").setPostNum(30)
                .setIsSelected(true).setBonusCoinNum(5).addPicList("http://x/1.png").setBExpertAnswered(true).build(),
                q.clone().setPostNum(29).setIsSelected(true).build(),
                q.clone().setLastPostContent("East door").build(),
                q.clone().setSolvedId(503).build()), true);
        ListView list = list(adapter);
        int[] marks = {R.id.accept_text, R.id.accepted_icon, R.id.comment1, R.id.noComment, R.id.askfeed_hot,
            R.id.askfeed_pic, R.id.askfeed_zhuan, R.id.jing, R.id.jing_icon, R.id.feed_jing_type, R.id.zqicon};
        View best = list.getChildAt(0);
        assertEquals("用户10001", tv(best, R.id.author).getText().toString());
        assertEquals("Level 6", tv(best, R.id.accept_text).getText().toString());
        assertEquals("精华奖励 5 金蛋", tv(best, R.id.jing).getText().toString());
        assertEquals("11001111100", shown(best, marks));
        assertEquals("00010000010", shown(list.getChildAt(1), marks));
        assertEquals("最新回复：East door", tv(list.getChildAt(2), R.id.comment1).getText().toString());
        assertEquals("00100000000", shown(list.getChildAt(2), marks));
        assertEquals("00000000000", shown(list.getChildAt(3), marks));

        best.findViewById(R.id.jing).performClick();
        assertTrue(TestApp.top(activity) instanceof BBSHelpView);
        assertEquals("wb_manager_tips.html", TestApp.top(activity).getArguments().getString("fileName"));
        adapter.getView(2, best, list);  // recycled
        assertEquals("00100000000", shown(best, marks));
    }

    @Test
    public void bbsRowsShowAcceptedAnswersAndHeadOpensQuestionOrListener() {
        BBSAdapter adapter = new BBSAdapter(TestApp.top(activity));
        StForumArticle.Builder q = StForumArticle.newBuilder().setArticleId(502).setGameid(1);
        adapter.setItems(new ArrayList(Arrays.asList(q.clone().setSolvedId(503).setLastPostContent("Level 6")
                .setPicCount(1).setBExpertAnswered(true).setIsSelected(true).setBonusCoinNum(5).build(), q.build())));
        ListView list = list(adapter);
        int[] marks = {R.id.accepted_icon, R.id.withpic_icon, R.id.recommended_icon, R.id.jing, R.id.jing_icon};
        View best = list.getChildAt(0);
        View row = list.getChildAt(1);
        assertEquals("被采纳：Level 6", tv(best, R.id.answer).getText().toString());
        assertEquals("11111", shown(best, marks));
        assertEquals("暂无回答，快来抢答吧~", tv(row, R.id.answer).getText().toString());
        assertEquals("00000", shown(row, marks));

        row.findViewById(R.id.headView).performClick();
        assertEquals(AppConfig.getServerUrl() + "/page/ask/502", opened());
        final StForumArticle[] tapped = new StForumArticle[1];
        adapter.setListener(article -> tapped[0] = article);
        row.findViewById(R.id.headView).performClick();
        assertSame(adapter.getArticle(1), tapped[0]);
    }
}
