package com.seldaro.yxgllib.messagecenter;

import CSProtocol.CSProto;

import android.view.animation.Animation;

import unnamed.TaskExecutor;
import unnamed.MsgCenterCounter;
import unnamed.ZanFragmentRunnable;

public class MsgCenterZanFragment extends BaseMsgCenterFragment {
	
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		return null;
	}

	@Override
	public CSProto.eMessageType getMessageType() {
		return CSProto.eMessageType.E_Message_TypeGood;
	}
	
	@Override
	public void clearUnreadCount() {
		MsgCenterCounter.getInstance().clearLikeCount();
	}

	@Override
	protected void removeItem(String msgId) {
		((NewMsgCenterZanAdapter) adapter).removeMessage(msgId);
		messagePage.finishLoad(true, true);
		TaskExecutor.getInstance().execute(
				new ZanFragmentRunnable(this,msgId));
	}

	@Override
	protected void createAdapter() {
		adapter = new NewMsgCenterZanAdapter(this);
	}
}
