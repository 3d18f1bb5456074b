/*
 * Adapts like-style message-center entries (CSProto.MessageCenter) into rows of the
 * item_msg_comment layout. getView passes each entry to getZanView, which reuses or inflates a row
 * and caches a ZanViewHolder in its tag. bindHolder then fills the user, action wording, article,
 * shared-names area, source, time and preview. removeMessage deletes one entry by message id and
 * refreshes the list.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ZanViewHolder;
import unnamed.BaseFragment;
import unnamed.MsgCenterUtils;
import unnamed.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewMsgCenterZanAdapter extends WBBaseAdapter {

	/**
	 * Assigned only when the fragment was added at construction; binding reads strings, resources
	 * and the context through it.
	 */
	private BaseFragment fragment;
	private LayoutInflater inflater;
	private DisplayImageOptions defaultOptions;

	public NewMsgCenterZanAdapter(BaseFragment fragment){
		super(fragment.getContext());
		if(fragment!=null&&fragment.isAdded()){
			this.fragment = fragment;
			this.inflater = LayoutInflater.from(fragment.getContext());
		}
		this.defaultOptions = DisplayOptions.create(27);
	}
	
	/**
	 * A tagged recycled row is reused as a ZanViewHolder. Otherwise a new row is inflated,
	 * unattached, and its child views, including focusArea, are looked up once and cached in the
	 * tag.
	 */
	private View getZanView(CSProto.MessageCenter entity, View convertView, ViewGroup parent) {

		ZanViewHolder holder = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ZanViewHolder) convertView.getTag();
		} else {
			holder = new ZanViewHolder();
			convertView = inflater.inflate(R.layout.item_msg_comment, parent, false);
			holder.avatar = (HeadView) convertView.findViewById(R.id.hvAvatar);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.actionType = (TextView) convertView.findViewById(R.id.action_type);
			holder.replyTo = (TextView) convertView.findViewById(R.id.reply_to);
			holder.articleType = (TextView) convertView.findViewById(R.id.article_type);
			holder.articleTitle = (TextView) convertView.findViewById(R.id.article_title);
			holder.commonFocus=(TextView) convertView.findViewById(R.id.common_focus);
			holder.focusArea=(TextView) convertView.findViewById(R.id.focus_area);
			holder.from=(TextView) convertView.findViewById(R.id.from);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.previewPic= (ImageView) convertView.findViewById(R.id.msg_preview_pic);
			convertView.setTag(holder);
		}

		bindHolder(entity, holder);

		return convertView;
	}
	
	/**
	 * The object type picks the wording: 1 gives msg_already_ding, 2, 3 and 4 give
	 * msg_already_zan, and any other type leaves the action line empty.
	 */
	private String getZanActionText(CSProto.MessageCenter entity ){
		int type=entity.getObjType().getNumber();
		String preString="";
		if(type==1){
			preString=fragment.getString(R.string.msg_already_ding);
		}
		if(type==3){
			preString=fragment.getString(R.string.msg_already_zan);
		}
		if(type==4){
			preString=fragment.getString(R.string.msg_already_zan);
		}
		if(type==2){
			preString=fragment.getString(R.string.msg_already_zan);
		}
		
		return preString;
	}

	private void bindHolder(CSProto.MessageCenter entity,
			ZanViewHolder holder) {

		
		//step 1:avatar and username
		holder.avatar.setUser(entity.getUserInfo(),fragment);
		// An empty user name falls back to the username_tips pattern filled with the user id.
		if (TextUtils.isEmpty(entity.getUserInfo().getUserName())) {
			holder.author.setText(String.format(fragment.getResources().getString(R.string.username_tips), entity
					.getUserInfo().getUserId()));
		} else {
			holder.author.setText(entity.getUserInfo().getUserName());
		}
		//step2:赞\顶了你的评论
		holder.actionType.setText(getZanActionText(entity));
		// The answer content is set here but the reply view is hidden further down, so it is never
		// shown in this list.
		holder.replyTo.setText(entity.getAnswerContent());
		
		//step 2 article
		holder.articleType.setText(BaseMsgCenterFragment.getTypeLabel(entity,fragment));
		holder.articleTitle.setText(entity.getTitle());
		// When getNames returns a non-empty list, both focus views are shown and joinNames(names,
		// 3) renders the names as HTML. A null or empty result hides both views.
		ArrayList names=MsgCenterUtils.getNames(entity);
		if(names!=null&&names.size()>0){
			holder.commonFocus.setVisibility(View.VISIBLE);
			holder.focusArea.setVisibility(View.VISIBLE);
			String preStr=MsgCenterUtils.joinNames(names,3);
			holder.focusArea.setText(Html.fromHtml(preStr));
		}else{
			holder.commonFocus.setVisibility(View.GONE);
			holder.focusArea.setVisibility(View.GONE);
		}
		// The source line is always the msg_from string, a space and the game name.
		holder.from.setText(fragment.getString(R.string.msg_from)+" "+entity.getGameInfo().getGameName());
		holder.time.setText(MsgCenterUtils.formatTime(fragment.getContext(), entity.getTime()));
		holder.replyTo.setVisibility(View.GONE);
		
		// Object type 4 loads the object value as the preview image; all other types hide the
		// preview.
		if(entity.getObjType().getNumber()==4){
			holder.previewPic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(entity.getObjValue(), holder.previewPic, DisplayOptions.DEFAULT);
		}else{
			holder.previewPic.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Removes only the first entry with a matching message id, refreshes, and returns at once, so
	 * the iterator is not advanced after the list changes. If nothing matches, nothing happens.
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is cast to MessageCenter, so the list must hold only such entries.
		View mViewItem = getZanView((CSProto.MessageCenter) getItem(position), convertView, parent);
		registerView(mViewItem);
		return mViewItem;
	}

}
