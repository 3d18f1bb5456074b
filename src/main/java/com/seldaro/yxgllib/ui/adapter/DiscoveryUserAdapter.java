/*
 * An adapter over StForumUser rows, each built in code as a LinearLayout with a 48dp avatar loaded
 * by ImageLoader and the user's name. setData replaces the whole list. The listener from
 * setOnUserClickListener is attached to every row with the user as its tag, so a click handler
 * reads the user from the clicked view's tag.
 */
package com.seldaro.yxgllib.ui.adapter;

import CSProtocol.CSProto;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldaro.yxgllib.ui.fragment.DiscoveryUserFragment;

import java.util.ArrayList;
import java.util.List;

// Lists users (avatar and name); a tap on a row goes to the user click listener with the row's user as tag.
public class DiscoveryUserAdapter extends BaseAdapter
{
    private DiscoveryUserFragment fragment;
    private List<CSProto.StForumUser> users = new ArrayList<CSProto.StForumUser>();
    private View.OnClickListener userClickListener;

    public DiscoveryUserAdapter(DiscoveryUserFragment fragment)
    {
        this.fragment = fragment;
    }

    public void setOnUserClickListener(View.OnClickListener listener)
    {
        userClickListener = listener;
    }

    public void setData(List list)
    {
        users.clear();
        users.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return users.size();
    }

    @Override
    public Object getItem(int position)
    {
        return users.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The context is taken from the fragment at bind time, so the fragment must be attached
        // while the list draws.
        Context context = fragment.getContext();
        // 48dp in pixels; at density 3.0 that is 144 px, and a quarter of it (12dp, 36 px) is used
        // as padding.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        // convertView is ignored, so every bind builds a new row.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(size / 4, size / 4, size / 4, size / 4);
        ImageView avatar = new ImageView(context);
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setPadding(size / 4, 0, 0, 0);
        row.addView(name);

        CSProto.StForumUser user = users.get(position);
        ImageLoader.getInstance().displayImage(user.getUserHeadPic(), avatar);
        name.setText(user.getUserName());
        row.setTag(user);
        // Rows bound before setOnUserClickListener keep the old listener until they are redrawn.
        row.setOnClickListener(userClickListener);
        return row;
    }
}
