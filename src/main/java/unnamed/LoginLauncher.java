/*
 * Static entry points that open the app's screens and start orders. Most methods build a server
 * page address and hand it to openWebPage, which starts PluginHostActivity with the address as an
 * extra. openGame and openHome switch fragments on the current activity, and shares go to
 * ShareHelper. Both order paths create the order through ApiRequests and let OrderHandler apply
 * the answer on the main thread.
 */
package unnamed;

import CSProtocol.CSProto;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seldaro.yxgllib.activity.PluginHostActivity;
import com.seldaro.yxgllib.ui.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Opens the app's other screens. Content pages are the server's pages
 * (AppConfig.getServerUrl() + "/page/<kind>/<id>") in PluginHostActivity; orders go to the server
 * (egg goods) or the billing stand-in (money goods).
 */
public class LoginLauncher {

    /** Shows url in PluginHostActivity. */
    public static void openWebPage(Context context, String url) {
        // The address travels in the extra named by PluginArchive.EXTRA_URL; the fragment-based
        // helpers pass getActivity() as the Context.
        Intent intent = new Intent(context, PluginHostActivity.class);
        intent.putExtra(PluginArchive.EXTRA_URL, url);
        context.startActivity(intent);
    }

    private static void openServerPage(Context context, String kind, Object id) {
        // Example: kind "ask" with id 12 gives AppConfig.getServerUrl() + "/page/ask/12". The id
        // is joined as a string, so a String id can carry a query.
        openWebPage(context, AppConfig.getServerUrl() + "/page/" + kind + "/" + id);
    }

    public static void openUrl(BaseFragment fragment, String url, boolean unused) {
        openWebPage(fragment.getActivity(), url);
    }

    public static void openPage(BaseFragment fragment, String url, boolean unused) {
        openWebPage(fragment.getActivity(), url);
    }

    public static void openAsk(BaseFragment fragment, int articleId, int gameId) {
        openServerPage(fragment.getActivity(), "ask", articleId);
    }

    public static void openOriginal(BaseFragment fragment, int articleId, boolean unused) {
        openServerPage(fragment.getActivity(), "original", articleId);
    }

    public static void openVideo(BaseFragment fragment, int articleId, boolean unused) {
        openServerPage(fragment.getActivity(), "video", articleId);
    }

    public static void openPicture(BaseFragment fragment, int articleId) {
        openServerPage(fragment.getActivity(), "picture", articleId);
    }

    public static void openBlueprint(BaseFragment fragment, String value) {
        // The value is URL-encoded so that reserved characters survive inside the path segment;
        // URLEncoder turns a space into "+".
        openServerPage(fragment.getActivity(), "blueprint", encode(value));
    }

    public static void openDetail(BaseActivity activity, int gameId) {
        openServerPage(activity, "detail", gameId);
    }

    public static void openForum(BaseActivity activity, int gameId) {
        openServerPage(activity, "forum", gameId);
    }

    public static void openGroup(BaseActivity activity, int gameId, int tab) {
        // Example: gameId 4 with tab 2 gives ".../page/group/4?tab=2".
        openServerPage(activity, "group", gameId + "?tab=" + tab);
    }

    /** The groups all have one type (PicUploader.getGroupsForType); an empty list opens nothing. */
    public static void openGroupList(BaseActivity activity, List groups, String title) {
        if (groups != null && groups.size() > 0) {
            // Only the first group's type is read. Example: type 3, current game 1 and title "a b"
            // give ".../page/grouplist/3?game=1&title=a+b".
            int type = ((CSProto.GroupStruct) groups.get(0)).getGroupType();
            openServerPage(activity, "grouplist", type + "?game=" + AppContext.getInstance().getGame().getGameId()
                    + "&title=" + encode(title));
        }
    }

    public static void openMembers(BaseActivity activity, int gameId) {
        openServerPage(activity, "members", gameId);
    }

    public static void launchGroupChat(BaseFragment fragment, int gameId) {
        openServerPage(fragment.getActivity(), "groupchat", gameId);
    }

    /** Makes gameId the current game and shows its screen. */
    public static void openGame(BaseFragment fragment, int gameId) {
        // The current game must be set before getGameFragment builds the screen; both steps go
        // through the same GameManager.
        AppContext.getInstance().getGameManager().setCurrentGame(gameId);
        fragment.getBaseActivity().showFragment(AppContext.getInstance().getGameManager()
                .getGameFragment(), null);
    }

    /** Shows the home screen (the current game's screen); this app's home has no tabs. */
    public static void openHome(BaseFragment fragment, int tab) {
        fragment.getBaseActivity().showFragment(AppContext.getInstance().getGameManager()
                .getGameFragment(), null);
    }

    /** Opens the login chooser. */
    public static void openLoginType(BaseFragment fragment, int type) {
        // The callback is null, so nothing runs after this login finishes.
        LoginManager.getInstance().login(null, fragment.getBaseActivity());
    }

    /** Shares a picture: to WeChat (scene 2 the timeline) or else QQ (scene 2 Qzone). */
    public static void shareImage(BaseFragment fragment, String title, String desc, String imagePath,
                                  boolean weChat, int scene) {
        // Example: weChat true with scene 2 shares to the WeChat timeline. weChat false with scene
        // 1 goes to QQ; with scene 2 it goes to Qzone instead.
        if (weChat)
            ShareHelper.getInstance().sharePicToWx(imagePath, scene == 2);
        else if (scene == 2)
            ShareHelper.getInstance().shareToQzone(title, desc, imagePath, 1);
        else
            ShareHelper.getInstance().shareToQq(title, desc, imagePath, 5);
    }

    /** Buys egg goods on the server (cmd 76) with the user's coins; success posts UI event 1014. */
    public static void launchEggOrder(BaseFragment fragment, CSProto.GoodsStruct goods) {
        // The price, cast to int, is the number of coins OrderHandler takes off the user on
        // success.
        ApiRequests.requestCreateOrder(new OrderHandler((int) goods.getCurrentPrice()),
                goods.getGoodsId(), goods.getGameId());
    }

    /** Money goods are paid through the billing stand-in; unpaid makes no order. */
    public static void launchRmbOrder(BaseFragment fragment, CSProto.GoodsStruct goods, int gameId) {
        // When Billing.pay returns false, no order request is sent. OrderHandler(0) marks the
        // answer as a money order.
        if (Billing.pay(goods.getGoodsId(), goods.getCurrentPrice()))
            ApiRequests.requestCreateOrder(new OrderHandler(0), goods.getGoodsId(), gameId);
    }

    private static String encode(String s) {
        try {
            // Java requires every platform to support UTF-8, so the fallback that returns s
            // unchanged does not run in practice.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * The answer of cmd 76: a successful order takes its coins from the signed-in user and posts
     * UI event 1014 (the stock changed). A money order (no coins) is recorded as pending and its
     * trade status asked for (cmd 77, whose answer MainHandler hands to PurchaseRecorder).
     */
    static class OrderHandler extends Handler {
        /**
         * Coins to deduct on success; 0 marks a money order, which takes the pending-order branch
         * instead.
         */
        final int coins;

        OrderHandler(int coins) {
            // Bound to the main looper so that currentUser and the UI event are touched on the UI
            // thread. This also lets EventDispatcher's looper check deliver the event directly.
            super(Looper.getMainLooper());
            this.coins = coins;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only a reply with what 1, arg1 76 and a Succ return code is acted on; all other
            // replies are ignored.
            if (msg.what == 1 && msg.arg1 == 76
                    && ((CSProto.CreateOrderSC) msg.obj).getRet() == CSProto.eCommRet.Succ) {
                CSProto.UserInfo user = AppContext.currentUser;
                if (user != null && coins > 0) {
                    CSProto.StForumUser forumUser = user.getForumUserInfo();
                    // Protobuf messages are immutable, so the user is rebuilt with the new balance
                    // and then replaced. Example: 100 coins and a price of 30 leave 70.
                    AppContext.currentUser = user.toBuilder().setForumUserInfo(forumUser.toBuilder()
                            .setGoldCoins(forumUser.getGoldCoins() - coins)).build();
                }
                if (coins == 0) {
                    CSProto.OrderStruct order = ((CSProto.CreateOrderSC) msg.obj).getOrder();
                    PurchaseRecorder.getInstance().addOrder(order);
                    ApiRequests.requestOrderStatus(AppContext.getInstance().getContext(), order.getOrderId());
                }
                Handler events = AppContext.getInstance().getHandler();
                // dispatchMessage delivers the event at once on this main thread instead of
                // queueing it.
                events.dispatchMessage(events.obtainMessage(1014));
            }
        }
    }
}
