/*
 * A single-row adapter that shows text in a padded TextView. setText and setTextSelectable each
 * trigger a redraw, and getView applies both on every bind, so a reused view follows the latest
 * values.
 */
package com.seldaro.yxgllib.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

// One row of text (a goods description or contact text); when selectable, its text can be
// selected and copied.
public class DescTextAdapter extends BaseAdapter
{
    private Context context;
    private String text;
    private boolean selectable;

    public DescTextAdapter(Context context)
    {
        this.context = context;
    }

    public void setText(String text)
    {
        this.text = text;
        notifyDataSetChanged();
    }

    public void setTextSelectable(boolean selectable)
    {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // There is always one row, even before setText; that row shows empty while the text is
        // null.
        return 1;
    }

    @Override
    public Object getItem(int position)
    {
        return text;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        // Set on every bind so a reused view never keeps an older selectable state.
        view.setTextIsSelectable(selectable);
        return view;
    }
}
