/*
 * Adapts notification entries (CSProto.MessageCenter) into one of two row layouts, chosen by
 * subtype number in getView. System subtypes 4–6, and subtype 7 with object type 6, use
 * item_msg_notify with a MsgItemViewHolder filled by bindSystemHolder. Every other entry uses
 * item_msg_comment with a NotifyViewHolder filled by bindHolder. The is*SubType predicates cover
 * disjoint sets of subtype numbers. getViewTypeTag maps each entry to a tag key, and a holder is
 * cached under that key, so a recycled row is reused only when it already holds a holder for the
 * same key. bindHolder works in stages, with later stages overriding text and visibility set by
 * earlier ones.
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

import unnamed.NotifyItemClickListener;
import unnamed.NotifyHelpClickListener;
import unnamed.NotifyViewHolder;
import unnamed.MsgItemViewHolder;
import unnamed.BaseFragment;
import unnamed.MsgCenterUtils;
import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewMsgCenterNotifyAdapter extends WBBaseAdapter {

	/**
	 * Assigned only when the fragment was added at construction; all binding reads strings,
	 * resources and the context through it.
	 */
	private BaseFragment fragment;
	private LayoutInflater inflater;
	private DisplayImageOptions defaultOptions;

	public NewMsgCenterNotifyAdapter(BaseFragment fragment){
		super(fragment.getContext());
		if(fragment!=null&&fragment.isAdded()){
			this.fragment = fragment;
			this.inflater = LayoutInflater.from(fragment.getContext());
		}
		this.defaultOptions = DisplayOptions.create(27);
	}
	
	/**
	 * 获取每个布局需要显示的tag holder来判断。
	 */
	private int getViewTypeTag(CSProto.MessageCenter entity) {
		// Because the subtype sets are disjoint, the branch order does not change the outcome.
		// tag_first matches exactly the entries getView sends to the notify layout. tag_second,
		// tag_three and tag_four all use the comment layout, but they are kept apart, so for
		// example a subtype 14 row is never recycled for a subtype 16 entry. Unlisted subtypes
		// fall back to tag_second.
		int tag=0;
		if(isSystemSubType(entity)||isUserSubType(entity)){
			if(isSystemSubType(entity)||entity.getObjType().getNumber()==6){
				tag=R.id.tag_first;
			}else{
				tag=R.id.tag_second;
			}
		}else if(isNoticeSubType(entity)||isGameSubType(entity)){
			tag=R.id.tag_second;
		}else if(isRmbTradeSubType(entity)){
			tag=R.id.tag_three;
		}else if(isEggTradeSubType(entity)){
			tag=R.id.tag_four;
		}else{
			tag=R.id.tag_second;
		}
		return tag;
	}


	/**
	 * The id argument is not read; the tag key is recomputed from the entry.
	 */
	private View getNotifyView(CSProto.MessageCenter entity,
			int id, View convertView, ViewGroup parent) {
		MsgItemViewHolder holder = null;
		// Looking up by the entry's key means a view whose holder sits under another key is not
		// reused and a new row is inflated instead.
		if (convertView != null && convertView.getTag(getViewTypeTag(entity))!=null) {
			holder = (MsgItemViewHolder) convertView.getTag(getViewTypeTag(entity));
		} else {
			holder = new MsgItemViewHolder();
			convertView = inflater.inflate(R.layout.item_msg_notify, parent, false);
			holder.avatar = (HeadView) convertView.findViewById(R.id.hvAvatar);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.tips = (TextView) convertView.findViewById(R.id.tips);
			convertView.setTag(getViewTypeTag(entity), holder);
		}
		
		bindSystemHolder(entity,holder);
		return convertView;
	}
	
	/**
	 * Static accessor for the private fragment; it returns null when the fragment was not added at
	 * construction.
	 */
	public static BaseFragment getFragment(NewMsgCenterNotifyAdapter adapter){
		return adapter.fragment;
	}

	/**
	 * Same reuse-or-inflate pattern as getNotifyView, but on the comment layout, which also caches
	 * the msgContent view.
	 */
	private View getCommentView(CSProto.MessageCenter entity,
			int id, View convertView, ViewGroup parent) {

		NotifyViewHolder holder = null;
		if (convertView != null && convertView.getTag(getViewTypeTag(entity))!=null) {
			holder = (NotifyViewHolder) convertView.getTag(getViewTypeTag(entity));
		} else {
			holder = new NotifyViewHolder();
			convertView = inflater.inflate(R.layout.item_msg_comment, parent, false);
			holder.avatar = (HeadView) convertView.findViewById(R.id.hvAvatar);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.actionType = (TextView) convertView.findViewById(R.id.action_type);
			holder.replyTo = (TextView) convertView.findViewById(R.id.reply_to);
			holder.articleType = (TextView) convertView.findViewById(R.id.article_type);
			holder.articleTitle = (TextView) convertView.findViewById(R.id.article_title);
			holder.commonFocus=(TextView) convertView.findViewById(R.id.common_focus);
			holder.from=(TextView) convertView.findViewById(R.id.from);
			holder.msgContent=(TextView) convertView.findViewById(R.id.zq_msg_content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.previewPic= (ImageView) convertView.findViewById(R.id.msg_preview_pic);
			convertView.setTag(getViewTypeTag(entity), holder);
		}

		bindHolder(entity, holder);

		return convertView;
	}

	/**
	 * Fills the notify layout. The title is the default content, and system subtypes may replace
	 * it with a formatted string.
	 */
	private void bindSystemHolder(CSProto.MessageCenter entity,
			MsgItemViewHolder holder) {
		holder.content.setText(entity.getTitle());
		holder.time.setText(MsgCenterUtils.formatTime(fragment.getContext(), entity.getTime()));
		
		// Subtype 7 shows the user's head picture and name and hides the tips view.
		if(isUserSubType(entity)){
			holder.avatar.setHead(entity.getUserInfo().getUserHeadPic());
			holder.tips.setVisibility(View.GONE);
			holder.author.setText(entity.getUserInfo().getUserName());
		}else{
			String preTitle="";
			holder.avatar.setHeadImage(R.drawable.notice_system);
			holder.author.setText(fragment.getString(R.string.msg_notify_system));
			// Subtype 4 wraps the title in the msg_notify_dele pattern and renders it as HTML.
			if(entity.getSubType().getNumber()==4){
				preTitle=String.format(fragment.getString(R.string.msg_notify_dele), entity.getTitle());
				holder.content.setText(Html.fromHtml(preTitle));
			}if(entity.getSubType().getNumber()==5){
				// Subtype 5 shows content only when the object value is a non-empty all-digit
				// string, which is then read as a long and formatted as a time. For example, "abc"
				// or "" hides the content. A digit string longer than a long can hold would make
				// Long.valueOf throw.
				if(!TextUtils.isEmpty(entity.getObjValue())&&TextUtils.isDigitsOnly(entity.getObjValue())){
					holder.content.setVisibility(View.VISIBLE);
					preTitle=String.format(fragment.getString(R.string.msg_notify_bannered), 
							MsgCenterUtils.formatTime(fragment.getContext(),Long.valueOf(entity.getObjValue())));
					holder.content.setText(Html.fromHtml(preTitle));
				}else{
					holder.content.setVisibility(View.GONE);
				}
			}
			
			// Only the last two assignments take effect: the content ends as
			// msg_notify_banner_recovery inserted into the recovery_s pattern, rendered as HTML.
			if(entity.getSubType().getNumber()==6){
				preTitle=fragment.getString(R.string.msg_notify_banner_recovery);
				holder.content.setText(fragment.getString(R.string.msg_notify_banner_recovery));
				preTitle=String.format(fragment.getString(R.string.msg_notify_banner_recovery_s), fragment.getString(R.string.msg_notify_banner_recovery));
				holder.content.setText(Html.fromHtml(preTitle));
			}
			
			// Subtype 5 alone decides its own visibility above; every other subtype forces the
			// content visible again, since a recycled row may have hidden it.
			if(entity.getSubType().getNumber()!=5){
				holder.content.setVisibility(View.VISIBLE);
			}
		}
		
		// A new help listener is attached on every bind, replacing the one from the row's previous
		// use.
		holder.tips.setOnClickListener(new NotifyHelpClickListener(this));
		
	}
	
	/**
	 * Fills the comment layout in stages. Stage 1 sets avatar, author and reply text. Stage 2 sets
	 * article, source, preview and reward line. A final block then overrides these for trade
	 * subtypes, subtype 10, and all others.
	 */
	private void bindHolder(CSProto.MessageCenter entity,
			NotifyViewHolder holder) {

		//step 1:avatar and username
		if(isGameSubType(entity)){
			// Game subtypes (8, 9, 10, 17) show the game logo and name, hide the head flag, and
			// show the answer content raw rather than HTML-formatted.
			holder.avatar.setOnClickListener(new NotifyItemClickListener(this,holder,entity));
			holder.author.setText(entity.getGameInfo().getGameName());
			holder.avatar.setHead(entity.getGameInfo().getGameLogoUrl());
			holder.avatar.getIvHeadFlag().setVisibility(View.GONE);
			if(entity.getAnswerContent()!=null&&!TextUtils.isEmpty(entity.getAnswerContent().toString())){
				holder.replyTo.setText(entity.getAnswerContent());
				holder.replyTo.setVisibility(View.VISIBLE);
			}else{
				holder.replyTo.setVisibility(View.GONE);
			}
			
		}else{
			holder.avatar.getIvHeadFlag().setVisibility(View.VISIBLE);
			
			holder.avatar.setUser(entity.getUserInfo(),fragment);
			holder.author.setText(entity.getUserInfo().getUserName());
			if(entity.getAnswerContent()!=null&&!TextUtils.isEmpty(entity.getAnswerContent().toString())){
				holder.replyTo.setText(Html.fromHtml(MsgCenterUtils.formatContent(fragment,entity.getAnswerContent())));
				holder.replyTo.setVisibility(View.VISIBLE);
			}else{
				holder.replyTo.setVisibility(View.GONE);
			}
		}
		// The action line starts from getNotifyTitle, which is empty for non-game, non-notice
		// subtypes.
		holder.actionType.setText(getNotifyTitle(entity));
		
		//step 2 article
		holder.articleType.setText(BaseMsgCenterFragment.getTypeLabel(entity,fragment));
		// The title and type label set here may be replaced in the final block, for example by the
		// object value for trade subtypes.
		holder.articleTitle.setText(entity.getTitle());
		holder.commonFocus.setVisibility(View.GONE);
		if(isNoticeSubType(entity)){
			// Only notice subtypes 11–13 show the "from" line, cleared when there is no game name.
			holder.from.setVisibility(View.VISIBLE);
			if(entity.getGameInfo()!=null&&!TextUtils.isEmpty(entity.getGameInfo().getGameName())){
				holder.from.setText(fragment.getString(R.string.msg_from)+" "+entity.getGameInfo().getGameName());
			}else{
				holder.from.setText("");
			}
			//变更取得精品的文案
			if(entity.getSubType().getNumber()==11){
				// For subtype 11 the object value picks the wording: "0" gives
				// msg_notify_user_caina, and any other value gives msg_notify_user_caina_and_jing.
				if(entity.getObjValue().toString().equals("0")){
					holder.actionType.setText(fragment.getString(R.string.msg_notify_user_caina));
				}else{
					holder.actionType.setText(fragment.getString(R.string.msg_notify_user_caina_and_jing));
				}
			}
		}else{
			holder.from.setVisibility(View.GONE);
		}
		holder.time.setText(MsgCenterUtils.formatTime(fragment.getContext(), entity.getTime()));
		// Object type 4 loads the object value as the preview image; all other types hide the
		// preview.
		if(entity.getObjType().getNumber()==4){
			holder.previewPic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(entity.getObjValue(), holder.previewPic, DisplayOptions.DEFAULT);
		}else{
			holder.previewPic.setVisibility(View.GONE);
		}
		
		// For game and notice subtypes, a non-empty object value other than "0" is shown through
		// msg_notify_plus_wbeggs. For example, "5" is inserted into that pattern, while "0" or
		// empty hides the line.
		if(isGameSubType(entity)||isNoticeSubType(entity)){
			if(entity.getObjValue()!=null&&!TextUtils.isEmpty(entity.getObjValue().toString())){
				if(entity.getObjValue().toString().equals("0")){
					holder.msgContent.setVisibility(View.GONE);
				}else{
					holder.msgContent.setVisibility(View.VISIBLE);
					holder.msgContent.setText(String.format(fragment.getString(R.string.msg_notify_plus_wbeggs), entity.getObjValue().toString()));
				}
			}else{
				holder.msgContent.setVisibility(View.GONE);
			}
		}else{
			holder.msgContent.setVisibility(View.GONE);
		}
		
		// Trade subtypes 14–16 replace the action and type lines with a shop notice, use the
		// object value as title when present, and show the shop name and a fixed drawable as
		// avatar.
		if(isRmbTradeSubType(entity)||isEggTradeSubType(entity)){
			holder.actionType.setVisibility(View.GONE);
			holder.articleType.setVisibility(View.GONE);
			holder.replyTo.setVisibility(View.VISIBLE);
			holder.replyTo.setText(R.string.msg_notify_wbe_notice);
			if(entity.getObjValue()!=null&&!TextUtils.isEmpty(entity.getObjValue().toString())){
				holder.articleTitle.setText(entity.getObjValue().toString());
			}
			
			if(isEggTradeSubType(entity)){
				holder.author.setText(fragment.getString(R.string.msg_notify_wbe_shop));
				holder.avatar.setHeadImage(R.drawable.notice_wanbaegg_trade);
			}else{
				holder.author.setText(fragment.getString(R.string.msg_notify_wb_shop));
				holder.avatar.setHeadImage(R.drawable.notice_rmb_trade);
				// Subtype 14 shows msg_notify_rmb_pay; 15, the only other rmb subtype, shows
				// msg_notify_rmb_elivered.
				if(entity.getSubType().getNumber()==14){
					holder.replyTo.setText(fragment.getString(R.string.msg_notify_rmb_pay));
				}else{
					holder.replyTo.setText(fragment.getString(R.string.msg_notify_rmb_elivered));
				}
			}
			
		}else if(entity.getSubType().getNumber()==10){
			// Subtype 10 also passes the game branch above, but here it loses the reply and reward
			// lines, ending with just logo, game name and title.
			holder.articleType.setVisibility(View.GONE);
			holder.avatar.setHead(entity.getGameInfo().getGameLogoUrl());
			holder.avatar.getIvHeadFlag().setVisibility(View.GONE);
			holder.author.setText(entity.getGameInfo().getGameName());
			holder.replyTo.setVisibility(View.GONE);
			holder.articleTitle.setText(entity.getTitle());
			holder.msgContent.setVisibility(View.GONE);
		}else{
			//恢复被隐藏的view
			holder.avatar.getIvHeadFlag().setVisibility(View.VISIBLE);
			// These views are made visible again because trade and subtype 10 rows sharing the
			// same tag key may have hidden them.
			holder.actionType.setVisibility(View.VISIBLE);
			//内容我们必须判断
			if(entity.getAnswerContent()!=null&&!TextUtils.isEmpty(entity.getAnswerContent().toString())){
				// This recomputes the reply text as formatted HTML for every remaining subtype,
				// including game subtypes 8, 9 and 17, replacing the raw text set in stage 1.
				holder.replyTo.setText(Html.fromHtml(MsgCenterUtils.formatContent(fragment,entity.getAnswerContent())));
				holder.replyTo.setVisibility(View.VISIBLE);
			}else{
				holder.replyTo.setVisibility(View.GONE);
			}
			
			// Subtype 7 reaching this layout has an object type other than 6. It shows the user's
			// picture and name, hides the reply and head flag, and shows the type label only when
			// it is non-empty.
			if(isUserSubType(entity)){
				if(TextUtils.isEmpty(BaseMsgCenterFragment.getTypeLabel(entity,fragment))){
					holder.articleType.setVisibility(View.GONE);
				}else{
					holder.articleType.setVisibility(View.VISIBLE);
				}
				//显示用户头像和用户名
				holder.avatar.setHead(entity.getUserInfo().getUserHeadPic());
				holder.avatar.getIvHeadFlag().setVisibility(View.GONE);
				holder.author.setText(entity.getUserInfo().getUserName());
				holder.author.setVisibility(View.VISIBLE);
				holder.articleTitle.setText(entity.getTitle());
				holder.replyTo.setVisibility(View.GONE);
			}else{
				holder.avatar.getIvHeadFlag().setVisibility(View.VISIBLE);
				holder.articleType.setVisibility(View.VISIBLE);
			}
	
		}
	}
	
	/**
	 * Subtype sets: rmb trade 14–15, egg trade 16, system 4–6, user 7, notice 11–13, game 8–10 and
	 * 17.
	 */
	private boolean isRmbTradeSubType(CSProto.MessageCenter entity){
		int  subtype=entity.getSubType().getNumber();
		return subtype==14 || subtype==15;
	}
	
	private boolean isEggTradeSubType(CSProto.MessageCenter entity){
		int  subtype=entity.getSubType().getNumber();
		return subtype==16;
	}
	
	private boolean isSystemSubType(CSProto.MessageCenter entity){
		int  subtype=entity.getSubType().getNumber();
		return subtype==4 || subtype==5|| subtype==6;
	}
	
	private boolean isUserSubType(CSProto.MessageCenter entity){
		int  subtype=entity.getSubType().getNumber();
		return subtype==7;
	}
	
	private boolean isNoticeSubType(CSProto.MessageCenter entity){
		int  subtype=entity.getSubType().getNumber();
		return subtype==11 ||subtype==12||subtype==13;
	}
	
	private boolean isGameSubType(CSProto.MessageCenter entity){
		int  subtype=entity.getSubType().getNumber();
		return subtype==8 ||subtype==9||subtype==10||subtype==17;
	}
	
	/**
	 * Maps notice and game subtypes to an action string; subtypes 13 and 8 share one wording, and
	 * all others get an empty string.
	 */
	private String getNotifyTitle(CSProto.MessageCenter entity){
		int  subtype=entity.getSubType().getNumber();
		String preString="";
		if(subtype==11){
			preString=fragment.getString(R.string.msg_notify_user_caina);
		}else if(subtype==12){
			preString=fragment.getString(R.string.msg_notify_user_invite);
		}else if(subtype==13||subtype==8){
			preString=fragment.getString(R.string.msg_notify_user_recomm);
		}else if(subtype==9){
			preString=fragment.getString(R.string.msg_notify_sys_jing);
		}else if(subtype==10){
			preString=fragment.getString(R.string.msg_notify_sys_push);
		}else if(subtype==17){
			preString=fragment.getString(R.string.msg_notify_answer_jing);
		}
		return preString;
	}
	
	@Override
	public int getCount() {
		// A null or empty list both report zero rows.
		return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is cast to MessageCenter, so the list must hold only such entries.
		CSProto.MessageCenter entity=(CSProto.MessageCenter) getItem(position);
		View mViewItem=null;
		// Only system subtypes and subtype 7 with object type 6 get the notify layout. Every
		// remaining branch calls getCommentView the same way.
		if(isSystemSubType(entity)||isUserSubType(entity)){
			if(isSystemSubType(entity)){
				mViewItem=getNotifyView(entity,getViewTypeTag(entity),convertView,parent);
			}else{
				if(entity.getObjType().getNumber()==6){
					mViewItem=getNotifyView(entity,getViewTypeTag(entity),convertView,parent);
				}else{
					mViewItem=getCommentView(entity,getViewTypeTag(entity),convertView,parent);
				}
				
			}
		}else if(isGameSubType(entity)||isNoticeSubType(entity)){
			mViewItem=getCommentView(entity,getViewTypeTag(entity),convertView,parent);
		}else if(isRmbTradeSubType(entity)){
			mViewItem=getCommentView(entity,getViewTypeTag(entity),convertView,parent);
		}else if(isEggTradeSubType(entity)){
			mViewItem=getCommentView(entity,getViewTypeTag(entity),convertView,parent);
		}else{
			mViewItem=getCommentView(entity,getViewTypeTag(entity),convertView,parent);
		}
		registerView(mViewItem);
		return mViewItem;
	}

}
