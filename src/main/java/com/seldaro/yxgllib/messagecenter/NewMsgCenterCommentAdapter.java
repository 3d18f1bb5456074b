/*
 * Adapts message-center entries (CSProto.MessageCenter) from the inherited dataList into rows
 * built from the item_msg_comment layout. getView fetches an entry and hands it to getCommentView,
 * which reuses or inflates a row and keeps a CommentViewHolder in the row's tag. bindHolder then
 * fills that holder, and the row is passed to registerView. The wording, the title format and the
 * preview image depend on the entry's subtype and object type numbers through getActionText. Rows
 * whose message id is in the app's read records get grey reply text. removeMessage drops one entry
 * by id and refreshes the list.
 */
package com.seldaro.yxgllib.messagecenter;

import CSProtocol.CSProto;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.adapter.WBBaseAdapter;
import com.seldaro.yxgllib.ui.widget.HeadView;

import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.CommentItemClickListener;
import unnamed.CommentViewHolder;
import unnamed.BaseFragment;
import unnamed.MsgCenterUtils;
import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewMsgCenterCommentAdapter extends WBBaseAdapter {

	/**
	 * Assigned only if the fragment was already added when the adapter was built; every bind step
	 * reads strings, resources and the context through it.
	 */
	private BaseFragment fragment;
	private LayoutInflater inflater;
	private DisplayImageOptions defaultOptions;

	public NewMsgCenterCommentAdapter(BaseFragment fragment){
		super(fragment.getContext());
		if(fragment!=null&&fragment.isAdded()){
			this.fragment = fragment;
			this.inflater = LayoutInflater.from(fragment.getContext());
		}
		this.defaultOptions = DisplayOptions.create(27);
	}
	
	/**
	 * A recycled row is reused only when it carries a tag, and that tag is assumed to be a
	 * CommentViewHolder. Otherwise a fresh row is inflated without attaching it, since the list
	 * attaches it, and each child view is looked up once and cached in the tag so later reuse
	 * skips findViewById.
	 */
	private View getCommentView(CSProto.MessageCenter entity, View convertView, ViewGroup parent) {

		CommentViewHolder holder = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (CommentViewHolder) convertView.getTag();
		} else {
			holder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.item_msg_comment, parent, false);
			holder.avatar = (HeadView) convertView.findViewById(R.id.hvAvatar);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.actionType = (TextView) convertView.findViewById(R.id.action_type);
			holder.replyTo = (TextView) convertView.findViewById(R.id.reply_to);
			holder.articleType = (TextView) convertView.findViewById(R.id.article_type);
			holder.articleTitle = (TextView) convertView.findViewById(R.id.article_title);
			holder.commonFocus=(TextView) convertView.findViewById(R.id.common_focus);
			holder.from=(TextView) convertView.findViewById(R.id.from);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.previewPic= (ImageView) convertView.findViewById(R.id.msg_preview_pic);
			convertView.setTag(holder);
		}

		// Binding runs on both the new and the reused path, so a recycled row's old content is
		// overwritten every time.
		bindHolder(entity, holder);

		return convertView;
	}
	
	/**
	 * Static accessor for the private fragment; it returns null when the fragment was not added at
	 * construction.
	 */
	public static BaseFragment getFragment(NewMsgCenterCommentAdapter adapter){
		return adapter.fragment;
	}
	
	private String getActionText(CSProto.MessageCenter entity ){
		int subtype=entity.getSubType().getNumber();
		int type=entity.getObjType().getNumber();
		
		//如果是回复我的，文案写回复\回复你的评论
		if(type==3){
			// Object type 3 chooses only between the reply and answer wordings: subtype 3 gives
			// msg_reply_you, any other subtype msg_answer_you. For other object types, subtype 2
			// gives answer, 3 gives reply, and the rest fall back to msg_comment_to. For example,
			// objType 3 with subtype 1 yields msg_answer_you, while objType 1 with subtype 1
			// yields msg_comment_to.
			if(subtype==3){
				return fragment.getString(R.string.msg_reply_you);
			}else{
				return fragment.getString(R.string.msg_answer_you);
			}
		}
		if(subtype==2){
			return fragment.getString(R.string.msg_answer_you);
		}else if(subtype==3){
			return fragment.getString(R.string.msg_reply_you);
		}
		return fragment.getString(R.string.msg_comment_to);
	}

	/**
	 * Sets every field of the holder from one entry, with later branches overwriting the article
	 * title, reply text and visibility set earlier, so the order of the steps decides the final
	 * row.
	 */
	private void bindHolder(CSProto.MessageCenter entity,
			CommentViewHolder holder) {

		if(isGameSubType(entity)){
			holder.avatar.setHead(entity.getGameInfo().getGameLogoUrl());
			holder.avatar.setOnClickListener(new CommentItemClickListener(this,holder,entity));
		}else{
			holder.avatar.setUser(entity.getUserInfo(),fragment);
		}

		// An empty user name falls back to the username_tips pattern filled with the user id.
		if (TextUtils.isEmpty(entity.getUserInfo().getUserName())) {
			holder.author.setText(String.format(fragment.getResources().getString(R.string.username_tips), entity
					.getUserInfo().getUserId()));
		} else {
			holder.author.setText(entity.getUserInfo().getUserName());
		}

		holder.actionType.setText(getActionText(entity));
		// This formatted HTML reply text is the default; the object-type branches below may
		// replace it.
		holder.replyTo.setText(Html.fromHtml(MsgCenterUtils.formatContent(fragment,entity.getAnswerContent())));
		holder.articleType.setText(BaseMsgCenterFragment.getTypeLabel(entity,fragment));
		holder.articleTitle.setText(entity.getTitle());
		// The common-focus line is always hidden in this list.
		holder.commonFocus.setVisibility(View.GONE);
		//判断gameinfo里面的显示
		if(entity.getGameInfo()!=null&&!TextUtils.isEmpty(entity.getGameInfo().getGameName())){
			holder.from.setText(fragment.getString(R.string.msg_from)+" "+entity.getGameInfo().getGameName());
		}else{
			holder.from.setText("");
		}
		holder.time.setText(MsgCenterUtils.formatTime(fragment.getContext(), entity.getTime()));
		
		// The branches compare the resolved action string rather than the raw numbers, so "reply"
		// here means exactly the cases where getActionText returned msg_reply_you, such as subtype
		// 3.
		if(entity.getObjType().getNumber()==4){
			if(getActionText(entity).equals(fragment.getString(R.string.msg_reply_you))){
				holder.previewPic.setVisibility(View.GONE);
				holder.articleType.setVisibility(View.GONE);
				// For object type 4 replies, the title becomes target, then the maohao_keyword
				// string, then the entry title, and the preview and type label are hidden.
				holder.articleTitle.setText(MsgCenterUtils.getTarget(fragment,entity.getAnswerContent())+fragment.getString(R.string.maohao_keyword)+entity.getTitle());
				holder.replyTo.setText(Html.fromHtml(MsgCenterUtils.formatContent(fragment,entity.getAnswerContent())));
			}else{
				holder.articleType.setVisibility(View.VISIBLE);
				holder.previewPic.setVisibility(View.VISIBLE);
				// The object value is passed to ImageLoader as the image source for the preview.
				ImageLoader.getInstance().displayImage(entity.getObjValue(), holder.previewPic, DisplayOptions.DEFAULT);
			}
		}else{
			//基于上面文案的控制
			if(getActionText(entity).equals(fragment.getString(R.string.msg_reply_you))){
				// For other object types a reply also hides the type label. The target prefix is
				// added only when the target is non-empty; otherwise the plain title is shown.
				holder.articleType.setVisibility(View.GONE);
				String target = MsgCenterUtils.getTarget(fragment,entity.getAnswerContent());
				
				if (!TextUtils.isEmpty(target)) {
					holder.articleTitle.setText(target
							+ fragment.getString(R.string.maohao_keyword)
							+ entity.getTitle());
				} else {
					holder.articleTitle.setText(entity.getTitle());
				}
				// Without a target, the raw answer content is shown as is, with no HTML
				// conversion.
				if (TextUtils.isEmpty(target)) {
					holder.replyTo.setText(entity.getAnswerContent());
				} else {
					holder.replyTo.setText(Html.fromHtml(MsgCenterUtils.formatContent(
							fragment, entity.getAnswerContent())));
				}
				
			}else{
				holder.articleType.setVisibility(View.VISIBLE);
			}
			holder.previewPic.setVisibility(View.GONE);
		}
		
		//已经阅读过的消息，置灰他的颜色
		if(holder.replyTo!=null){
			// Both colours are set explicitly so a recycled row does not keep the grey of a
			// previously read message.
			if(AppContext.getInstance().getReadRecords().contains(entity.getMessageId())){
				holder.replyTo.setTextColor(fragment.getResources().getColor(R.color.grey_text));
			}else{
				holder.replyTo.setTextColor(fragment.getResources().getColor(R.color.home_indictor_color_normal));
			}
		}
	}
	
	/**
	 * Subtypes 8, 9 and 10 get the game logo as avatar plus a click listener; every other subtype
	 * shows the user.
	 */
	private boolean isGameSubType(CSProto.MessageCenter entity){
		int subtype=entity.getSubType().getNumber();
		return subtype==8 || subtype==9|| subtype==10;
	}
	
	/**
	 * Removes only the first entry whose message id matches, then refreshes the list. It returns
	 * right after the removal, so the iterator is never advanced once the list has changed. If
	 * nothing matches, the list and the view stay untouched.
	 */
	public void removeMessage(String mid){
		for (Iterator<CSProto.MessageCenter> it = ((List<CSProto.MessageCenter>) dataList).iterator(); it.hasNext();) {
			CSProto.MessageCenter entity = it.next();
			if(entity.getMessageId().equals(mid)){
				dataList.remove(entity);
				notifyDataSetChanged();
				return;
			}
		}
	}

	@Override
	public int getCount() {
		// A null or empty list both report zero rows.
		return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is cast to MessageCenter, so the list must hold only such entries.
		View mViewItem = getCommentView((CSProto.MessageCenter) getItem(position), convertView, parent);
		registerView(mViewItem);
		return mViewItem;
	}

}
