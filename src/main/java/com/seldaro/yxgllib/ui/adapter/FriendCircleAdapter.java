/*
 * Keeps a list of FeedStruct that grows at the top for newer pages and at the bottom for older
 * ones, and shrinks when removeUser drops one user's feeds. Rows are Row views built in code and
 * reused through convertView. The like label's click hands the row's feed to the
 * AdapterItemClickListener; the listener field is read at click time, so one set later still
 * works.
 */
package com.seldaro.yxgllib.ui.adapter;

import CSProtocol.CSProto;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AdapterItemClickListener;
import unnamed.BaseFragment;

/**
 * Feed rows (CSProto.FeedStruct): the user's name, the text, the picture and a like button. Newer
 * pages go on top, older ones at the end; a feed already shown is not added again.
 */
public class FriendCircleAdapter extends BaseAdapter {

    private final Context context;
    private final List<CSProto.FeedStruct> feeds = new ArrayList<>();
    private AdapterItemClickListener actionListener;

    public FriendCircleAdapter(BaseFragment host) {
        // The context is captured once, so host must be attached when the adapter is made.
        context = host.getContext();
    }

    public void setOnItemActionListener(AdapterItemClickListener listener) {
        actionListener = listener;
    }

    public void addFeeds(List<CSProto.FeedStruct> list, boolean newer) {
        List<CSProto.FeedStruct> added = new ArrayList<>();
        // Only the feeds already stored are checked, using FeedStruct.equals through contains, so
        // two equal feeds inside the same list are both added. For example, if 1 of 3 incoming
        // feeds is already shown, 2 are added.
        for (CSProto.FeedStruct feed : list) {
            if (!feeds.contains(feed))
                added.add(feed);
        }
        // Newer feeds are inserted at index 0 and keep their order: [C, D] plus [A, B] gives [A,
        // B, C, D]. Older feeds are appended.
        feeds.addAll(newer ? 0 : feeds.size(), added);
        notifyDataSetChanged();
    }

    /** Removes the feeds of the user uid (FeedStruct.intVal). */
    public void removeUser(int uid) {
        for (Iterator<CSProto.FeedStruct> it = feeds.iterator(); it.hasNext(); ) {
            // Matches on the feed's intVal, not on its userInfo.
            if (it.next().getIntVal() == uid)
                it.remove();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the list only ever handing back Rows that this adapter made.
        Row row = convertView == null ? new Row(context) : (Row) convertView;
        final CSProto.FeedStruct feed = feeds.get(position);
        row.name.setText(feed.getUserInfo().getUserName());
        row.content.setText(feed.getContent());
        // The picture is hidden when there is no URL and loaded only when one exists; a reused row
        // keeps its previous bitmap, but hidden.
        row.picture.setVisibility(TextUtils.isEmpty(feed.getPicUrl()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(feed.getPicUrl()))
            ImageLoader.getInstance().displayImage(feed.getPicUrl(), row.picture);
        // A new listener is made on every bind and captures this position's feed, so a reused row
        // never reports an earlier feed.
        row.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null)
                    actionListener.onItemAction(feed);
            }
        });
        return row;
    }

    private static class Row extends LinearLayout {
        final TextView name;
        final TextView content;
        final ImageView picture;
        final TextView like;

        Row(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            name = new TextView(context);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            addView(name);
            content = new TextView(context);
            addView(content);
            picture = new ImageView(context);
            picture.setAdjustViewBounds(true);
            // With 12dp padding this caps the picture at 144dp; adjustViewBounds keeps its aspect
            // ratio within that cap.
            picture.setMaxHeight(pad * 12);
            addView(picture);
            like = new TextView(context);
            like.setText("赞");
            like.setPadding(0, pad / 2, pad, 0);
            addView(like);
        }
    }
}
