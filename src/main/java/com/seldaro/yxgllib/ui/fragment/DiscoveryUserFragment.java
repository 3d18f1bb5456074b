/*
 * Shows a fixed list of users, given to the constructor, with no paging or refresh, and lets the
 * viewer follow any of them. A user click goes through ItemClickListener to the static
 * requestUserAction. It follows at once when logged in, or logs in first with a callback that
 * keeps the user's uin. Views are built when the fragment finishes displaying, not in
 * onCreateView.
 */
package com.seldaro.yxgllib.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.adapter.DiscoveryUserAdapter;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;

import java.util.List;

import unnamed.PullMode;
import unnamed.MsgCenterRequester;
import unnamed.LoginManager;
import unnamed.BaseFragment;
import unnamed.LoginActionCallback;
import unnamed.BackClickListener;
import unnamed.ItemClickListener;
import unnamed.HandlerListener;

public class DiscoveryUserFragment extends BaseFragment implements HandlerListener {

    private MessagePage messagePage;
    private DiscoveryUserAdapter adapter;
    private View backLayout;

    private List userList;
    /**
     * The list is held as given and handed to the adapter in initViews.
     */
    public DiscoveryUserFragment(List userList) {
        this.userList = userList;
    }

    private void initViews() {
        backLayout = mRoot.findViewById(R.id.backlayout);
        backLayout.setOnClickListener(new BackClickListener(this));

        messagePage = (MessagePage) mRoot.findViewById(R.id.message);
        adapter = new DiscoveryUserAdapter(this);

        messagePage.setAdapter(adapter);
        messagePage.setRefreshMode(PullMode.DISABLED);
        adapter.setOnUserClickListener(new ItemClickListener(this));
        adapter.setData(userList);

        // Reported finished with no more pages, so the list never asks for more data.
        messagePage.finishLoad(false, true);
        messagePage.setRefreshMode(PullMode.DISABLED);
    }

    // The user click and login callbacks' way in to requestUserAction.
    public static void requestUserAction(DiscoveryUserFragment instance, int uin) {
        instance.requestUserAction(uin);
    }

    private void requestUserAction(int uin) {
        if (LoginManager.getInstance().isLoggedIn()) {
            // Sends a follow request for uin, with the flag set to true.
            MsgCenterRequester.followUser(mHandler, uin, true);
        } else {
            // The callback keeps uin, so the follow can go ahead after login.
            LoginManager.getInstance().login(new LoginActionCallback(this, uin),
                    getBaseActivity());
        }
    }

    /**
     * Nothing to page or reload; the list is fixed at construction.
     */
    @Override
    public boolean loadMore() {
        return false;
    }

    @Override
    public boolean refresh() {
        return false;
    }

    @Override
    public void handleHttpResponse(Message msg) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.discorvey_user_fragment, container, false);
        return mRoot;
    }

    @Override
    public void onFragmentDisplayFinished() {
        super.onFragmentDisplayFinished();
        initViews();
    }
}
