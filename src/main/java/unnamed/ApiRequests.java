/*
 * Each method builds one protobuf request, serializes it and passes the bytes, a command number
 * and a Handler to NetSender.send. Methods without a Handler parameter use the messenger from
 * AppContext. Methods that include the current game read its id from AppContext at call time, so a
 * game must be set first. refreshTime is shared state between setRefreshTime and
 * requestRecommendData.
 */
package unnamed;

import CSProtocol.CSProto;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.util.List;

/**
 * Builds the app's requests and sends them with NetSender (cmd ids: README). A Context
 * argument means the answer goes to the app's messenger (MainHandler).
 */
public class ApiRequests {

    // refresh time of the last recommend answer, sent with the next recommend request
    private static int refreshTime = 0;

    private static Handler messenger() {
        return AppContext.getInstance().getMessenger();
    }

    /**
     * The value stored here goes into every later recommend request until it is set again or
     * cleared by requestRecommendData(handler, true).
     */
    public static void setRefreshTime(int time) {
        refreshTime = time;
    }

    // cmd 1, OAuth login from saved tokens
    public static void requestThirdLogin(Handler handler, CSProto.eThirdType type, String token,
                                         String openId, String refreshToken) {
        // This overload carries a refresh token and the other an expire time. Both go through
        // sendLogin as cmd 1.
        sendLogin(handler, CSProto.ThirdUserInfo.newBuilder().setType(type).setToken(token)
                .setOpenId(openId).setRefreshToken(refreshToken));
    }

    // cmd 1, login with what a provider returned (for Wanba: token = account, openId = password)
    public static void requestThirdLogin(Handler handler, CSProto.eThirdType type, String token,
                                         String openId, int expireTime) {
        sendLogin(handler, CSProto.ThirdUserInfo.newBuilder().setType(type).setToken(token)
                .setOpenId(openId).setExpireTime(expireTime));
    }

    private static void sendLogin(Handler handler, CSProto.ThirdUserInfo.Builder info) {
        // Wraps the third-party info in DefaultLoginCS. requestLoginAuto uses the same cmd 1 with
        // a message that has no third-party info.
        NetSender.send(CSProto.DefaultLoginCS.newBuilder().setThirdUserInfo(info).build()
                .toByteArray(), 1, handler);
    }

    // cmd 1 without third-party info: the automatic login
    public static void requestLoginAuto(Handler handler) {
        NetSender.send(CSProto.DefaultLoginCS.newBuilder().build().toByteArray(), 1, handler);
    }

    // cmd 64, Wanba account registration (password already encrypted)
    public static void requestWanbaLogin(Handler handler, String account, String password) {
        NetSender.send(CSProto.RegisterCS.newBuilder().setAccount(account).setPassword(password)
                .build().toByteArray(), 64, handler);
    }

    public static void requestAccountInfo(Handler handler) {
        // cmd 12 with an empty body: the request carries no fields.
        NetSender.send(new byte[0], 12, handler);
    }

    // cmd 37, the current game's config (families and flashes) for this user
    public static void requestGameConfig(Context context) {
        NetSender.send(CSProto.GetGameConfigCS.newBuilder()
                .setGameId(AppContext.getInstance().getGame().getGameId())
                .build().toByteArray(), 37, messenger());
    }

    public static void requestFamilies(Context context, List<Integer> gameIds) {
        // cmd 21 asks for every listed game's families in one request.
        NetSender.send(CSProto.GetFamilyCS.newBuilder().addAllGameIds(gameIds).build()
                .toByteArray(), 21, messenger());
    }

    public static void sendUserAction(Handler handler, int targetId, CSProto.eAction action, int extra) {
        // cmd 5, carrying the target id, the action and an extra value.
        NetSender.send(CSProto.UserActionCS.newBuilder().setTargetId(targetId).setAction(action)
                .setExtra(extra).build().toByteArray(), 5, handler);
    }

    public static void sendVideoUserAction(Handler handler, int videoId,
                                           CSProto.eVideoUserAction action, int extra) {
        // cmd 35, the video counterpart of sendUserAction, keyed by video id.
        NetSender.send(CSProto.VideoUserActionCS.newBuilder().setVideoId(videoId).setAction(action)
                .setExtra(extra).build().toByteArray(), 35, handler);
    }

    // cmd 47, a post (article or answer)
    public static void sendPost(Context context, String title, String content,
                                CSProto.ePostType postType, List<String> tags, int gameId,
                                int articleId, int fatherArticleId) {
        // The post travels in an UploadPicToArticleCS message, with articleId and fatherArticleId
        // passed exactly as given.
        NetSender.send(CSProto.UploadPicToArticleCS.newBuilder().setTitle(title)
                .setContent(content).setPostType(postType).addAllTags(tags).setGameId(gameId)
                .setArticleId(articleId).setFatherArticleId(fatherArticleId).build()
                .toByteArray(), 47, messenger());
    }

    public static void requestUploadPic(Context context, byte[] picData, int gameId,
                                        CSProto.eUploadPicType type) {
        // ByteString.copyFrom copies the bytes, so changing picData after this call does not alter
        // the request. Sent as cmd 600.
        NetSender.send(CSProto.UploadPicCS.newBuilder()
                .setPicData(com.google.protobuf.ByteString.copyFrom(picData)).setGameId(gameId)
                .setType(type).build().toByteArray(), 600, messenger());
    }

    // cmd 77, asks whether the order's trade has completed
    public static void requestOrderStatus(Context context, String orderId) {
        // Every call sends the order id together with the status TradeSucc.
        NetSender.send(CSProto.ChangeGoodsTradeStatusCS.newBuilder().setOrderId(orderId)
                .setStatus(CSProto.eGoodsTradeStatus.E_GoodsTrade_Status_TradeSucc).build()
                .toByteArray(), 77, messenger());
    }

    public static void requestCreateOrder(Handler handler, int goodsId, int gameId) {
        // cmd 76, for creating an order for one goods id in one game.
        NetSender.send(CSProto.CreateOrderCS.newBuilder().setGoodsId(goodsId).setGameId(gameId)
                .build().toByteArray(), 76, handler);
    }

    // cmd 307; upload true gives the server these ids, false only reads the server's
    public static void requestFollowGames(Context context, List<Integer> gameIds, boolean upload) {
        NetSender.send(CSProto.PlatSyncFollowCS.newBuilder().setBUpload(upload).addAllFollowGameIds(gameIds)
                .build().toByteArray(), 307, messenger());
    }

    // cmd 308, once: AppConfig records the server's acceptance
    public static void sendClientInfo(Handler handler, ClientTjReporter reporter) {
        // Skips sending once AppConfig reports acceptance. The flag is not set here, so each call
        // made before acceptance sends again.
        if (AppConfig.isClientTjReported()) {
            return;
        }
        // The device id and app version come from the reporter; the model and OS version come from
        // Build.
        NetSender.send(CSProto.PlatClientTjCS.newBuilder().setDeviceId(reporter.getDeviceId())
                .setModel(Build.MODEL).setOsVersion(Build.VERSION.RELEASE)
                .setAppVersion(reporter.getAppVersion()).build().toByteArray(), 308, handler);
    }

    // cmd 300 for the current game; clearRefreshTime asks for everything again
    public static void requestRecommendData(Handler handler, boolean clearRefreshTime) {
        // Clearing happens before the request is built, so this request and later ones send 0
        // until setRefreshTime stores a new value.
        if (clearRefreshTime) {
            refreshTime = 0;
        }
        NetSender.send(CSProto.GetRecommendDataCS.newBuilder()
                .setGameId(AppContext.getInstance().getGame().getGameId())
                .setRefreshTime(refreshTime).build().toByteArray(), 300, handler);
    }

    // cmd 301, a page of feeds of the current game after top (newer) or before bot (older)
    public static void requestFeedData(Handler handler, CSProto.PageParam top,
                                       CSProto.PageParam bot, boolean newer) {
        CSProto.GetFeedDataCS.Builder builder = CSProto.GetFeedDataCS.newBuilder()
                .setGameId(AppContext.getInstance().getGame().getGameId())
                .setBGetNewerPage(newer);
        // A null page param is left unset. requestNewestFeeds sends neither param, with newer set
        // to true.
        if (top != null) {
            builder.setTopPageParam(top);
        }
        if (bot != null) {
            builder.setBotPageParam(bot);
        }
        NetSender.send(builder.build().toByteArray(), 301, handler);
    }

    // the newest page of feeds
    public static void requestNewestFeeds(Handler handler) {
        requestFeedData(handler, null, null, true);
    }

    public static void sendFeedBack(Handler handler, String content, String contact,
                                    int channelId, int gameId) {
        // cmd 40, carrying the feedback text, contact, channel id and game id.
        NetSender.send(CSProto.FeedBackCS.newBuilder().setContent(content).setContact(contact)
                .setChannelId(channelId).setGameId(gameId).build().toByteArray(), 40, handler);
    }
}
