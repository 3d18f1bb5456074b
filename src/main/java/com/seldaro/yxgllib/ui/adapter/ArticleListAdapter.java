/*
 * Binds a list of CSProto.ArticleInfoStruct entries to recycled item_article rows, filling title,
 * picture or text preview, time, view and comment counts and the author avatar. Rows keep an
 * ArticleViewHolder in their tag, so views are looked up once per inflated row. The host fragment
 * supplies the activity for the inflater and the context for time formatting. The item list
 * changes only through updateItems and clear, which both call notifyDataSetChanged. Static
 * accessors return the live list and the host to code outside the class.
 */
package com.seldaro.yxgllib.ui.adapter;

import CSProtocol.CSProto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldaro.yxgllib.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.ArticleClickListener;
import unnamed.ArticleViewHolder;
import unnamed.BaseFragment;
import unnamed.MsgCenterUtils;
import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 文章列表适配器
 */
public class ArticleListAdapter extends SkinSupportAdapter {
    private final LayoutInflater inflater;
    private final BaseFragment host;
    /**
     * Raw list whose elements getView casts to CSProto.ArticleInfoStruct, so only that type may be
     * added.
     */
    private List items;

    public ArticleListAdapter(BaseFragment host) {
        super(host.getContext());
        this.host = host;
        // Uses the host's activity, so the fragment must already be attached to one when the
        // adapter is built.
        this.inflater = (LayoutInflater) this.host.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        items = new ArrayList();
    }

    /**
     * Returns the adapter's own list object, not a copy; edits made through it show only after
     * notifyDataSetChanged.
     */
    public static List getItems(ArticleListAdapter adapter) {
        return adapter.items;
    }

    public static BaseFragment getHost(ArticleListAdapter adapter) {
        return adapter.host;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty batch returns before the reset check, so updateItems(empty, true) keeps the
     * old rows; call clear() to empty the list.
     */
    public void updateItems(List newItems, boolean reset) {
        if(newItems == null || newItems.size() == 0)
            return;

        if(reset)
            items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it does not follow an article when the list is reset or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_article, parent, false);
            holder = new ArticleViewHolder();

            holder.photo = (ImageView)convertView.findViewById(R.id.ivPhoto);
            holder.goodIcon = (ImageView)convertView.findViewById(R.id.ivGood);
            holder.title = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.content = (TextView)convertView.findViewById(R.id.tvContent);
            holder.time = (TextView)convertView.findViewById(R.id.tvTime);
            holder.viewCount = (TextView)convertView.findViewById(R.id.tvView);
            holder.commentCount = (TextView)convertView.findViewById(R.id.tvComment);
            holder.avatar = (ImageView)convertView.findViewById(R.id.ivAvatar);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its view references in its tag.
            holder = (ArticleViewHolder) convertView.getTag();
        }

        CSProto.ArticleInfoStruct article = (CSProto.ArticleInfoStruct) items.get(position);
        // The title's selected state reflects whether this article's tid is among the app's read
        // records.
        boolean selected = AppContext.getInstance().getReadRecords().contains(article.getTid());
        holder.title.setSelected(selected);

        // Each flag sets visibility in both branches because a recycled row still shows the
        // previous article's state.
        if (article.getBGoodArticle()) {
            holder.goodIcon.setVisibility(View.VISIBLE);
        } else {
            holder.goodIcon.setVisibility(View.GONE);
        }

        if (article.getUserId() != 0) {
            holder.avatar.setVisibility(View.VISIBLE);
        } else {
            holder.avatar.setVisibility(View.GONE);
        }

        // With a picture, the text preview is hidden and the title may take two lines;
        // addRule(..., 0) removes the left-alignment rule. Without one, the preview is shown, the
        // title is cut to one line and the rule is added back.
        if (!TextUtils.isEmpty(article.getPicUrl())) {
            holder.photo.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(article.getPicUrl(), holder.photo, DisplayOptions.DEFAULT);
            holder.title.setMaxLines(2);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.photo.setVisibility(View.GONE);
            holder.content.setText(article.getContent());
            holder.title.setMaxLines(1);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        holder.title.setText(article.getTitle());
        holder.time.setText(MsgCenterUtils.formatTime(host.getContext(), article.getLastModTime()));
        holder.viewCount.setText(String.valueOf(article.getLookNum()));
        holder.commentCount.setText(String.valueOf(article.getCommentNum()));
        ImageLoader.getInstance().displayImage(article.getUserHeadPic(), holder.avatar, DisplayOptions.create(18));
        // A new listener on each bind carries the current position, so a recycled row's click
        // refers to the article it now shows.
        convertView.setOnClickListener(new ArticleClickListener(this, position));
        // 应用当前皮肤
        applySkin(convertView);
        return convertView;
    }
}
