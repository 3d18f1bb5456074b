package com.seldaro.yxgllib.messagecenter;

import CSProtocol.CSProto;

import android.view.animation.Animation;

import unnamed.MsgCenterCounter;

public class MsgCenterNotifyFragment extends BaseMsgCenterFragment {
	@Override
	public CSProto.eMessageType getMessageType() {
		return CSProto.eMessageType.E_Message_TypeNotify;
	}
	
	@Override
	protected void removeItem(String msgId) {
	}

	@Override
	public void clearUnreadCount() {
		MsgCenterCounter.getInstance().clearNoticeCount();
	}

	@Override
	protected void createAdapter() {
		adapter = new NewMsgCenterNotifyAdapter(this);
	}

	@Override
	protected boolean isLongClickEnabled() {
		return false;
	}

	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		return null;
	}
}
