package com.seldaro.yxgllib.messagecenter;

import CSProtocol.CSProto;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.adapter.WBBaseAdapter;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;

import java.util.List;

import unnamed.PullMode;
import unnamed.MsgCenterRequester;
import unnamed.MsgCenterData;
import unnamed.Refreshable;
import unnamed.TaskExecutor;
import unnamed.RefreshListRunnable;
import unnamed.RemoveMessageRunnable;
import unnamed.MsgCenterItemClickListener;
import unnamed.MsgCenterItemLongClickListener;
import unnamed.ListUpdateRunnable;
import unnamed.BaseFragment;
import unnamed.UiHandler;
import unnamed.HandlerListener;
import unnamed.LoginLauncher;
import unnamed.Logger;

public abstract class BaseMsgCenterFragment extends BaseFragment implements Refreshable, HandlerListener {
	public WBBaseAdapter adapter;
	public MessagePage messagePage;
	private CSProto.PageParam topPageParam;
	private CSProto.PageParam bottomPageParam;

	protected abstract void clearUnreadCount();

	public abstract CSProto.eMessageType getMessageType();

	protected abstract void createAdapter();

	protected abstract void removeItem(final String msgId);

	public boolean shouldMarkRead(){
		return false;
	}

	@Override
	public void onFragmentDisplayFinished() {
	}

	@Override
	public boolean loadMore() {// 加载更多
		requestPage(false);
		return true;
	}

	@Override
	public boolean refresh() {// 下拉刷新
		requestPage(true);
		return true;
	}

	protected boolean isLongClickEnabled() {
		return true;
	}

	public static View getRootView(BaseMsgCenterFragment instance){
		return instance.mRoot;
	}

	public static void removeMessage(BaseMsgCenterFragment instance,String msgId){
		instance.removeMessageAsync(msgId);
	}

	public static void openDetail(BaseMsgCenterFragment instance,CSProto.MessageCenter item){
		instance.jumpToDetail(item);
	}

	public static UiHandler getHandler(BaseMsgCenterFragment instance){
		return instance.mHandler;
	}

	public static void setupView(BaseMsgCenterFragment instance,View root){
		instance.initView(root);
	}

	public static String getTypeLabel(CSProto.MessageCenter item,BaseFragment instance) {
		String typeName = "";
		if (item.getObjType().getNumber() == 1) {
			typeName = instance.getString(R.string.home_orignal);
		}
		if (item.getObjType().getNumber() == 3) {
			typeName = instance.getString(R.string.home_ask);
		}
		if (item.getObjType().getNumber() == 4) {
			typeName = instance.getString(R.string.home_blueprint);
		}
		if (item.getObjType().getNumber() == 2) {
			typeName=instance.getString(R.string.msg_video);
		}
		return typeName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.msg_center_item, container, false);
		scheduleInitialLoad();
		return mRoot;
	}

	private void jumpToDetail(CSProto.MessageCenter item) {
		if (item.getObjType().getNumber() == 4) {
			Logger.log("lucas","showPic");
			LoginLauncher.openPicture(this,item.getObjId());
		} else if (item.getObjType().getNumber() == 3) {
			LoginLauncher.openAsk(this,item.getObjId(),item.getGameInfo().getGameId());
		} else if (item.getObjType().getNumber() == 1) {
			LoginLauncher.openOriginal(this,item.getObjId(),false);
		} else if (item.getObjType().getNumber() == 2) {
			LoginLauncher.openVideo(this,item.getObjId(),false);
		} else if (item.getObjType().getNumber() == 5) {
			LoginLauncher.openBlueprint(this, item.getObjValue());
		} else if (item.getObjType().getNumber() == 6){
			// 此类型不跳转
		}else if (item.getSubType().getNumber()==14||item.getSubType().getNumber()==15){
			LoginLauncher.openHome(this,1);
		}else if (item.getSubType().getNumber()==16){
			LoginLauncher.openHome(this,2);
		}
	}

	private void initView(View root) {
		// 下拉加载
		messagePage = (MessagePage) root.findViewById(R.id.mMessagePage);
		messagePage.setDataSource(this);
		createAdapter();
		List<CSProto.MessageCenter> cache = MsgCenterData
				.getMessages((getMessageType().getNumber()));
		showList(cache, true);
		messagePage
				.setOnListViewItemClickListener(new MsgCenterItemClickListener(this));
		if (isLongClickEnabled()) {
			setLongClickListener();
		}

		if (adapter != null) {
			messagePage.setAdapter(adapter);
			// 对于第一次加载无缓存的处理，无缓存显示空document
			if (cache == null || cache.size() == 0) {
				messagePage.startFirstLoad();
			} else {
				messagePage.startRefresh();
			}
		} else {
			Logger.log("adapter not init");
		}
	}

	@Override
	public void handleHttpResponse(Message message) {
		if (checkNetworkMsg(message)) {
			if (message.arg1 == 317) {
				CSProto.GetMessageCenterSC sc = (CSProto.GetMessageCenterSC) message.obj;
				if (sc != null
						&& sc.getRet().getNumber() == 1) {
					List<CSProto.MessageCenter> msgs = sc
							.getMessageCenterInfoList();
					if (msgs != null && msgs.size() > 0) {
						boolean isNewer = sc.getBGetNewerPage();// true为加载新数据
						adapter.showPage(msgs,
								sc.getBGetNewerPage());
						messagePage.finishLoad(true, true);
						topPageParam = sc.getTopPageParam();
						bottomPageParam = sc.getBotPageParam();
						if (isNewer == true) {
							clearUnreadCount();// 将未读消息设置为已读
							loadNewer(msgs, sc.getType().getNumber(),
									sc.getBGetNewerPage());// 新增消息标记为已读
						}
					} else {
						messagePage.finishLoad(false, true);
					}
				} else {
					messagePage.finishLoad(true, false);// 失败
				}
			} else if (message.arg1 == 322) {
				CSProto.DelMessageCenterItemSC ret = (CSProto.DelMessageCenterItemSC) message.obj;
				if (ret != null && ret.getRet().getNumber() == 1
						&& ret.getMessageIdsList() != null
						&& ret.getMessageIdsList().size() > 0) {
					removeItem(ret.getMessageIdsList().get(0));
				}
			}
		} else {
			if (message.obj != null) {
				int failedCmd = (Integer) message.obj;
				if (failedCmd == 317) {
					messagePage.finishLoad(true, false);
				}
				Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void loadNewer(final List<CSProto.MessageCenter> messages,
			final int messageType, final boolean fromRequestNewer) {

		TaskExecutor.getInstance().execute(
				new ListUpdateRunnable(this,messages, messageType, fromRequestNewer));
	}

	private void showList(List<CSProto.MessageCenter> cache,
			boolean fromCacheNewer) {
		if (cache != null && cache.size() != 0) {
			adapter.showPage(cache, true);
			messagePage.setLoadingViewEnable(false);
		} else {
			messagePage.setRefreshMode(PullMode.PULL_FROM_START);
		}
	}

	private void requestPage(boolean isNewer) {// 页面获取
		CSProto.eMessageType type = getMessageType();
		MsgCenterRequester.request(mHandler, type, isNewer ? null : topPageParam, !isNewer ? bottomPageParam : null, isNewer);
	}

	private void removeMessageAsync(String msgId) {
		TaskExecutor.getInstance().execute(new RemoveMessageRunnable(this,msgId));
	}

	@Override
	public void handleUIEvent(Message uiEvent) {
		int what = uiEvent.what;
		switch (what) {
		}
	}

	private void scheduleInitialLoad() {
		mHandler.postDelayed(new RefreshListRunnable(this), 400L);
	}

	/*
	 * 初始化长按监听器
	 */
	private void setLongClickListener(){
		messagePage.setOnListItemLongClickListener(new MsgCenterItemLongClickListener(this));
	}


}
