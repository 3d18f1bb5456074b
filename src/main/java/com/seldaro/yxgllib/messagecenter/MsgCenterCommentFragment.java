package com.seldaro.yxgllib.messagecenter;

import CSProtocol.CSProto;

import android.view.animation.Animation;

import unnamed.TaskExecutor;
import unnamed.MsgCenterCounter;
import unnamed.CommentFragmentRunnable;

public class MsgCenterCommentFragment extends BaseMsgCenterFragment {

	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		return null;
	}

	@Override
	public CSProto.eMessageType getMessageType() {
		return CSProto.eMessageType.E_Message_TypeComment;
	}
	
	@Override
	public void clearUnreadCount() {
		MsgCenterCounter.getInstance().clearCommentCount();
	}

	@Override
	protected void removeItem(String msgId) {
		((NewMsgCenterCommentAdapter) adapter).removeMessage(msgId);
		messagePage.finishLoad(true, true);
		TaskExecutor.getInstance().execute(
				new CommentFragmentRunnable(this,msgId));
	}

	@Override
	protected void createAdapter() {
		adapter = new NewMsgCenterCommentAdapter(this);
	}
	
	@Override
	public boolean shouldMarkRead() {
		return true;
	}
}
