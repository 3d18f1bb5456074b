/*
 * A fragment showing a bundled HTML asset under a tappable title row; the whole view is built in
 * code and stored in mRoot. showTips is a ready-made entry that fills both arguments and pushes
 * the fragment through BaseActivity.showFragment, and tapping the title pops it again.
 */
package com.seldaro.yxgllib.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldaro.yxgllib.R;

import unnamed.BaseFragment;

/**
 * A bundled help page: arguments "fileName" (a file in assets/) and "title". The title bar goes
 * back when tapped.
 */
public class BBSHelpView extends BaseFragment implements View.OnClickListener {

    /** Shows the forum manager's tips page (assets/wb_manager_tips.html) over host. */
    public static void showTips(BaseFragment host) {
        Bundle param = new Bundle();
        param.putString("fileName", "wb_manager_tips.html");
        param.putString("title", host.getString(R.string.msg_notify_wb_mamage_tips));
        host.getBaseActivity().showFragment(new BBSHelpView(), param);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments that showFragment sets are required; without them the getString calls
        // below fail on null.
        Bundle args = getArguments();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(getContext());
        // The "< " prefix marks the title as the way back.
        title.setText("< " + args.getString("title"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setOnClickListener(this);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        WebView webView = new WebView(getContext());
        // A height of 0 with weight 1 makes the WebView take all the height below the title.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        webView.loadUrl("file:///android_asset/" + args.getString("fileName"));

        mRoot = root;
        return mRoot;
    }

    @Override
    public void onClick(View v) {
        // Pops the activity's top fragment, which is this page while it is showing.
        getBaseActivity().popFragment();
    }
}
