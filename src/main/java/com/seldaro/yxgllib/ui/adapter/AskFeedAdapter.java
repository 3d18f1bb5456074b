/*
 * Binds CSProto.StForumArticle question posts to item_ask_feed rows. getView inflates or reuses a
 * row and hands its holder to bindHolder. bindHolder sets poster name and avatar, question text,
 * reply or accepted-answer line, time and post count, game icon, bonus state and badge icons.
 * Later blocks in bindHolder override visibility set by earlier ones, so their order matters.
 * Static helpers let listeners reach the host fragment and, through openFragmentFor, switch the
 * current game and show its fragment.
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

import unnamed.AppContext;
import unnamed.ExpertChecker;
import unnamed.AskFeedGameClickListener;
import unnamed.AskFeedJingClickListener;
import unnamed.AskFeedPosterClickListener;
import unnamed.AskFeedViewHolder;
import unnamed.BaseFragment;
import unnamed.MsgCenterUtils;
import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AskFeedAdapter extends SkinSupportAdapter {


    /**
     * Raw list; getArticle casts each element to CSProto.StForumArticle.
     */
    private List items = new ArrayList();
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private BaseFragment host;

    public AskFeedAdapter(BaseFragment host) {
        super(host.getContext());
        this.host = host;

        inflater = LayoutInflater.from(host.getContext());
        // Built once and reused for every game icon load.
        options = DisplayOptions.create(27);
    }

    /**
     * Throws if the position is out of range or the element is not a StForumArticle.
     */
    public CSProto.StForumArticle getArticle(int position) {
        return (CSProto.StForumArticle) items.get(position);
    }

    private void bindHolder(final AskFeedViewHolder holder, final CSProto.StForumArticle article) {

        // With no user name, the username_tips template is filled with the poster's numeric user
        // ID instead.
        if (TextUtils.isEmpty(article.getPoster().getUserName())) {
            holder.author.setText(String.format(host.getResources().getString(R.string.username_tips), article.getPoster().getUserId()));
        } else {
            holder.author.setText(article.getPoster().getUserName());
        }

        holder.title.setText(article.getContent());

        // The article ID line is shown only to expert users.
        if (ExpertChecker.isExpert()) {
            holder.articleId.setVisibility(View.VISIBLE);
            String text = String.format(host.getString(R.string.article_id, article.getArticleId()));
            holder.articleId.setText(text);
        } else {
            holder.articleId.setVisibility(View.GONE);
        }

        // Reply preview: with no last post, comment1 is hidden and the answer prompt appears only
        // while unsolved (solvedId 0). Otherwise the preview shows the reply prefix plus the last
        // post, and the accepted views are hidden for now.
        if (TextUtils.isEmpty(article.getLastPostContent())) {
            holder.comment1.setVisibility(View.GONE);
            if (article.getSolvedId() == 0) {
                holder.noComment.setVisibility(View.VISIBLE);
                holder.noComment.setText(R.string.home_ask_reply);
            } else {
                holder.noComment.setVisibility(View.GONE);
            }
        } else {
            holder.comment1.setVisibility(View.VISIBLE);
            holder.acceptText.setVisibility(View.GONE);
            holder.acceptedIcon.setVisibility(View.GONE);
            holder.noComment.setVisibility(View.GONE);
            String text = host.getContext().getString(R.string.home_reply_comment)
                    + article.getLastPostContent();
            holder.comment1.setText(text);
        }
        holder.headView.bind(article.getPoster(), host);

        // ask_num_time is filled with the formatted creation time first and then the post count.
        String numTime = String.format(host.getString(R.string.ask_num_time, MsgCenterUtils.formatTime(host.getContext(), article.getCreateTime()), article.getPostNum()));
        holder.replyNum.setText(numTime);

        String gameIcon = MsgCenterUtils.getGameIconUrl(article.getGameid());


        // In single-game mode the game icon is always hidden. Otherwise it is shown only when a
        // non-empty icon URL exists for the article's game.
        if (AppContext.getInstance().getGameManager().isSingleGame()) {
              holder.zqIcon.setVisibility(View.GONE);

        } else {

            holder.zqIcon.setOnClickListener(new AskFeedGameClickListener(this, article));

            if (TextUtils.isEmpty(gameIcon)) {
                holder.zqIcon.setVisibility(View.GONE);
            } else {

                holder.zqIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(gameIcon, holder.zqIcon, options);
            }


        }


        // Overrides the preview block above. For example, with solvedId 5 and last post "x",
        // comment1 was just shown but is hidden here, and acceptText shows "x". With solvedId 5
        // and no last post, both blocks hide everything, so no reply line appears.
        if (article.getSolvedId() != 0 && !TextUtils.isEmpty(article.getLastPostContent())) {
            holder.acceptText.setVisibility(View.VISIBLE);
            holder.acceptedIcon.setVisibility(View.VISIBLE);
            holder.acceptText.setText(article.getLastPostContent());
            holder.comment1.setVisibility(View.GONE);
            holder.noComment.setVisibility(View.GONE);
        } else {
            holder.acceptText.setVisibility(View.GONE);
            holder.acceptedIcon.setVisibility(View.GONE);

        }


        // Selected with a bonus: the plain selected badge is hidden and the coin count is shown
        // with click listeners. Selected with no bonus: only the plain badge shows. Not selected:
        // all three are hidden.
        if(article.getIsSelected()){


            if(article.getBonusCoinNum() > 0 ){

                holder.feedJingType.setVisibility(View.GONE);
                holder.jingIcon.setVisibility(View.VISIBLE);
                holder.jing.setVisibility(View.VISIBLE);
                // For a bonus of 20 coins, wanba_egg_jing_get is formatted with 20.
                String jing = String.format(host.getString(R.string.wanba_egg_jing_get, article.getBonusCoinNum()));
                holder.jing.setText(jing);
                holder.jing.setOnClickListener(new AskFeedJingClickListener(this));
                holder.jingIcon.setOnClickListener(new AskFeedPosterClickListener(this));


            }else{
                holder.feedJingType.setVisibility(View.VISIBLE);
                holder.jingIcon.setVisibility(View.GONE);
                holder.jing.setVisibility(View.GONE);
            }

        }else {

            holder.feedJingType.setVisibility(View.GONE);
            holder.jingIcon.setVisibility(View.GONE);
            holder.jing.setVisibility(View.GONE);
        }

        /**
         * 判断是否加Hot Icon
         */

         if(article.getPostNum() >= 30){

             // Reached only for 30 or more posts; 29 posts takes the else branch and hides the
             // badge.
             holder.askfeedHot.setVisibility(View.VISIBLE);

         }else{

             holder.askfeedHot.setVisibility(View.GONE);
         }

        /**
         * 添加图片标识
         */

        if(article.getPicListList().size() > 0){

            holder.askfeedPic.setVisibility(View.VISIBLE);
        }else{

            holder.askfeedPic.setVisibility(View.GONE);
        }
        /**
         * 添加专家回复标识
         */
        if(article.getBExpertAnswered()){


            holder.askfeedZhuan.setVisibility(View.VISIBLE);


        }else {
            holder.askfeedZhuan.setVisibility(View.GONE);
        }


    }

    public static BaseFragment getHost(AskFeedAdapter adapter) {
        return  adapter.host;
    }

    /**
     * A null fragment does nothing. Otherwise the current game is set before the game fragment is
     * requested and shown through the host's activity.
     */
    private  void openFragment(BaseFragment fragment, int gameId) {

        if (fragment != null) {

            AppContext.getInstance().getGameManager().setCurrentGame(gameId);
            fragment.getBaseActivity().showFragment(
                    AppContext.getInstance().getGameManager().getGameFragment(),null) ;

        }

    }
    /**
     * Static entry point that lets code outside the class call the private openFragment.
     */
    public static void openFragmentFor(AskFeedAdapter adapter, BaseFragment fragment, int gameId) {

        adapter.openFragment(fragment, gameId);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * newItems must be non-null, since addAll throws on null. An empty batch with reset true still
     * clears the list.
     */
    public void updateItems(List newItems, boolean reset) {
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
        return getArticle(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same ID, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AskFeedViewHolder holder;
        // A reused view without a tag is rebuilt too, so the cast below never sees a null holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new AskFeedViewHolder();
            convertView = inflater.inflate(R.layout.item_ask_feed, parent, false);
            holder.headView = (HeadView) convertView.findViewById(R.id.hvAvatar);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.comment1 = (TextView) convertView.findViewById(R.id.comment1);
            holder.noComment = (TextView) convertView.findViewById(R.id.noComment);
            holder.zqIcon = (ImageView) convertView.findViewById(R.id.zqicon);
            holder.replyNum = (TextView) convertView.findViewById(R.id.replynum);
            holder.acceptText = (TextView) convertView.findViewById(R.id.accept_text);
            holder.acceptedIcon = (ImageView) convertView.findViewById(R.id.accepted_icon);
            holder.askfeedPic = (ImageView) convertView.findViewById(R.id.askfeed_pic);
            holder.askfeedZhuan = (ImageView) convertView.findViewById(R.id.askfeed_zhuan);
            holder.askfeedHot = (ImageView) convertView.findViewById(R.id.askfeed_hot);
            holder.feedJingType = (ImageView) convertView.findViewById(R.id.feed_jing_type);
            holder.jing = (TextView) convertView.findViewById(R.id.jing);
            holder.articleId = (TextView) convertView.findViewById(R.id.articleId);
            holder.jingIcon = (ImageView) convertView.findViewById(R.id.jing_icon);

            convertView.setTag(holder);
        } else {
            holder = (AskFeedViewHolder) convertView.getTag();
        }
        final CSProto.StForumArticle article = getArticle(position);
        bindHolder(holder, article);

        // 应用当前皮肤
        applySkin(convertView);

        return convertView;
    }

}
