/*
 * Builds protobuf requests for the message center, goods, orders and follows, and passes their
 * bytes with a cmd id to NetSender.send. That call runs in the background and reports the parsed
 * answer to the given handler. Every cmd id used here has its answer parser registered in
 * NetSender, so a changed id must change in both places.
 */
package unnamed;

import CSProtocol.CSProto;

import android.content.Context;
import android.os.Handler;

/**
 * Requests of the message center, goods and follows (cmd ids: README).
 */
public class MsgCenterRequester {

    // cmd 317, a page of messages after top (newer) or before bottom (older)
    public static void request(Handler handler, CSProto.eMessageType type, CSProto.PageParam top,
                               CSProto.PageParam bottom, boolean newer) {
        // The type and direction are always set, but the page params are optional: passing null
        // leaves that param out of the request.
        CSProto.GetMessageCenterCS.Builder builder = CSProto.GetMessageCenterCS.newBuilder()
                .setType(type).setBGetNewerPage(newer);
        if (top != null) {
            builder.setTopPageParam(top);
        }
        if (bottom != null) {
            builder.setBotPageParam(bottom);
        }
        NetSender.send(builder.build().toByteArray(), 317, handler);
    }

    /**
     * Sends cmd 322, which NetSender parses as DelMessageCenterItemSC; the request can take a list
     * of ids, but here it always gets exactly one.
     */
    public static void deleteMessage(Handler handler, CSProto.eMessageType type, String messageId) {
        NetSender.send(CSProto.DelMessageCenterItemCS.newBuilder().setType(type)
                .addMessageIds(messageId).build().toByteArray(), 322, handler);
    }

    // cmd 319, the tab's new items were seen
    public static void notifyTab(Context context, CSProto.eTabId tabId) {
        // Unlike the other requests, the answer goes to the app's shared messenger and not to a
        // caller's handler; context is not used.
        NetSender.send(CSProto.ClearTabCS.newBuilder().setTabId(tabId).build().toByteArray(), 319,
                AppContext.getInstance().getMessenger());
    }

    public static void requestGoodsDetail(Handler handler, int goodsId) {
        NetSender.send(CSProto.GetGoodsDetailCS.newBuilder().setGoodsId(goodsId).build()
                .toByteArray(), 318, handler);
    }

    /**
     * Sends cmd 75; pageNum and pageSize go out as given, so the caller has to track the paging.
     */
    public static void requestOrderList(Handler handler, int goodsId,
                                        CSProto.eGoodsTradeStatus status, int pageNum, int pageSize,
                                        CSProto.eGoodsType goodsType) {
        NetSender.send(CSProto.GetOrderListByWayCS.newBuilder().setGoodsId(goodsId)
                .setStatus(status).setPageNum(pageNum).setPageSize(pageSize)
                .setGoodsType(goodsType).build().toByteArray(), 75, handler);
    }

    // cmd 303, follow (true) or unfollow a user
    public static void followUser(Handler handler, int userId, boolean follow) {
        NetSender.send(CSProto.PlatFollowUserCS.newBuilder().setUserId(userId).setBFollow(follow)
                .build().toByteArray(), 303, handler);
    }
}
