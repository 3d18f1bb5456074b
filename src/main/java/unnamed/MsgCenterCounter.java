package unnamed;

import CSProtocol.CSProto;

import android.os.Message;

public class MsgCenterCounter {
	private int fansCount = 0;
	private int friendCircleCount = 0;
	private int zanCount = 0;
	private int atCount = 0;
	private int originalCount = 0;
	private int totalCount = 0;
	private int commentCount = 0;
	private int likeCount = 0;
	private int noticeCount = 0;
	private boolean tabVisible = false;

	private static MsgCenterCounter instance = null;

	public static MsgCenterCounter getInstance() {
		if (instance == null) {
			instance = new MsgCenterCounter();
		}
		return instance;
	}

	private MsgCenterCounter() {

	}

	private void notifyTab(CSProto.eTabId tabId) {
		MsgCenterRequester.notifyTab(AppContext.getInstance()
				.getContext(), tabId);
	}

	public void postEvent(int what) {
		Message msg = AppContext.getInstance().getHandler()
				.obtainMessage(what);
		AppContext.getInstance().getHandler().dispatchMessage(msg);
	}

	public void setTabVisible(boolean isVisible) {
		tabVisible = isVisible;
		postEvent(1010);
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int count) {
		int added = count - commentCount;
		commentCount = count;
		addZanCount(added);
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int count) {
		if (count > 0) {
			likeCount = count;
			postEvent(1005);
			refreshTotal();
		}
	}

	public int getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(int count) {
		int added = count - noticeCount;
		noticeCount = count;
		addZanCount(added);
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int count) {
		fansCount = count;
		AppContext.getInstance().getUserData().setFansCount(count);
		postEvent(1008);
		refreshTotal();
	}

	public int getFriendCircleCount() {
		return friendCircleCount;
	}

	public void setFriendCircleCount(int count) {
		friendCircleCount = count;
		postEvent(1006);
		refreshTotal();
	}

	public int getZanCount() {
		return zanCount;
	}

	public void addZanCount(int count) {
		zanCount += count;
	
		postEvent(1005);
		refreshTotal();
	}

	public int getAtCount() {
		return atCount;
	}

	public void setAtCount(int count) {
		atCount = count;
		postEvent(1004);
	}

	public int getOriginalCount() {
		return originalCount;
	}

	public void setOriginalCount(int count) {
		originalCount = count;
		postEvent(1009);
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void refreshTotal() {
		totalCount = fansCount + friendCircleCount + zanCount;
		postEvent(1007);
	}

	public void clearFriendCircleCount() {
		if (friendCircleCount > 0) {
			friendCircleCount = 0;
			postEvent(1006);
			refreshTotal();
			notifyTab(CSProto.eTabId.E_TAB_ID_FRIENDCIRCLE);
		}
	}

	public void clearAtCount() {
		if (atCount > 0) {
			atCount = 0;
			postEvent(1004);
		}
	}

	public void clearOriginalCount() {
		if (originalCount > 0) {
			originalCount = 0;
			postEvent(1009);
			notifyTab(CSProto.eTabId.E_TAB_ID_ORIGINAL);
		}
	}

	public void clearFansCount() {
		if (fansCount > 0) {
			fansCount = 0;
			postEvent(1008);
			refreshTotal();
			notifyTab(CSProto.eTabId.E_TAB_ID_MSGCENTER_FANS);
		}
	}

	public void clearZanCount() {
		if (zanCount > 0) {
			zanCount = 0;
		}
		postEvent(1005);
		refreshTotal();
	}

	public void clearCommentCount() {
		if (commentCount > 0) {
			commentCount = 0;
			postEvent(1011);
			notifyTab(CSProto.eTabId.E_TAB_ID_MSGCENTER_COMMENT);
		}
	}

	public void clearLikeCount() {
		if (likeCount > 0) {
			likeCount = 0;
			postEvent(1012);
			notifyTab(CSProto.eTabId.E_TAB_ID_MSGCENTER_LIKE);
		}
		refreshTotal();
		clearZanCount();
	}

	public void clearNoticeCount() {
		if (noticeCount > 0) {
			noticeCount = 0;
			postEvent(1013);
			notifyTab(CSProto.eTabId.E_TAB_ID_MSGCENTER_NOTICE);
		}
		clearLikeCount();
	}

	public boolean isTabVisible() {
		return tabVisible;
	}

	public void resetAll() {
		 
		zanCount = 0;
		fansCount = 0;
		originalCount = 0;
		atCount = 0;
		friendCircleCount = 0;
		totalCount = 0;
		commentCount = 0;
		noticeCount = 0;
		likeCount = 0;
		tabVisible = false;
		postEvent(1006);
		postEvent(1004);
		postEvent(1009);
		postEvent(1008);
		postEvent(1005);
		postEvent(1007);
		postEvent(1010);

	}
}
