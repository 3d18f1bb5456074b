/*
 * A fragment with a game title and a MessagePage list, whose adapter is a FriendCircleAdapter and
 * whose data source is this fragment. MessagePage calls refresh or loadMore, and each sends one
 * feed request carrying both page cursors. handleHttpResponse adds the reply's feeds at the top or
 * the bottom by the server's newer-page flag, advances the cursors and ends the MessagePage load.
 * The first refresh starts as soon as the view is built.
 */
package com.seldaro.yxgllib.ui.fragment;

import CSProtocol.CSProto;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.adapter.FriendCircleAdapter;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;

import unnamed.ApiRequests;
import unnamed.AppContext;
import unnamed.BaseFragment;
import unnamed.HandlerListener;

/**
 * The feeds page of a game (argument "game_id", whose name is the title): the feeds (cmd 301),
 * newer on refresh and older on load more.
 */
public class FeedsFragment extends BaseFragment implements HandlerListener {

    private MessagePage messagePage;
    private FriendCircleAdapter adapter;
    /**
     * Both cursors come from the last reply that held feeds; before the first such reply they are
     * null.
     */
    private CSProto.PageParam topPageParam;
    private CSProto.PageParam botPageParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        int gameId = getArguments().getInt("game_id");
        // The title stays blank when the family store has no entry for this game id.
        CSProto.FamilyStruct family = AppContext.getInstance().getFamilyStore().getFamily(gameId);
        if (family != null)
            title.setText(family.getGameName());
        root.addView(title);
        messagePage = new MessagePage(getContext());
        root.addView(messagePage,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new FriendCircleAdapter(this);
        messagePage.setAdapter(adapter);
        messagePage.setDataSource(this);
        mRoot = root;
        // Started only after the adapter and data source are set, because the refresh calls back
        // into this fragment.
        messagePage.startRefresh();
        return mRoot;
    }

    @Override
    public boolean refresh() {
        ApiRequests.requestFeedData(mHandler, topPageParam, botPageParam, true);
        return true;
    }

    @Override
    public boolean loadMore() {
        // Sends the same two cursors as refresh; only the last flag differs, false asking for the
        // older side.
        ApiRequests.requestFeedData(mHandler, topPageParam, botPageParam, false);
        return true;
    }

    @Override
    public void handleHttpResponse(Message msg) {
        if (checkNetworkMsg(msg) && msg.arg1 == 301
                && ((CSProto.GetFeedDataSC) msg.obj).getRet() == CSProto.eCommRet.Succ) {
            CSProto.GetFeedDataSC sc = (CSProto.GetFeedDataSC) msg.obj;
            if (sc.getFeedDataCount() > 0) {
                // Feeds are placed by the reply's getBGetNewerPage flag, not by which call asked
                // for them.
                adapter.addFeeds(sc.getFeedDataList(), sc.getBGetNewerPage());
                topPageParam = sc.getTopPageParam();
                botPageParam = sc.getBotPageParam();
                // Both cursors are replaced only when feeds arrived; an empty page ends the load
                // with false as the first argument and leaves the cursors as they were.
                messagePage.finishLoad(true, true);
            } else {
                messagePage.finishLoad(false, true);
            }
        } else {
            // On failure the cursors are kept, so the next refresh or loadMore repeats the same
            // request.
            messagePage.finishLoad(true, false);
            Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
