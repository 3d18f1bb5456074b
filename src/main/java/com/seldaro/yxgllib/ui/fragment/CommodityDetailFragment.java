/*
 * Shows one goods item: a header with its picture, name and either a money price or an egg price
 * with stock, then a list that switches between description text, pages of successful deal records
 * and contact text, plus a buy button. The goods data comes either from a serialized GoodsStruct
 * in the arguments or, when need_get_goods_info is set, from a goods-detail request whose reply
 * builds the content and starts the deal-record request. readArguments must run before initViews,
 * because initViews branches on needGoodsInfo and goodsInfo. After a purchase, the app-wide 1014
 * event lowers the local stock and raises the buy count, so the button changes without a refetch.
 */
package com.seldaro.yxgllib.ui.fragment;

import CSProtocol.CSProto;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.adapter.DealRecordListAdapter;
import com.seldaro.yxgllib.ui.adapter.DescTextAdapter;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.PullMode;
import unnamed.MsgCenterRequester;
import unnamed.AppContext;
import unnamed.Refreshable;
import unnamed.LoginManager;
import unnamed.BaseFragment;
import unnamed.ExplanationClickListener;
import unnamed.RecordClickListener;
import unnamed.ContactClickListener;
import unnamed.DialogPositiveListener;
import unnamed.DialogNegativeListener;
import unnamed.LoginCallback;
import unnamed.ConfirmDialog;
import unnamed.HandlerListener;
import unnamed.LoginLauncher;

public class CommodityDetailFragment extends BaseFragment implements Refreshable,
        View.OnClickListener, HandlerListener {

    private MessagePage messagePage;
    private DescTextAdapter summaryAdapter, contactAdapter;
    private DealRecordListAdapter dealRecordAdapter;
    private ImageView commodityImage;
    private ImageView belowline1, belowline2, belowline3;
    private TextView commodityName, commodityPrice, exCommodityPrice, explanationView,
            recordView, contactView;
    private TextView wanbaeggNumView, stockView, eggNumView, stockNumView;
    private TextView buyButton;
    private LayoutInflater inflater;
    private View lineView;
    private ImageView backButton;

    /**
     * Next deal-record page to request. Reset to 0 on refresh and after a detail reply; the
     * order-list reply moves it one past the page it received.
     */
    private int pageNum = 0;
    /**
     * Set from each order-list reply and handed to messagePage.finishLoad.
     */
    private boolean hasMore = false;
    private boolean unusedFlag = true;

    private String goodsName;
    private double currentPrice;
    private double originalPrice;
    private String summary;
    private String contactText;
    private List picUrls;
    private int goodsId;
    /**
     * Source of the goods record. The name, price, summary, contact and picture fields above are
     * copied from it when it is set, but onStockUpdated changes stock and buy count only here.
     */
    private CSProto.GoodsStruct goodsInfo;
    /**
     * Active tab, 1 to 3 as in selectTab; the order-list reply checks it against 2.
     */
    private int pageType = 1;
    /**
     * -1 until the arguments or the detail reply supply a game; onClick sends its analytics event
     * only when it is set.
     */
    private int gameId = -1;

    /**
     * Stays true when there are no arguments; when true, the header and content are built only
     * after the detail reply arrives.
     */
    private boolean needGoodsInfo = true;

    /**
     * Inflates the header and starts it on the description tab (description tab disabled, first
     * underline shown), matching summaryAdapter being the first adapter. Goods are bound here only
     * when they came from the arguments; in the other path bindGoodsInfo is called after
     * setupContent.
     */
    private View createHeaderView() {
        View headerView = inflater.inflate(R.layout.commoditydetail_headerview, null);
        commodityImage = (ImageView) headerView.findViewById(R.id.commodityImage);
        commodityName = (TextView) headerView.findViewById(R.id.commodityName);
        commodityPrice = (TextView) headerView.findViewById(R.id.commodityPrice);
        exCommodityPrice = (TextView) headerView.findViewById(R.id.exCommodityPrice);
        explanationView = (TextView) headerView.findViewById(R.id.explanation);
        belowline1 = (ImageView) headerView.findViewById(R.id.belowline1);
        belowline2 = (ImageView) headerView.findViewById(R.id.belowline2);
        belowline3 = (ImageView) headerView.findViewById(R.id.belowline3);
        wanbaeggNumView = (TextView) headerView.findViewById(R.id.wanbaeggNum);
        stockView = (TextView) headerView.findViewById(R.id.stock);
        eggNumView = (TextView) headerView.findViewById(R.id.eggNum);
        stockNumView = (TextView) headerView.findViewById(R.id.stockNum);

        explanationView.setEnabled(false);
        belowline1.setVisibility(View.VISIBLE);

        recordView = (TextView) headerView.findViewById(R.id.record);
        contactView = (TextView) headerView.findViewById(R.id.contact);

        if (!needGoodsInfo) {
            bindGoodsInfo();
        }

        return headerView;
    }

    // The header tabs' click listeners: 1 description, 2 deal records, 3 contact text.
    public static void selectTab(CommodityDetailFragment instance, int type) {
        // The active tab is disabled and the others enabled, only its underline shows, and the
        // list adapter is swapped. For example type 2 disables the record tab, shows belowline2
        // and uses dealRecordAdapter. Any type other than 1 or 2 picks the contact adapter.
        instance.pageType = type;
        instance.explanationView.setEnabled(type != 1);
        instance.recordView.setEnabled(type != 2);
        instance.contactView.setEnabled(type != 3);
        instance.belowline1.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        instance.belowline2.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
        instance.belowline3.setVisibility(type == 3 ? View.VISIBLE : View.INVISIBLE);
        instance.messagePage.setAdapter(type == 1 ? instance.summaryAdapter
                : type == 2 ? instance.dealRecordAdapter : instance.contactAdapter);
    }

    // The purchase confirmation and login callbacks' way in to startPurchase.
    public static void startPurchase(CommodityDetailFragment instance) {
        instance.startPurchase();
    }

    private void setPageType(int pageType) {
    }

    private void bindGoodsInfo() {
        // Only the first picture URL is shown; with an empty list an empty string is passed
        // instead of indexing the list.
        ImageLoader.getInstance().displayImage(picUrls.isEmpty() ? "" : (String) picUrls.get(0), commodityImage);
        commodityName.setText(goodsName);
        // 0: paid with money, 1: paid with eggs
        if (goodsInfo.getGoodsType().getNumber() == 0) {
            commodityPrice.setVisibility(View.VISIBLE);
            exCommodityPrice.setVisibility(View.VISIBLE);
            wanbaeggNumView.setVisibility(View.GONE);
            stockView.setVisibility(View.GONE);
            eggNumView.setVisibility(View.GONE);
            stockNumView.setVisibility(View.GONE);
            // Money goods show the current price and the struck-through original price, and hide
            // the four egg and stock views.
            commodityPrice.setText(String.format(getString(R.string.mine_order_adapter_good_price,
                    currentPrice)));
            exCommodityPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The double is appended as is, so an original price of 99 shows as the resource text
            // followed by "99.0".
            exCommodityPrice.setText(getResources()
                    .getString(R.string.shop_orginal_price) + originalPrice);
        } else if (goodsInfo.getGoodsType().getNumber() == 1) {
            commodityPrice.setVisibility(View.GONE);
            exCommodityPrice.setVisibility(View.GONE);
            wanbaeggNumView.setVisibility(View.VISIBLE);
            stockView.setVisibility(View.VISIBLE);
            eggNumView.setVisibility(View.VISIBLE);
            stockNumView.setVisibility(View.VISIBLE);
            wanbaeggNumView.setText(R.string.commodity_detail_wanbaegg_price);
            stockView.setText(R.string.commodity_detail_goods_stock);
            // The egg price is cut to an int, so a current price of 12.9 shows "12".
            eggNumView.setText(String.valueOf((int) currentPrice));
            // When the total amount is 0 or less, the text reads 0 of 0 and ignores the remaining
            // count.
            if (goodsInfo.getTotalAmount() > 0) {
                stockNumView.setText(Html.fromHtml(String.format(getString(R.string.commodity_detail_goods_stocknum),
                        goodsInfo.getRemainNum(),
                        goodsInfo.getTotalAmount())));
            } else {
                stockNumView.setText(Html.fromHtml(String.format(getString(R.string.commodity_detail_goods_stocknum),
                        0,
                        0)));
            }
        }
    }

    /**
     * Reads the optional game id, then parses the goods record and copies its fields. An
     * all_content_goods_id key overrides the id taken from the record. If parsing fails, the stack
     * trace is printed and the fields keep their earlier values. A missing need_get_goods_info key
     * reads as false.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_game_id")) {
                gameId = bundle.getInt("key_game_id");
            }
            if (bundle.containsKey("goodinfo")) {
                byte[] goodsinfo = bundle.getByteArray("goodinfo");
                try {
                    goodsInfo = CSProto.GoodsStruct.parseFrom(goodsinfo);
                    goodsId = goodsInfo.getGoodsId();
                    goodsName = goodsInfo.getGoodsName();
                    currentPrice = goodsInfo.getCurrentPrice();
                    originalPrice = goodsInfo.getOriginalPrice();
                    summary = goodsInfo.getGoodsSummary();
                    contactText = goodsInfo.getContactText();
                    picUrls = goodsInfo.getGoodsPicUrlsList();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
            if (bundle.containsKey("all_content_goods_id")) {
                goodsId = getArguments().getInt("all_content_goods_id");
            }
            needGoodsInfo = bundle.getBoolean("need_get_goods_info");
        }
    }

    /**
     * Both text adapters must exist before setupContent, which fills them.
     */
    private void initViews() {
        mPageName = "CommodityDetailFragment";

        messagePage = (MessagePage) mRoot.findViewById(R.id.message);
        messagePage.setRefreshMode(PullMode.DISABLED);
        messagePage.setDataSource(this);
        messagePage.setUseEmptyView(false);//不设置emptyview，说明列表为空时，不显示emptyview
        summaryAdapter = new DescTextAdapter(getContext());
        contactAdapter = new DescTextAdapter(getContext());

        buyButton = (TextView) mRoot.findViewById(R.id.buy);
        lineView = mRoot.findViewById(R.id.line);

        // With goods already known, the content is built at once and the deal adapter gets the
        // real goods type. Otherwise it starts with the RMB type, and the detail reply corrects it
        // through setGoodsType.
        if (!needGoodsInfo) {
            setupContent();
            dealRecordAdapter = new DealRecordListAdapter(getContext(), goodsInfo.getGoodsType());
        } else {
            dealRecordAdapter = new DealRecordListAdapter(getContext(), CSProto.eGoodsType.ENUM_GOODS_TYPE_RMB);
        }

        messagePage.setAdapter(summaryAdapter);
        // This fragment is the page's data source, so refresh() decides whether the first request
        // is for goods detail or deal records.
        messagePage.startRefresh();

        backButton = (ImageView) mRoot.findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    /**
     * Adds the header first, so the header views and tab labels exist before they are filled and
     * before click listeners are attached. Description text can't be selected; contact text can,
     * so it can be copied. Money goods always get an enabled buy button, while egg goods depend on
     * stock and buy count.
     */
    private void setupContent() {
        messagePage.addHeaderView(createHeaderView());

        summaryAdapter.setText(summary);
        summaryAdapter.setTextSelectable(false);
        lineView.setVisibility(View.VISIBLE);

        contactAdapter.setText(contactText);
        contactAdapter.setTextSelectable(true);

        if (goodsInfo.getGoodsType().getNumber() == 0) {
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);
            buyButton.setText(R.string.commodity_detail_buy_rmb);
            buyButton.setOnClickListener(this);
        } else if (goodsInfo.getGoodsType().getNumber() == 1) {
            updateBuyButton();
        }

        explanationView.setOnClickListener(new ExplanationClickListener(this));
        recordView.setOnClickListener(new RecordClickListener(this));
        contactView.setOnClickListener(new ContactClickListener(this));
    }

    /**
     * Egg goods: stock 3 and no purchase gives an enabled buy button; stock 0 and no purchase
     * gives a disabled no-stock label. One or more purchases gives a disabled already-bought label
     * whatever the stock. Only the enabled case attaches the click listener.
     */
    private void updateBuyButton() {
        if (goodsInfo.getRemainNum() > 0 && goodsInfo.getBuyTimes() < 1) {
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);
            buyButton.setText(R.string.commodity_detail_buy_wanbadan);
            buyButton.setOnClickListener(this);
        } else if (goodsInfo.getRemainNum() <= 0 && goodsInfo.getBuyTimes() < 1) {
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setEnabled(false);
            buyButton.setText(R.string.commodity_detail_no_stock);
        } else if (goodsInfo.getBuyTimes() >= 1 && goodsInfo.getRemainNum() > 0) {
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setEnabled(false);
            buyButton.setText(R.string.commodity_detail_already_buy);
        } else if (goodsInfo.getBuyTimes() >= 1 && goodsInfo.getRemainNum() <= 0) {
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setEnabled(false);
            buyButton.setText(R.string.commodity_detail_already_buy);
        } else {
            buyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when there is no current user. Money goods go straight to the RMB order with
     * gameId. Egg goods compare the user's gold coins with the price: 50 coins against a price of
     * 80 shows the not-enough toast instead of an order.
     */
    private void startPurchase() {
        if (AppContext.currentUser != null) {
            if (goodsInfo.getGoodsType().getNumber() == 0) {
                LoginLauncher.launchRmbOrder(this, goodsInfo, gameId);
            } else {
                MobclickAgent.onEvent(getContext(), "208", "Buy");
                if (AppContext.currentUser.getForumUserInfo().getGoldCoins() >= goodsInfo.getCurrentPrice()) {
                    LoginLauncher.launchEggOrder(this, goodsInfo);
                } else {
                    Toast.makeText(getContext(), getString(R.string.egg_not_enough),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void onStockUpdated() {
        // The record can't be changed in place, so a copy is built with remaining stock minus one,
        // kept at 0 or more (1 gives 0, 0 stays 0), and buy count plus one. updateBuyButton then
        // shows already bought. This needs the header, since stockNumView is written directly.
        CSProto.GoodsStruct.Builder builder = CSProto.GoodsStruct.newBuilder(goodsInfo);
        int remainNum = goodsInfo.getRemainNum() - 1 >= 0 ? goodsInfo.getRemainNum() - 1 : 0;
        builder.setRemainNum(remainNum);
        builder.setBuyTimes(goodsInfo.getBuyTimes() + 1);
        goodsInfo = builder.build();
        stockNumView.setText(Html.fromHtml(String.format(getString(R.string.commodity_detail_goods_stocknum),
                goodsInfo.getRemainNum(),
                goodsInfo.getTotalAmount())));
        updateBuyButton();
    }

    // 1014: a goods purchase has completed
    private void registerEventListener() {
        // Registered in onCreateView and removed in onDestroyView, so purchase events reach this
        // fragment only while its view exists.
        AppContext.getInstance().getHandler().addListener(1014, this);
    }

    private void unregisterEventListener() {
        AppContext.getInstance().getHandler().removeListener(1014, this);
    }

    /**
     * Asks for the pageNum page of successful trades for this goods item; goodsInfo must already
     * be set for its type.
     */
    @Override
    public boolean loadMore() {
        MsgCenterRequester.requestOrderList(mHandler, goodsId, CSProto.eGoodsTradeStatus.E_GoodsTrade_Status_TradeSucc,
                pageNum, 20, goodsInfo.getGoodsType());
        return true;
    }

    @Override
    public boolean refresh() {
        // While needGoodsInfo holds, each refresh fetches the detail again, and the reply starts
        // the records. Otherwise the records restart at page 0.
        if (needGoodsInfo) {
            MsgCenterRequester.requestGoodsDetail(mHandler, goodsId);
        } else {
            pageNum = 0;
            MsgCenterRequester.requestOrderList(mHandler, goodsId, CSProto.eGoodsTradeStatus.E_GoodsTrade_Status_TradeSucc,
                    pageNum, 20, goodsInfo.getGoodsType());
        }
        return true;
    }

    @Override
    public void handleHttpResponse(Message msg) {
        // A successful message names its request in arg1. A failed one carries the request id as
        // an Integer in obj.
        if (checkNetworkMsg(msg)) {
            // 318: goods detail, 75: order list
            if (msg.arg1 == 318) {
                CSProto.GetGoodsDetailSC sc = (CSProto.GetGoodsDetailSC) msg.obj;
                // Only a ret value of 1 is acted on; anything else leaves the page unchanged.
                if (sc != null && sc.getRet().getNumber() == 1) {
                    goodsInfo = sc.getInfo();
                    // The deal adapter's goods type is updated before the order list is requested.
                    // setupContent runs before bindGoodsInfo because bindGoodsInfo writes to
                    // header views that setupContent creates.
                    dealRecordAdapter.setGoodsType(goodsInfo.getGoodsType());
                    goodsName = sc.getInfo().getGoodsName();
                    currentPrice = sc.getInfo().getCurrentPrice();
                    originalPrice = sc.getInfo().getOriginalPrice();
                    summary = sc.getInfo().getGoodsSummary();
                    contactText = sc.getInfo().getContactText();
                    picUrls = sc.getInfo().getGoodsPicUrlsList();
                    gameId = sc.getInfo().getGameId();
                    pageNum = 0;
                    MsgCenterRequester.requestOrderList(mHandler, goodsId, CSProto.eGoodsTradeStatus.E_GoodsTrade_Status_TradeSucc,
                            pageNum, 20, goodsInfo.getGoodsType());
                    setupContent();
                    bindGoodsInfo();
                }

            } else if (msg.arg1 == 75) {
                CSProto.GetOrderListByWaySC sc = (CSProto.GetOrderListByWaySC) msg.obj;
                if (sc != null && sc.getRet().getNumber() == 1) {
                    List orderList = sc.getOrdersList();
                    // The flag is true only for page 0, so the first page is told apart from later
                    // ones.
                    dealRecordAdapter.setData(orderList, sc.getCurrentPageNum() == 0);
                    pageNum = sc.getCurrentPageNum();
                    int totalPageNum = sc.getTotalPageNum();
                    // No more pages once the page received is the last one or came back empty:
                    // page 2 of 3 gives 2 + 1 == 3, so hasMore is false.
                    hasMore = !(pageNum + 1 == totalPageNum || orderList.size() <= 0);
                    messagePage.finishLoad(hasMore, true);
                    // Moves past the page just received so loadMore asks for the next one:
                    // receiving page 0 makes pageNum 1.
                    if (pageNum < totalPageNum) {
                        pageNum++;
                    }
                    if (pageType != 2) {
                        messagePage.setRefreshMode(PullMode.DISABLED);
                    }
                }
            }

        } else if (msg.obj != null) {
            // A failed detail request shows a network toast. Both failures end the load with
            // hasMore true and the failure flag, so paging can be retried.
            int msgId = (Integer) msg.obj;
            if (msgId == 318) {
                messagePage.finishLoad(true, false);
                Toast.makeText(getContext(), getString(R.string.network_erro),
                        Toast.LENGTH_SHORT).show();
            }
            if (msgId == 75) {
                messagePage.finishLoad(true, false);
            }
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case 1014:
                onStockUpdated();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            getBaseActivity().popFragment();
        }
        if (id == R.id.buy) {
            // Egg goods whose session asks for confirmation open a dialog, and its positive
            // listener reaches startPurchase through the static hook. Otherwise the purchase
            // starts now if logged in, or after login through LoginCallback.
            if (goodsInfo.getGoodsType().getNumber() == 1
                    && AppContext.getInstance().getUserSession().needPurchaseConfirm()) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                confirmDialog.setPositiveListener(new DialogPositiveListener(this));
                confirmDialog.setNegativeListener(new DialogNegativeListener(this, confirmDialog));
                confirmDialog.show();
            } else {
                if (gameId != -1) {
                    MobclickAgent.onEvent(getContext(), "285", "Detail_" + gameId);
                }
                if (LoginManager.getInstance().isLoggedIn()) {
                    startPurchase();
                } else {
                    LoginManager.getInstance().login(new LoginCallback(this),
                            getBaseActivity());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The event listener is registered before the view is inflated and paired with the removal
        // in onDestroyView.
        registerEventListener();
        this.inflater = inflater;
        mRoot = inflater.inflate(R.layout.commoditydetail_layout, container, false);
        applySkin();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventListener();
    }

    @Override
    public void onFragmentDisplayFinished() {
        // Views are set up only once the fragment has finished displaying, and the arguments must
        // be read first because initViews depends on them.
        readArguments();
        initViews();
        applySkin();
        setSwipeToClose(0, R.id.rel_commodity_detail_container);
    }
}
