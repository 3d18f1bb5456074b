/*
 * An adapter over OrderStruct rows, each drawn as a single TextView holding the buyer name, trade
 * time and price. The price format depends on goodsType, which can change after construction; both
 * setGoodsType and setData make the list redraw. Pages accumulate unless setData is asked to clear
 * first.
 */
package com.seldaro.yxgllib.ui.adapter;

import CSProtocol.CSProto;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldaro.yxgllib.R;

import java.util.ArrayList;
import java.util.List;

// The deal records of a goods: buyer, time and price (money or eggs by the goods type).
public class DealRecordListAdapter extends BaseAdapter
{
    private Context context;
    private CSProto.eGoodsType goodsType;
    private List<CSProto.OrderStruct> orders = new ArrayList<CSProto.OrderStruct>();

    public DealRecordListAdapter(Context context, CSProto.eGoodsType goodsType)
    {
        this.context = context;
        this.goodsType = goodsType;
    }

    // the goods type, once the goods detail says it
    public void setGoodsType(CSProto.eGoodsType goodsType)
    {
        this.goodsType = goodsType;
        notifyDataSetChanged();
    }

    // clear: the list is a first page and replaces the rows, else it is added
    public void setData(List list, boolean clear)
    {
        // The list is raw, so its elements must be OrderStruct; anything else fails with a
        // ClassCastException in getView.
        if (clear)
        {
            orders.clear();
        }
        orders.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return orders.size();
    }

    @Override
    public Object getItem(int position)
    {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CSProto.OrderStruct order = orders.get(position);
        // The RMB type formats the price with the price string resource. Any other type, null
        // included, shows the egg label followed by the price cast to int, so 12.9 shows as 12.
        String price = goodsType == CSProto.eGoodsType.ENUM_GOODS_TYPE_RMB
                ? context.getString(R.string.mine_order_adapter_good_price, order.getPrice())
                : context.getString(R.string.commodity_detail_wanbaegg_price) + (int) order.getPrice();
        // convertView is reused only when it is a TextView; otherwise a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12dp in pixels: at density 2.0 that is 24 px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // The trade time is in seconds and is multiplied by 1000 because DateFormat.format takes
        // milliseconds.
        view.setText(order.getUserName() + "  "
                + DateFormat.format("yyyy-MM-dd HH:mm", order.getTradeTime() * 1000) + "  " + price);
        return view;
    }
}
