/*
 * Binds CSProto.StForumArticle posts to item_bbs rows showing poster avatar, question, post count,
 * picture and expert badges, bonus coins and an answer line. getView reuses rows through a
 * BBSViewHolder kept in the row tag, then calls bindHolder to set every view for the article. The
 * list can be replaced with setItems or extended with updateItems, and each path calls
 * notifyDataSetChanged. The host fragment and an optional BBSItemListener are exposed through
 * static getters for the click listeners to use.
 */
package com.seldaro.yxgllib.ui.adapter;

import CSProtocol.CSProto;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BBSItemClickListener;
import unnamed.BBSJingClickListener;
import unnamed.BBSPosterClickListener;
import unnamed.BBSItemListener;
import unnamed.BBSViewHolder;
import unnamed.BaseFragment;

/**
 * 玩吧adapter
 */
public class BBSAdapter extends SkinSupportAdapter {
    private BaseFragment host;
    private List items = new ArrayList();
    private LayoutInflater inflater;
    /**
     * Stays null until setListener is called; this class only stores it for getListener.
     */
    private BBSItemListener listener;


    public BBSAdapter(BaseFragment host) {
        super(host.getContext());
        this.host = host;
        inflater = LayoutInflater.from(host.getContext());
    }

    public CSProto.StForumArticle getArticle(int position) {
        return (CSProto.StForumArticle) items.get(position);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getItems() {
        return  items;
    }

    public void setListener(BBSItemListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list itself, so later updateItems calls add to and clear that same list.
     * A null argument is ignored and keeps the current list.
     */
    public void setItems(List newItems) {
        if (newItems != null) {
            this.items = newItems;
            notifyDataSetChanged();
        }
    }

    /**
     * newItems must be non-null, since addAll throws on null. With reset true, an empty batch
     * leaves no rows.
     */
    public void updateItems(List newItems, boolean reset) {
        if (reset) {
            items.clear();
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BBSViewHolder holder;
        // Only a null convertView is inflated; a reused view is assumed to carry a BBSViewHolder
        // tag.
        if (convertView == null) {
            holder = new BBSViewHolder();
            convertView = inflater.inflate(R.layout.item_bbs, parent, false);

            holder.headView = (HeadView) convertView.findViewById(R.id.headView);
            holder.withPicIcon = (ImageView) convertView.findViewById(R.id.withpic_icon);
            holder.recommendedIcon = (ImageView) convertView.findViewById(R.id.recommended_icon);
            holder.acceptedIcon = (ImageView) convertView.findViewById(R.id.accepted_icon);

            holder.question = (TextView) convertView.findViewById(R.id.question);
            holder.answer = (TextView) convertView.findViewById(R.id.answer);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);

            holder.jingIcon = (ImageView) convertView.findViewById(R.id.jing_icon);
            holder.jing = (TextView) convertView.findViewById(R.id.jing);
            convertView.setTag(holder);
        } else {
            holder = (BBSViewHolder) convertView.getTag();
        }

        CSProto.StForumArticle article = (CSProto.StForumArticle) items.get(position);
        bindHolder(article, holder);

        // 应用当前皮肤
        applySkin(convertView);

        return convertView;
    }

    private void bindHolder(CSProto.StForumArticle article, final BBSViewHolder holder) {
        // A null article leaves the row's views as they were last bound.
        if (article != null) {
            // 头像部分处理
            holder.headView.setOnClickListener(new BBSItemClickListener(this, article));
            holder.headView.bind(article.getPoster(), host);

            holder.question.setText(article.getContent());

            holder.comment.setText(String.valueOf(article.getPostNum()));

            // The picture badge depends on the picture count; the comment text above shows the
            // post count as a plain number.
            if (article.getPicCount() > 0) {
                holder.withPicIcon.setVisibility(View.VISIBLE);
            } else {
                holder.withPicIcon.setVisibility(View.GONE);
            }

            if (article.getBExpertAnswered()) {
                holder.recommendedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.recommendedIcon.setVisibility(View.GONE);
            }

            // A bonus badge and coin text appear only for selected posts with a positive coin
            // count; otherwise both are hidden.
            if(article.getIsSelected()){
                if(article.getBonusCoinNum() > 0 ){


                    holder.jingIcon.setVisibility(View.VISIBLE);
                    holder.jing.setVisibility(View.VISIBLE);
                    String jing = String.format(host.getString(R.string.wanba_egg_jing_get, article.getBonusCoinNum()));
                    holder.jing.setText(jing);
                    holder.jing.setOnClickListener(new BBSJingClickListener(this));
                    holder.jingIcon.setOnClickListener(new BBSPosterClickListener(this));


                }else{
                    holder.jingIcon.setVisibility(View.GONE);
                    holder.jing.setVisibility(View.GONE);
                }

            }else{

                holder.jingIcon.setVisibility(View.GONE);
                holder.jing.setVisibility(View.GONE);
            }

            // The prefix, accepted icon and text color follow solvedId. For example, solvedId 3
            // with last post "A" gives "被采纳：A" in answer_accepted color.
            String text;
            if (article.getSolvedId() == 0) {
                text = "回复：";
                holder.acceptedIcon.setVisibility(View.GONE);
                holder.answer.setTextColor(host.getResources().getColor(R.color.answer_normal));
            } else {
                text = "被采纳：";
                holder.acceptedIcon.setVisibility(View.VISIBLE);
                holder.answer.setTextColor(host.getResources().getColor(R.color.answer_accepted));
            }

            // With no last post, the prompt replaces the prefix, but the accepted icon and color
            // chosen above stay as set.
            if (TextUtils.isEmpty(article.getLastPostContent())) {
                text = "暂无回答，快来抢答吧~";
            } else {
                text += article.getLastPostContent();
            }
            holder.answer.setText(text);
        }


    }

    /**
     * @return the listener
     */
    public static BBSItemListener getListener(BBSAdapter adapter) {
        return adapter.listener;
    }

    /**
     * @return the host
     */
    public static BaseFragment getHost(BBSAdapter adapter) {
        return adapter.host;
    }

}
