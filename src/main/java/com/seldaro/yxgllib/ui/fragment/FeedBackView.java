/*
 * Builds a form in code: a title, a multi-line feedback field, a contact field and a submit
 * button. Submit trims both fields and sends them through ApiRequests with the channel argument
 * and the current game's id. The reply comes back on mHandler to handleHttpResponse, and any
 * outcome other than success shows a network error toast and leaves the text in place.
 */
package com.seldaro.yxgllib.ui.fragment;

import CSProtocol.CSProto;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldaro.yxgllib.R;

import unnamed.ApiRequests;
import unnamed.AppContext;
import unnamed.BaseFragment;

/**
 * The feedback page: the user's text and contact go to the server (FeedBackCS, cmd 40) with the
 * channel given as argument "extra_channelid"; a stored feedback thanks and closes the page.
 */
public class FeedBackView extends BaseFragment implements View.OnClickListener {

    private EditText content;
    private EditText contact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setText(R.string.feedback_title);
        root.addView(title);
        content = new EditText(getContext());
        content.setHint(R.string.feedback_hint);
        content.setMinLines(4);
        root.addView(content);
        contact = new EditText(getContext());
        contact.setHint(R.string.feedback_contact_hint);
        root.addView(contact);
        Button submit = new Button(getContext());
        submit.setText(R.string.feedback_submit);
        submit.setOnClickListener(this);
        root.addView(submit);
        mRoot = root;
        return mRoot;
    }

    @Override
    public void onClick(View v) {
        String text = content.getText().toString().trim();
        // Bundle.getInt gives 0 when "extra_channelid" is absent.
        int channelId = getArguments().getInt("extra_channelid");
        ApiRequests.sendFeedBack(mHandler, text, contact.getText().toString().trim(), channelId,
                AppContext.getInstance().getGame().getGameId());
    }

    @Override
    public void handleHttpResponse(Message msg) {
        // The conditions are tested left to right, so the CommonSC cast only happens after
        // checkNetworkMsg passes and the command is 40; a reply with arg1 301, for example, goes
        // to the error branch.
        if (checkNetworkMsg(msg) && msg.arg1 == 40
                && ((CSProto.CommonSC) msg.obj).getRet() == CSProto.eCommRet.Succ) {
            Toast.makeText(getContext(), R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
            getBaseActivity().popFragment();
        } else {
            Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
