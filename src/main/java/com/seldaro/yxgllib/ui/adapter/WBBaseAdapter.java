/*
 * Adds a raw dataList to the skinned base. showPage replaces or extends it and notifies the list,
 * and getItem guards the index. Subclasses still supply getCount, getItemId and getView, and pass
 * each row through registerView.
 */
package com.seldaro.yxgllib.ui.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** List adapter over dataList, with the skin applied to every row it hands out. */
public abstract class WBBaseAdapter extends SkinSupportAdapter {
    protected List dataList = new ArrayList();

    public WBBaseAdapter(Context context) {
        super(context);
    }

    /**
     * Shows a page of items: a newer page (the server's first page, or the cache of it) replaces the
     * list, an older page is added at its end.
     */
    public void showPage(List list, boolean newer) {
        if (newer) {
            dataList.clear();
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /** The item at position, null outside the list (header and footer rows). */
    @Override
    public Object getItem(int position) {
        // With 5 items, position -1 or 5 gives null instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    /** Called with every row getView returns. */
    protected void registerView(View view) {
        applySkin(view);
    }
}
