/*
 * Robolectric tests of how CommodityDetailFragment shows goods against StandInServer, plus static
 * helpers that BuyGoodsTest imports. goods asks the server store directly for the current goods.
 * show opens the detail from that info or from the id alone and waits until the name is filled.
 * list reaches the deal-record adapter inside the MessagePage. The tests cover price and stock
 * text, disabled buy states, record paging and a failed detail answer.
 */
package com.seldaro.xrvg;

import static org.junit.Assert.*;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import CSProtocol.CSProto;

import com.seldaro.xrvg.ui.MainActivity;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.fragment.CommodityDetailFragment;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** J12: the commodity detail: goods by info or by id, prices, stock, deal records, the buy button. */
@RunWith(RobolectricTestRunner.class)
public class CommodityDetailTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** The goods as the server holds it now (cmd 318). */
    static CSProto.GoodsStruct goods(int id) throws Exception {
        // Calls the store's cmd 318 answer directly with a serialized request and parses the
        // reply. This bypasses the app, so it shows server state rather than what the screen
        // holds.
        return CSProto.GetGoodsDetailSC.parseFrom(StandInServer.store().answer(318,
                CSProto.GetGoodsDetailCS.newBuilder().setGoodsId(id).build().toByteArray())).getInfo();
    }

    /** The detail with goods info, or only the id (info null). */
    static CommodityDetailFragment show(MainActivity a, int id, CSProto.GoodsStruct info) throws Exception {
        Bundle b = new Bundle();
        b.putInt("all_content_goods_id", id);
        // need_get_goods_info is true exactly when no info is passed, which makes the fragment
        // fetch the goods by id.
        b.putBoolean("need_get_goods_info", info == null);
        if (info != null) {
            b.putByteArray("goodinfo", info.toByteArray());
        }
        CommodityDetailFragment f = new CommodityDetailFragment();
        a.showFragment(f, b);
        // A non-empty name shows the goods were bound, either from the bundle or from the fetched
        // answer.
        assertTrue(TestApp.until(() -> f.getView() != null && text(f, R.id.commodityName).length() > 0));
        return f;
    }

    static TextView view(CommodityDetailFragment f, int id) {
        return f.getView().findViewById(id);
    }

    static String text(CommodityDetailFragment f, int id) {
        TextView v = view(f, id);
        // A missing view gives an empty string rather than a null dereference.
        return v == null ? "" : v.getText().toString();
    }

    private static HeaderViewListAdapter list(CommodityDetailFragment f) {
        // Assumes the list is the MessagePage's second child and that its adapter is a
        // HeaderViewListAdapter; a different view structure breaks these casts.
        return (HeaderViewListAdapter) ((ListView) ((MessagePage) f.getView().findViewById(R.id.message))
                .getChildAt(1)).getAdapter();
    }

    @Test
    public void moneyAndEggGoodsShowPricesStockAndDealRecords() throws Exception {
        MainActivity a = BuyGoodsTest.launch();
        CommodityDetailFragment money = show(a, 2, null);
        assertEquals("Season pass", text(money, R.id.commodityName));
        assertEquals("¥6.00", text(money, R.id.commodityPrice));
        assertTrue(text(money, R.id.exCommodityPrice).endsWith("12.0"));
        assertTrue((view(money, R.id.exCommodityPrice).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(view(money, R.id.buy).isEnabled());

        CommodityDetailFragment egg = show(a, 1, goods(1));
        assertEquals(View.GONE, view(egg, R.id.commodityPrice).getVisibility());
        assertEquals("50", text(egg, R.id.eggNum));
        assertEquals("3/10", text(egg, R.id.stockNum));
        assertEquals(a.getString(R.string.commodity_detail_buy_wanbadan), text(egg, R.id.buy));
        view(egg, R.id.record).performClick();
        assertTrue(TestApp.until(() -> list(egg).getWrappedAdapter().getCount() == 2));
        assertTrue(((TextView) list(egg).getView(1, null, null)).getText().toString().startsWith("alice")); // newest
        CommodityDetailFragment byId = show(a, 1, null); // the records take the type of the detail's answer
        view(byId, R.id.record).performClick();
        assertTrue(TestApp.until(() -> list(byId).getWrappedAdapter().getCount() == 2));
        // Records of a detail opened by id must show the egg price label followed by 50, the egg
        // goods' price.
        assertTrue(((TextView) list(byId).getView(1, null, null)).getText().toString()
                .endsWith(a.getString(R.string.commodity_detail_wanbaegg_price) + "50"));
    }

    @Test
    public void buyButtonStatesDealRecordPagesAndAFailedDetail() throws Exception {
        MainActivity a = BuyGoodsTest.launch();
        // Each case holds remaining stock, buy times and the expected button text. No stock with
        // no purchase gives the no-stock text, and any purchase gives already-bought; every case
        // disables the button.
        int[][] cases = {{0, 0, R.string.commodity_detail_no_stock}, {3, 1, R.string.commodity_detail_already_buy},
                {0, 1, R.string.commodity_detail_already_buy}};
        for (int[] c : cases) {
            CommodityDetailFragment f = show(a, 1, goods(1).toBuilder().setRemainNum(c[0]).setBuyTimes(c[1]).build());
            assertEquals(a.getString(c[2]), text(f, R.id.buy));
            assertFalse(view(f, R.id.buy).isEnabled());
        }

        // This only checks that show still finishes when the goods has no picture URLs.
        show(a, 1, goods(1).toBuilder().clearGoodsPicUrls().build()); // no picture: shown all the same
        CommodityDetailFragment f = show(a, 1, goods(1));
        view(f, R.id.record).performClick();
        assertTrue(TestApp.until(() -> list(f).getWrappedAdapter().getCount() == 2));
        // page 0 of 2 (20 rows) replaces the rows, offers more
        CSProto.GetOrderListByWaySC.Builder page = CSProto.GetOrderListByWaySC.newBuilder()
                .setRet(CSProto.eCommRet.Succ).setCurrentPageNum(0).setTotalPageNum(2);
        for (int i = 0; i < 20; i++) {
            page.addOrders(CSProto.OrderStruct.newBuilder().setUserName("u" + i));
        }
        // arg1 75 names the cmd and the built page travels as obj, so the fragment gets the answer
        // without any network call.
        f.handleHttpResponse(Message.obtain(null, 1, 75, 0, page.build()));
        assertEquals(20, list(f).getWrappedAdapter().getCount());
        // The footer is the adapter's last row, and its first child is the load-more text.
        TextView more = (TextView) ((ViewGroup) list(f).getView(list(f).getCount() - 1, null, null)).getChildAt(0);
        assertEquals(View.VISIBLE, more.getVisibility());
        // a tap asks the server for page 1 (empty): the rows stay, no more offered
        more.performClick();
        assertTrue(TestApp.until(() -> more.getVisibility() == View.GONE));
        assertEquals(20, list(f).getWrappedAdapter().getCount());

        // This message for cmd 318 carries no answer, and the fragment must toast the network
        // error string.
        f.handleHttpResponse(Message.obtain(null, 3, 318));
        assertEquals(a.getString(R.string.network_erro), ShadowToast.getTextOfLatestToast());
    }
}
