package com.seldaro.xrvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import CSProtocol.CSProto;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.xrvg.ui.fragment.XRHomeFragment;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.messagecenter.BaseMsgCenterFragment;
import com.seldaro.yxgllib.messagecenter.NewMessageCenterFragment;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;
import unnamed.LoginManager;
import unnamed.MsgCenterCounter;
import unnamed.MsgCenterData;
import unnamed.MsgCenterUtils;
import unnamed.PluginArchive;

/** J6: the three message lists, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** The app started, alice signed in through the login chooser, the message center shown on tab 1. */
    static MainActivity openSignedIn() throws Exception {
        // Each step waits briefly for the next screen: the chooser, then the Wanba form, then
        // sign-in, which is polled until LoginManager reports it.
        MainActivity a = TestApp.launch();
        LoginManager.getInstance().login(null, a);
        TestApp.run(100);
        TestApp.top(a).getView().findViewById(R.id.wanba).performClick();
        TestApp.run(100);
        View r = TestApp.top(a).getView();
        ((EditText) r.findViewById(R.id.etEmail)).setText("alice@example.com");
        ((EditText) r.findViewById(R.id.etPassword)).setText("abc123");
        r.findViewById(R.id.tvLogin).performClick();
        assertTrue(TestApp.until(() -> LoginManager.getInstance().isLoggedIn()));
        MessageCenterTest.open(a, 1);
        return a;
    }

    static BaseMsgCenterFragment page(int i) {
        // getItem on the pager adapter returns the page fragment for index i.
        return (BaseMsgCenterFragment) ((FragmentPagerAdapter) NewMessageCenterFragment.viewPager.getAdapter()).getItem(i);
    }

    static ListView list(BaseMsgCenterFragment p) {
        // Child 0 of messagePage is the refresh header, whose visibility a later test waits on;
        // child 1 is the list.
        return (ListView) p.messagePage.getChildAt(1);
    }

    static boolean rows(int... counts) {
        // A page whose adapter isn't set yet counts as a mismatch, so TestApp.until keeps waiting
        // instead of failing.
        for (int i = 0; i < 3; i++)
            if (page(i).adapter == null || page(i).adapter.getCount() != counts[i])
                return false;
        return true;
    }

    static View row(BaseMsgCenterFragment p, int i) {
        // A null convertView makes the adapter inflate and bind a new row.
        return list(p).getAdapter().getView(i, null, list(p));
    }

    static String text(View row, int id) {
        TextView v = (TextView) row.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "-";
    }

    static int serverComments() throws Exception {
        return CSProto.GetMessageCenterSC.parseFrom(StandInServer.store().answer(317, CSProto.GetMessageCenterCS
                .newBuilder().setType(CSProto.eMessageType.E_Message_TypeComment).setBGetNewerPage(true).build()
                .toByteArray())).getMessageCenterInfoCount();
    }

    @Test
    public void listsShowMessagesOpenTargetsAndDelete() throws Exception {
        // The count is set to 1 and stored type-1 messages are cleared, so the later read of one
        // stored message and a zero count prove this run saved them and cleared the count.
        MsgCenterCounter.getInstance().setCommentCount(1);
        MsgCenterData.clearType(1);
        MainActivity a = openSignedIn();
        assertTrue(TestApp.until(() -> rows(1, 1, 1)));
        BaseMsgCenterFragment comments = page(0);
        View row = row(comments, 0);
        assertEquals("bob 回答了你的 Reach level 6 first. How do I unlock the mine?", text(row, R.id.author) + " "
                + text(row, R.id.action_type) + " " + text(row, R.id.reply_to) + " " + text(row, R.id.article_title));
        assertEquals("Beginner's guide to the valley", text(row(page(1), 0), R.id.article_title));
        assertEquals("Spring festival starts tomorrow", text(row(page(2), 0), R.id.article_title));
        // the newer page is stored and read
        assertTrue(TestApp.until(() -> MsgCenterData.getMessages(1).size() == 1));
        assertEquals("m1", MsgCenterData.getMessages(1).get(0).getMessageId());
        assertEquals(0, MsgCenterCounter.getInstance().getCommentCount());

        list(comments).performItemClick(row, 0, 0);
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(PluginArchive.EXTRA_URL).endsWith("/page/ask/502"));
        // After the tap the reply_to text turns grey (0xFF999999), marking the message as read.
        assertEquals(0xFF999999, ((TextView) row.findViewById(R.id.reply_to)).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) row(comments, 0).findViewById(R.id.reply_to)).getCurrentTextColor()); // bound again

        // The long-click listener is called directly; it must show a dialog whose first item is
        // the delete text.
        list(comments).getOnItemLongClickListener().onItemLongClick(list(comments), row, 0, 0);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除", d.getListView().getAdapter().getItem(0));
        shadowOf(d).clickOnItem(0);
        // The row leaves the local list and, as checked below, the server's newer page too.
        assertTrue(TestApp.until(() -> rows(0, 1, 1)));
        assertEquals(0, serverComments());
    }

    @Test
    public void pagesFollowCursorsCacheShowsFirstFailureToasts() throws Exception {
        MainActivity a = openSignedIn();
        assertTrue(TestApp.until(() -> rows(1, 1, 1)));
        // an older page starts below the bottom cursor (nothing older than m2: no row twice); newer replaces
        View foot = list(page(1)).getAdapter().getView(1, null, list(page(1)));
        // Loading older messages must add nothing new, and refreshing replaces the list, so each
        // page still holds exactly one row.
        page(1).messagePage.startLoadMore();
        assertTrue(TestApp.until(() -> ((ViewGroup) foot).getChildAt(0).getVisibility() == View.GONE));
        page(1).messagePage.startRefresh();
        assertTrue(TestApp.until(() -> page(1).messagePage.getChildAt(0).getVisibility() == View.GONE));
        assertTrue(rows(1, 1, 1));
        // with the server gone the cache shows and the failure toasts
        a.onBackPressed();
        StandInServer.stop();
        MessageCenterTest.open(a, 1);
        assertTrue(TestApp.until(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(rows(1, 1, 1));
    }

    static CSProto.MessageCenter msg(int objType, int subType, String value) {
        // Each message has objId 7 and title "T", a reply to bob as its answer, and four focus
        // names for the three-name limit.
        return CSProto.MessageCenter.newBuilder().setObjType(CSProto.eObjType.forNumber(objType))
                .setSubType(CSProto.eMessageSubType.forNumber(subType)).setObjId(7).setObjValue(value).setTitle("T")
                .setAnswerContent("回复@bob：hi").addAllFocusNames(Arrays.asList("a", "b", "c", "d")).build();
    }

    // the row page p shows for m: its views' texts by id
    static String show(int p, CSProto.MessageCenter m, int... ids) {
        // true replaces whatever the page showed before with just this message.
        page(p).adapter.showPage(Arrays.asList(m), true);
        View row = row(page(p), 0);
        String s = "";
        for (int id : ids)
            s += text(row, id) + "|";
        return s;
    }

    // page p's row for m with a game name, bound again (recycled) for m: the "from" text it shows
    static String recycled(int p, CSProto.MessageCenter m) {
        // Row 0 carries a game name and row 1 has none; binding row 1 into row 0's view shows
        // whether the "from" text is reset.
        CSProto.MessageCenter named = m.toBuilder().setGameInfo(CSProto.StGameInfo.newBuilder().setGameName("Valley")).build();
        page(p).adapter.showPage(Arrays.asList(named, m), true);
        assertEquals("来自 Valley", text(row(page(p), 0), R.id.from));
        return text(list(page(p)).getAdapter().getView(1, row(page(p), 0), list(page(p))), R.id.from);
    }

    @Test
    public void rowsRenderByTypeAndSubtypeAndOpenTheirTargets() throws Exception {
        MainActivity a = TestApp.launch();
        MessageCenterTest.open(a, 1);
        int act = R.id.action_type, title = R.id.article_title, reply = R.id.reply_to;
        // Subtype decides the action text; for subtype 3 the title is prefixed with the target,
        // bob, taken from the answer text.
        assertEquals("回复了你|bob：T|", show(0, msg(1, 3, ""), act, title));
        assertEquals("回答了你的|", show(0, msg(1, 2, ""), act));
        assertEquals("评论了你的|", show(0, msg(1, 1, ""), act));
        // On the likes page the reply text is hidden and the focus names are cut to three plus a
        // total: "a、b、c等4人".
        assertEquals("顶了你的|-|a、b、c等4人|", show(1, msg(1, 1, ""), act, reply, R.id.focus_area));
        assertEquals("赞了你的|", show(1, msg(3, 1, ""), act));
        assertEquals("系统通知|你的帖子T已被删除|", show(2, msg(6, 4, ""), R.id.author, R.id.content));
        // objValue is a Unix time in seconds that is shown as a date in the ban text.
        assertEquals("你已被禁言，解禁时间：2023-11-14|", show(2, msg(6, 5, "1699956000"), R.id.content));
        // objValue is the bonus: "0" hides the bonus line, and "20" adds the essence wording and
        // "+20".
        assertEquals("你的回答被采纳|-|", show(2, msg(3, 11, "0"), act, R.id.zq_msg_content));
        assertEquals("你的回答被采纳并评为精华|获得金蛋 +20|", show(2, msg(3, 11, "20"), act, R.id.zq_msg_content));
        assertEquals("商城通知|你的订单已付款成功|-|", show(2, msg(7, 14, ""), R.id.author, reply, act));
        assertEquals("金蛋商城|你有一条新的交易消息|", show(2, msg(7, 16, ""), R.id.author, reply));
        // The text is visible but empty, not "-", so the recycled row drops "来自 Valley" rather
        // than keeping it.
        assertEquals("", recycled(0, msg(1, 1, "")));
        assertEquals("", recycled(2, msg(3, 11, "0")));

        assertNull(list(page(2)).getOnItemLongClickListener()); // notices are not deleted
        // a tap opens the page of the message's object, nothing for objType 6, home for an order
        page(2).adapter.showPage(Arrays.asList(msg(4, 1, ""), msg(5, 1, "b 1"), msg(2, 1, ""), msg(1, 1, ""),
                msg(6, 7, ""), msg(7, 16, "")), true);
        // want has five entries because objType 7 at index 5 opens no page; instead it leaves the
        // home screen on top, as checked after the loop.
        String[] want = {"picture/7", "blueprint/b+1", "video/7", "original/7", null};
        for (int i = 0; i < 6; i++) {
            list(page(2)).performItemClick(row(page(2), i), i, 0);
            if (i < 5) {
                Intent in = shadowOf(a).getNextStartedActivity();
                // Only the part after "/page/" is compared, so the server address doesn't matter;
                // objType 6 must start nothing.
                assertEquals(want[i], in == null ? null : in.getStringExtra(PluginArchive.EXTRA_URL).split("/page/")[1]);
            }
        }
        assertTrue(TestApp.top(a) instanceof XRHomeFragment);
    }

    @Test
    public void utilsFormatTimesContentTargetsAndNames() {
        // Times are in seconds, as formatTime takes them.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", MsgCenterUtils.formatTime(null, now - 5));
        assertEquals("2分钟前", MsgCenterUtils.formatTime(null, now - 150));
        assertEquals("3小时前", MsgCenterUtils.formatTime(null, now - 3 * 3600 - 10));
        assertEquals("2023-11-14", MsgCenterUtils.formatTime(null, 1699956000));
        Calendar c = Calendar.getInstance();
        // A month six away is in this year but far from now, so it takes the month-day-time form,
        // e.g. March 15 at 12:00 gives "03-15 12:00".
        int m = (c.get(Calendar.MONTH) + 6) % 12; // this year, months away (before or after now)
        c.set(c.get(Calendar.YEAR), m, 15, 12, 0);
        assertEquals(String.format("%02d-15 12:00", m + 1), MsgCenterUtils.formatTime(null, c.getTimeInMillis() / 1000));

        assertEquals("bob", MsgCenterUtils.getTarget(null, "回复@bob：hi"));
        // The target ends at the first full-width colon; a text that doesn't start with "回复@" has
        // no target.
        assertEquals("bob", MsgCenterUtils.getTarget(null, "回复@bob:hi：x"));
        assertEquals("", MsgCenterUtils.getTarget(null, "hi @bob：x"));
        String f = "<font color=\"#3A8EE6\">";
        // The reply prefix colors the name, "<" and "&" are escaped, and a newline becomes
        // "<br/>"; with no prefix the text is unchanged.
        assertEquals("回复" + f + "@b&lt;</font>：1&amp;2<br/>3", MsgCenterUtils.formatContent(null, "回复@b<：1&2\n3"));
        assertEquals("@b：x", MsgCenterUtils.formatContent(null, "@b：x"));
        // At most three names are colored, and the total is added only when there are more names
        // than that.
        assertEquals(f + "a</font>、" + f + "b</font>、" + f + "c</font>等4人",
                MsgCenterUtils.joinNames(Arrays.asList("a", "b", "c", "d"), 3));
        assertEquals(f + "a</font>", MsgCenterUtils.joinNames(Arrays.asList("a"), 3));
    }
}
