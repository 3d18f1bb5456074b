// Stand-in for the app's server: the in-memory data store behind StandInServer. Loaded from
// seed.json, it answers each command id (README) from its data and changes the data
// as the requests ask. Single client: "the user" is whoever signed in last (the guest otherwise).
package stubserver;

import CSProtocol.CSProto;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    static final int PAGE = 10;
    // the article kinds served as pages (/page/<kind>/<id>)
    static final List<String> KINDS = Arrays.asList("", "original", "video", "ask", "picture", "blueprint");

    // an account: its user record, how it signs in and whom it follows
    static class Account {
        int thirdType;
        String login, password;
        CSProto.StForumUser.Builder user;
        Set<Integer> follows = new HashSet<Integer>();
    }

    // a record with its key (game id, message type or goods id), owner (user id) and time
    static class Item {
        int key, owner;
        long time;
        Message msg;

        Item(int key, int owner, long time, Message msg) {
            this.key = key;
            this.owner = owner;
            this.time = time;
            this.msg = msg;
        }
    }

    final String base;
    final List<Account> accounts = new ArrayList<Account>();
    Account guest, current;
    final JSONObject oauthUsers, upgrade;
    final int newUserCoins, refreshTime;
    int seq = 100000;
    long lastStamp;
    // sign-in codes and tokens of the QQ/Sina stand-in: provider, openid, client id
    final Map<String, String> codes = new HashMap<String, String>();
    final Map<String, String[]> tokens = new HashMap<String, String[]>();
    final List<CSProto.FamilyStruct> families = new ArrayList<CSProto.FamilyStruct>();
    final List<CSProto.AdsStruct> ads = new ArrayList<CSProto.AdsStruct>();
    final List<CSProto.FlashStruct> flashs = new ArrayList<CSProto.FlashStruct>();
    final List<Item> recommend, feeds, messages, orders;
    final Map<Integer, CSProto.GoodsStruct.Builder> goods = new LinkedHashMap<Integer, CSProto.GoodsStruct.Builder>();
    final List<JSONObject> articles = new ArrayList<JSONObject>();
    final List<byte[]> pics = new ArrayList<byte[]>();
    final List<Message> reports = new ArrayList<Message>();   // client stats and feedback
    final Map<String, Long> marks = new HashMap<String, Long>(); // tabs seen

    public Store(JSONObject seed, String base) throws Exception {
        this.base = base;
        newUserCoins = seed.getInt("newUserCoins");
        oauthUsers = seed.getJSONObject("oauth");
        upgrade = seed.getJSONObject("upgrade");
        refreshTime = (int) now();
        guest = addAccount(0, "", "", (CSProto.StForumUser.Builder) parse(CSProto.StForumUser.newBuilder(), seed.getJSONObject("guest")));
        current = guest;
        JSONArray a = seed.getJSONArray("accounts");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            addAccount(o.getInt("thirdType"), o.getString("login"), md5(o.getString("password")),
                    (CSProto.StForumUser.Builder) parse(CSProto.StForumUser.newBuilder(), o.getJSONObject("user")));
        }
        a = seed.getJSONArray("families");
        for (int i = 0; i < a.length(); i++)
            families.add((CSProto.FamilyStruct) parse(CSProto.FamilyStruct.newBuilder(), a.getJSONObject(i)).build());
        a = seed.getJSONArray("ads");
        for (int i = 0; i < a.length(); i++)
            ads.add((CSProto.AdsStruct) parse(CSProto.AdsStruct.newBuilder(), a.getJSONObject(i)).build());
        a = seed.getJSONArray("flashs");
        for (int i = 0; i < a.length(); i++)
            flashs.add((CSProto.FlashStruct) parse(CSProto.FlashStruct.newBuilder(), a.getJSONObject(i)).build());
        a = seed.getJSONArray("goods");
        for (int i = 0; i < a.length(); i++) {
            CSProto.GoodsStruct.Builder g = (CSProto.GoodsStruct.Builder) parse(CSProto.GoodsStruct.newBuilder(), a.getJSONObject(i));
            goods.put(g.getGoodsId(), g);
        }
        a = seed.getJSONArray("articles");
        for (int i = 0; i < a.length(); i++)
            articles.add(a.getJSONObject(i));
        recommend = items(seed.getJSONArray("recommend"), "gameId", "intVal", "", CSProto.RecommendStruct.getDefaultInstance());
        feeds = items(seed.getJSONArray("feeds"), "gameId", "intVal", "time", CSProto.FeedStruct.getDefaultInstance());
        messages = items(seed.getJSONArray("messages"), "type", "to", "time", CSProto.MessageCenter.getDefaultInstance());
        orders = items(seed.getJSONArray("orders"), "goodsId", "userId", "tradeTime", CSProto.OrderStruct.getDefaultInstance());
    }

    // ---- seed reading: a JSON object into a proto builder, by field name ----

    private Message.Builder parse(Message.Builder b, JSONObject o) throws Exception {
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String k = keys.next();
            FieldDescriptor f = b.getDescriptorForType().findFieldByName(k);
            if (f == null)
                continue; // one of the store's own keys
            if (f.isRepeated()) {
                JSONArray arr = o.getJSONArray(k);
                for (int i = 0; i < arr.length(); i++)
                    b.addRepeatedField(f, value(b, f, arr.get(i)));
            } else {
                b.setField(f, value(b, f, o.get(k)));
            }
        }
        return b;
    }

    private Object value(Message.Builder b, FieldDescriptor f, Object v) throws Exception {
        switch (f.getJavaType()) {
            case MESSAGE: return parse(b.newBuilderForField(f), (JSONObject) v).build();
            case ENUM: return f.getEnumType().findValueByNumber(((Number) v).intValue());
            case INT: return ((Number) v).intValue();
            case LONG: return ((Number) v).longValue();
            case DOUBLE: return ((Number) v).doubleValue();
            case BOOLEAN: return v;
            default: return v.toString().replace("{base}", base);
        }
    }

    private List<Item> items(JSONArray arr, String key, String owner, String time, Message proto) throws Exception {
        List<Item> list = new ArrayList<Item>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            list.add(new Item(o.optInt(key), o.optInt(owner), o.optLong(time), parse(proto.newBuilderForType(), o).build()));
        }
        Collections.sort(list, new Comparator<Item>() {
            public int compare(Item x, Item y) {
                return Long.compare(y.time, x.time); // newest first
            }
        });
        return list;
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // a new post's time: now, but after the post made before it, so pages never split a second
    private long stamp() {
        return lastStamp = Math.max(now(), lastStamp + 1);
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    static CSProto.eCommRet ret(boolean ok) {
        return ok ? CSProto.eCommRet.Succ : CSProto.eCommRet.Fail;
    }

    private Account addAccount(int thirdType, String login, String password, CSProto.StForumUser.Builder user) {
        Account a = new Account();
        a.thirdType = thirdType;
        a.login = login;
        a.password = password;
        a.user = user;
        accounts.add(a);
        return a;
    }

    private Account newAccount(int thirdType, String login, String password, String name) {
        int uid = 0;
        for (Account a : accounts)
            uid = Math.max(uid, a.user.getUserId());
        return addAccount(thirdType, login, password, CSProto.StForumUser.newBuilder().setUserId(uid + 1)
                .setUserName(name).setGoldCoins(newUserCoins));
    }

    private Account find(int thirdType, String login) {
        for (Account a : accounts)
            if (a.thirdType == thirdType && a.login.equals(login))
                return a;
        return null;
    }

    Account account(int uid) {
        for (Account a : accounts)
            if (a.user.getUserId() == uid)
                return a;
        return null;
    }

    private int me() {
        return current.user.getUserId();
    }

    // the user's current record; relations as seen by the signed-in user
    private CSProto.StForumUser userOf(int uid) {
        Account a = account(uid);
        if (a == null)
            return CSProto.StForumUser.newBuilder().setUserId(uid).build();
        CSProto.eRelation r = uid == me() ? CSProto.eRelation.E_Relation_Self
                : a.follows.contains(me()) ? CSProto.eRelation.E_Relation_Fans : CSProto.eRelation.E_Relation_None;
        return a.user.clone().setRelations(r).build();
    }

    CSProto.FamilyStruct family(int gameId) {
        for (CSProto.FamilyStruct f : families)
            if (f.getGameId() == gameId)
                return f;
        return null;
    }

    JSONObject article(String id) {
        for (JSONObject a : articles)
            if (a.optString("id").equals(id))
                return a;
        return null;
    }

    private List<JSONObject> answers(int fatherId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : articles)
            if (a.optInt("father") == fatherId && a.optString("kind").equals("answer"))
                list.add(a);
        return list;
    }

    // the PAGE items just after top (newer) or before bot (older); no cursor: the newest
    private List<Item> page(List<Item> list, boolean newer, CSProto.PageParam top, CSProto.PageParam bot) {
        List<Item> out = new ArrayList<Item>();
        for (Item it : list)
            if (newer ? top == null || it.time > top.getPos() : bot == null || it.time < bot.getPos())
                out.add(it);
        int from = newer && top != null ? Math.max(0, out.size() - PAGE) : 0;
        return out.subList(from, Math.min(from + PAGE, out.size()));
    }

    // the app replaces both cursors with each page, so they cover what it was sent before and now
    private CSProto.PageParam cursor(List<Item> page, CSProto.PageParam old, boolean top) {
        long pos = old != null ? old.getPos() : top ? Long.MIN_VALUE : Long.MAX_VALUE;
        for (Item it : page)
            pos = top ? Math.max(pos, it.time) : Math.min(pos, it.time);
        return CSProto.PageParam.newBuilder().setPos(pos).build();
    }

    // ---- commands ----

    /** The answer message's bytes for a command's request bytes; null for an unknown command id. */
    public synchronized byte[] answer(int cmd, byte[] body) throws Exception {
        Message sc;
        switch (cmd) {
            case 1: sc = login(CSProto.DefaultLoginCS.parseFrom(body)); break;
            case 64: sc = register(CSProto.RegisterCS.parseFrom(body)); break;
            case 15:
                current = guest;
                sc = CSProto.LogoutSC.newBuilder().setRet(ret(true)).setUserId(me()).build();
                break;
            case 12: sc = CSProto.CommonSC.newBuilder().setRet(ret(current != guest)).build(); break;
            case 5: sc = CSProto.UserActionSC.newBuilder().setRet(ret(true)).build(); break;
            case 35:
                sc = CSProto.VideoUserActionSC.newBuilder().setRet(ret(true))
                        .setAction(CSProto.VideoUserActionCS.parseFrom(body).getAction()).build();
                break;
            case 21: {
                List<Integer> ids = CSProto.GetFamilyCS.parseFrom(body).getGameIdsList();
                CSProto.GetFamilySC.Builder b = CSProto.GetFamilySC.newBuilder().setRet(ret(true));
                for (CSProto.FamilyStruct f : families)
                    if (ids.isEmpty() || ids.contains(f.getGameId()))
                        b.addFamily(f);
                sc = b.build();
                break;
            }
            case 37: {
                int gameId = CSProto.GetGameConfigCS.parseFrom(body).getGameId();
                CSProto.GetGameConfigSC.Builder b = CSProto.GetGameConfigSC.newBuilder().setRet(ret(true)).addAllFlashs(flashs);
                for (CSProto.FamilyStruct f : families)
                    if (f.getGameId() == gameId || current.user.getFollowGameIdsList().contains(f.getGameId()))
                        b.addFamily(f);
                sc = b.build();
                break;
            }
            case 47: sc = post(CSProto.UploadPicToArticleCS.parseFrom(body)); break;
            case 600:
                pics.add(CSProto.UploadPicCS.parseFrom(body).getPicData().toByteArray());
                sc = CSProto.UploadPicSC.newBuilder().setRet(ret(true)).setPicUrl(base + "/pic/" + (pics.size() - 1)).build();
                break;
            case 40:
                reports.add(CSProto.FeedBackCS.parseFrom(body));
                sc = CSProto.CommonSC.newBuilder().setRet(ret(true)).build();
                break;
            case 308:
                reports.add(CSProto.PlatClientTjCS.parseFrom(body));
                sc = CSProto.PlatClientTjSC.newBuilder().setRet(ret(true)).build();
                break;
            case 76: sc = buy(CSProto.CreateOrderCS.parseFrom(body)); break;
            case 75: sc = orderList(CSProto.GetOrderListByWayCS.parseFrom(body)); break;
            case 77: {
                String id = CSProto.ChangeGoodsTradeStatusCS.parseFrom(body).getOrderId();
                boolean done = false; // the server's orders are all traded
                for (Item it : orders)
                    done |= ((CSProto.OrderStruct) it.msg).getOrderId().equals(id);
                sc = CSProto.ChangeGoodsTradeStatusSC.newBuilder().setRet(ret(done)).setOrderId(id).build();
                break;
            }
            case 300: sc = recommend(CSProto.GetRecommendDataCS.parseFrom(body)); break;
            case 301: sc = feeds(CSProto.GetFeedDataCS.parseFrom(body)); break;
            case 303: sc = CSProto.PlatFollowUserSC.newBuilder().setRet(ret(follow(CSProto.PlatFollowUserCS.parseFrom(body)))).build(); break;
            case 307: {
                CSProto.PlatSyncFollowCS cs = CSProto.PlatSyncFollowCS.parseFrom(body);
                if (cs.getBUpload())
                    current.user.clearFollowGameIds().addAllFollowGameIds(cs.getFollowGameIdsList());
                sc = CSProto.PlatSyncFollowSC.newBuilder().setRet(ret(true))
                        .addAllServerFollowGameIds(current.user.getFollowGameIdsList()).build();
                break;
            }
            case 317: sc = messagePage(CSProto.GetMessageCenterCS.parseFrom(body)); break;
            case 318: {
                CSProto.GoodsStruct.Builder g = goods.get(CSProto.GetGoodsDetailCS.parseFrom(body).getGoodsId());
                CSProto.GetGoodsDetailSC.Builder b = CSProto.GetGoodsDetailSC.newBuilder().setRet(ret(g != null));
                if (g != null)
                    b.setInfo(g.clone().setBuyTimes(buyTimes(g.getGoodsId())));
                sc = b.build();
                break;
            }
            case 319:
                marks.put("seen" + CSProto.ClearTabCS.parseFrom(body).getTabId().getNumber() + ":" + me(), now());
                sc = CSProto.CommonSC.newBuilder().setRet(ret(true)).build();
                break;
            case 322: {
                CSProto.DelMessageCenterItemCS cs = CSProto.DelMessageCenterItemCS.parseFrom(body);
                CSProto.DelMessageCenterItemSC.Builder b = CSProto.DelMessageCenterItemSC.newBuilder();
                for (Iterator<Item> i = messages.iterator(); i.hasNext(); ) {
                    Item it = i.next();
                    String id = ((CSProto.MessageCenter) it.msg).getMessageId();
                    if (it.owner == me() && it.key == cs.getType().getNumber() && cs.getMessageIdsList().contains(id)) {
                        i.remove();
                        b.addMessageIds(id);
                    }
                }
                sc = b.setRet(ret(b.getMessageIdsCount() > 0)).build();
                break;
            }
            default:
                return null;
        }
        return sc.toByteArray();
    }

    // cmd 1: automatic (guest), Wanba account (token = account, openId = password MD5) or QQ/Sina
    private CSProto.DefaultLoginSC login(CSProto.DefaultLoginCS cs) {
        if (!cs.hasThirdUserInfo())
            return signIn(guest, CSProto.eCommRet.SuccNewUser, null);
        CSProto.ThirdUserInfo t = cs.getThirdUserInfo();
        int type = t.getType().getNumber();
        if (type == 3) {
            Account a = find(3, t.getToken());
            if (a == null)
                return refuse(CSProto.eCommRet.UserNotExist);
            if (!a.password.equals(t.getOpenId()))
                return refuse(CSProto.eCommRet.PasswordError);
            return signIn(a, CSProto.eCommRet.Succ, t);
        }
        String provider = type == 2 ? "qq" : "sina";
        String[] issued = tokens.get(t.getToken());
        if (issued == null || !issued[0].equals(provider) || !issued[1].equals(t.getOpenId()))
            return refuse(CSProto.eCommRet.UserNotExist);
        Account a = find(type, t.getOpenId());
        if (a == null)
            a = newAccount(type, t.getOpenId(), "", oauthUsers.optJSONObject(provider).optString("userName"));
        return signIn(a, CSProto.eCommRet.Succ, t);
    }

    // cmd 64: a new Wanba account, signed in
    private CSProto.DefaultLoginSC register(CSProto.RegisterCS cs) {
        String login = cs.getAccount();
        if (!login.matches("[A-Za-z0-9@._-]+") || cs.getPassword().isEmpty())
            return refuse(CSProto.eCommRet.IllegalChar);
        if (find(3, login) != null)
            return refuse(CSProto.eCommRet.AccountExist);
        Account a = newAccount(3, login, cs.getPassword(), login.split("@")[0]);
        return signIn(a, CSProto.eCommRet.Succ, CSProto.ThirdUserInfo.newBuilder()
                .setType(CSProto.eThirdType.Account_WanBa).setToken(login).setOpenId(cs.getPassword()).build());
    }

    private CSProto.DefaultLoginSC refuse(CSProto.eCommRet ret) {
        return CSProto.DefaultLoginSC.newBuilder().setRet(ret).build();
    }

    private CSProto.DefaultLoginSC signIn(Account a, CSProto.eCommRet ret, CSProto.ThirdUserInfo third) {
        current = a;
        CSProto.UserInfo.Builder info = CSProto.UserInfo.newBuilder().setForumUserInfo(a.user);
        if (third != null)
            info.setThirdUserInfo(third);
        return CSProto.DefaultLoginSC.newBuilder().setRet(ret).setUserId(me()).setUserInfo(info).addAllAds(ads)
                .setUpgradeUrl(upgrade.optString("upgradeUrl").replace("{base}", base))
                .setUpgradeContent(upgrade.optString("upgradeContent")).build();
    }

    // cmd 303: follow or unfollow a user
    private boolean follow(CSProto.PlatFollowUserCS cs) {
        Account a = account(cs.getUserId());
        if (current == guest || a == null || a == current)
            return false;
        if (!cs.getBFollow())
            current.follows.remove(cs.getUserId());
        else
            current.follows.add(cs.getUserId());
        return true;
    }

    // cmd 47: a new post (or an edit of the user's own); an answer goes under its question
    private CSProto.UploadPicToArticleSC post(CSProto.UploadPicToArticleCS cs) throws Exception {
        CSProto.UploadPicToArticleSC.Builder sc = CSProto.UploadPicToArticleSC.newBuilder().setRet(ret(false))
                .setPostType(cs.getPostType()).setFatherArticleId(cs.getFatherArticleId());
        if (current == guest)
            return sc.build();
        JSONObject art = article(String.valueOf(cs.getArticleId()));
        boolean isNew = art == null || art.optInt("userId") != me();
        boolean answer = cs.getPostType() == CSProto.ePostType.E_PostType_Answer;
        String text = answer ? cs.getContent() : cs.getTitle();
        if (isNew) {
            art = new JSONObject().put("id", ++seq).put("userId", me());
            articles.add(art);
            feeds.add(0, new Item(cs.getGameId(), me(), stamp(), CSProto.FeedStruct.newBuilder().setIntVal(me())
                    .setContent(text).build()));
        }
        art.put("kind", answer ? "answer" : "original").put("gameId", cs.getGameId()).put("title", cs.getTitle())
                .put("content", cs.getContent()).put("father", cs.getFatherArticleId());
        int position = answer ? answers(cs.getFatherArticleId()).size() : 0;
        return sc.setRet(ret(true)).setArticleId(art.optInt("id")).setPosition(position).build();
    }

    private int buyTimes(int goodsId) {
        int n = 0;
        for (Item it : orders)
            if (it.key == goodsId && it.owner == me())
                n++;
        return n;
    }

    // cmd 76: goods are bought while in stock, egg goods with the user's gold coins (money goods are
    // paid before the order is sent)
    private CSProto.CreateOrderSC buy(CSProto.CreateOrderCS cs) {
        CSProto.GoodsStruct.Builder g = goods.get(cs.getGoodsId());
        boolean egg = g != null && g.getGoodsType() == CSProto.eGoodsType.ENUM_GOODS_TYPE_EGG;
        if (g == null || current == guest || g.getRemainNum() <= 0
                || egg && current.user.getGoldCoins() < g.getCurrentPrice())
            return CSProto.CreateOrderSC.newBuilder().setRet(ret(false)).build();
        if (egg)
            current.user.setGoldCoins(current.user.getGoldCoins() - (int) g.getCurrentPrice());
        g.setRemainNum(g.getRemainNum() - 1);
        CSProto.OrderStruct o = CSProto.OrderStruct.newBuilder().setOrderId("o" + (++seq))
                .setUserName(current.user.getUserName()).setPrice(g.getCurrentPrice()).setTradeTime(now()).build();
        orders.add(0, new Item(g.getGoodsId(), me(), now(), o));
        return CSProto.CreateOrderSC.newBuilder().setRet(ret(true)).setOrder(o).build();
    }

    // cmd 75: page pageNum (from 0) of a goods' orders (all traded), newest first
    private CSProto.GetOrderListByWaySC orderList(CSProto.GetOrderListByWayCS cs) {
        List<Item> list = new ArrayList<Item>();
        for (Item it : orders)
            if (it.key == cs.getGoodsId())
                list.add(it);
        int size = cs.getPageSize() > 0 ? cs.getPageSize() : 20;
        int from = Math.min(cs.getPageNum() * size, list.size());
        CSProto.GetOrderListByWaySC.Builder sc = CSProto.GetOrderListByWaySC.newBuilder().setRet(ret(true))
                .setCurrentPageNum(cs.getPageNum()).setTotalPageNum((list.size() + size - 1) / size);
        for (Item it : list.subList(from, Math.min(from + size, list.size())))
            sc.addOrders(((CSProto.OrderStruct) it.msg).toBuilder().setUserName(userOf(it.owner).getUserName()));
        return sc.build();
    }

    // cmd 300: the game's recommend rows (a recommended user with his current record), ads, flashes
    private CSProto.GetRecommendDataSC recommend(CSProto.GetRecommendDataCS cs) {
        CSProto.GetRecommendDataSC.Builder sc = CSProto.GetRecommendDataSC.newBuilder().setRet(ret(true))
                .setRefreshTime(refreshTime).addAllAds(ads).addAllFlashs(flashs);
        for (Item it : recommend) {
            CSProto.RecommendStruct r = (CSProto.RecommendStruct) it.msg;
            if (it.key != cs.getGameId())
                continue;
            if (r.getActionType() == CSProto.eRecommendType.E_Recommend_User)
                r = r.toBuilder().setUserInfo(userOf(r.getIntVal())).build();
            sc.addRecommendData(r);
        }
        return sc.build();
    }

    // cmd 301: a page of the game's feeds
    private CSProto.GetFeedDataSC feeds(CSProto.GetFeedDataCS cs) {
        List<Item> list = new ArrayList<Item>();
        for (Item it : feeds)
            if (it.key == cs.getGameId())
                list.add(it);
        CSProto.PageParam top = cs.hasTopPageParam() ? cs.getTopPageParam() : null;
        CSProto.PageParam bot = cs.hasBotPageParam() ? cs.getBotPageParam() : null;
        List<Item> page = page(list, cs.getBGetNewerPage(), top, bot);
        CSProto.GetFeedDataSC.Builder sc = CSProto.GetFeedDataSC.newBuilder().setRet(ret(true))
                .setBGetNewerPage(cs.getBGetNewerPage()).setTopPageParam(cursor(page, top, true))
                .setBotPageParam(cursor(page, bot, false));
        for (Item it : page)
            sc.addFeedData(((CSProto.FeedStruct) it.msg).toBuilder().setUserInfo(userOf(it.owner)));
        return sc.build();
    }

    // cmd 317: a page of the user's messages of a type
    private CSProto.GetMessageCenterSC messagePage(CSProto.GetMessageCenterCS cs) {
        List<Item> list = new ArrayList<Item>();
        for (Item it : messages)
            if (it.key == cs.getType().getNumber() && it.owner == me())
                list.add(it);
        CSProto.PageParam top = cs.hasTopPageParam() ? cs.getTopPageParam() : null;
        CSProto.PageParam bot = cs.hasBotPageParam() ? cs.getBotPageParam() : null;
        List<Item> page = page(list, cs.getBGetNewerPage(), top, bot);
        CSProto.GetMessageCenterSC.Builder sc = CSProto.GetMessageCenterSC.newBuilder().setRet(ret(true))
                .setType(cs.getType()).setBGetNewerPage(cs.getBGetNewerPage())
                .setTopPageParam(cursor(page, top, true)).setBotPageParam(cursor(page, bot, false));
        for (Item it : page) {
            CSProto.MessageCenter m = (CSProto.MessageCenter) it.msg;
            if (m.hasUserInfo())
                m = m.toBuilder().setUserInfo(userOf(m.getUserInfo().getUserId())).build();
            sc.addMessageCenterInfo(m);
        }
        return sc.build();
    }

    // ---- pages for PluginHostActivity: /page/<kind>/<id> ----

    /** A small HTML page of the store's data, or null when there is no such thing; q: the query. */
    public synchronized String page(String kind, String id, Map<String, String> q) {
        String title;
        StringBuilder b = new StringBuilder();
        if (KINDS.indexOf(kind) > 0) {
            JSONObject a = article(id);
            if (a == null)
                return null;
            title = a.optString("title");
            b.append(p("by " + userOf(a.optInt("userId")).getUserName())).append(p(a.optString("content")));
            for (JSONObject ans : answers(a.optInt("id")))
                b.append(p(userOf(ans.optInt("userId")).getUserName() + ": " + ans.optString("content")));
        } else {
            int n;
            try {
                n = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                return null;
            }
            CSProto.FamilyStruct f = family(n);
            if (kind.equals("grouplist")) {
                CSProto.FamilyStruct game = family(Integer.parseInt(q.getOrDefault("game", "0")));
                if (game == null)
                    return null;
                title = q.getOrDefault("title", game.getGameName());
                for (CSProto.GroupStruct g : game.getGroupsList())
                    if (g.getGroupType() == n)
                        b.append(p(g.getGroupName()));
            } else if (f == null) {
                return null;
            } else {
                title = f.getGameName();
                if (kind.equals("detail") || kind.equals("group")) {
                    if (kind.equals("detail"))
                        b.append(p(f.getGameIdentifier())).append(p(f.getGameDownloadUrl()));
                    for (CSProto.GroupStruct g : f.getGroupsList())
                        b.append(p(g.getGroupName()));
                } else if (kind.equals("forum")) {
                    for (JSONObject a : articles)
                        if (a.optInt("gameId") == n && KINDS.indexOf(a.optString("kind")) > 0)
                            b.append("<p><a href=\"" + base + "/page/" + a.optString("kind") + "/" + a.optString("id") + "\">"
                                    + esc(a.optString("title")) + "</a></p>");
                } else if (kind.equals("members")) {
                    for (Account a : accounts)
                        if (a.user.getFollowGameIdsList().contains(n))
                            b.append(p(a.user.getUserName()));
                } else if (kind.equals("groupchat")) {
                    for (Item it : feeds)
                        if (it.key == n)
                            b.append(p(userOf(it.owner).getUserName() + ": " + ((CSProto.FeedStruct) it.msg).getContent()));
                } else {
                    return null;
                }
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + b + "</body></html>";
    }

    private static String p(String text) {
        return "<p>" + esc(text) + "</p>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- pictures and the QQ/Sina sign-in stand-in ----

    synchronized byte[] pic(int n) {
        return n >= 0 && n < pics.size() ? pics.get(n) : null;
    }

    synchronized String newCode(String provider) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, provider);
        return code;
    }

    // a code (good once) for a token: {token, openid}, or null
    synchronized String[] token(String provider, String code, String clientId) {
        // Only the code and its provider are checked here; the client id is stored unchecked, and
        // the client secret and redirect_uri that QQ and Sina require at this step are never asked
        // for.
        if (code == null || !provider.equals(codes.remove(code)))
            return null;
        String openid = oauthUsers.optJSONObject(provider).optString("openid");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[] {provider, openid, clientId});
        return new String[] {token, openid};
    }

    // provider, openid and client id of a token, or null
    synchronized String[] tokenInfo(String token) {
        // Tokens here never expire, though the token answer gave expires_in, while the providers'
        // tokens stop working after that time.
        return token == null ? null : tokens.get(token);
    }
}
