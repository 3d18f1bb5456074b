/*
 * setTitle rebuilds the row from scratch. Each title gets an equal-width RelativeLayout tab
 * holding the centred title, a red count badge to its right aligned with its top, and a 2 dp
 * accent line below it. Then tab 0 is focused. A tap only reports the tab's index to the listener;
 * the indicator does not change focus itself, so the caller must call setFocus. setFocus and the
 * badge setters read the arrays filled by setTitle, so setTitle must run first.
 */
package com.seldaro.yxgllib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.OnTabSelectListener;

/**
 * Row of tabs above a pager: one title per tab, the focused tab in the accent colour with a line
 * under it, and a number badge beside the first three titles.
 */
public class HomePageIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_FOCUS = 0xFF3A8EE6;

    /**
     * Parallel arrays indexed by tab position, all sized by the last setTitle.
     */
    private TextView[] titleViews;
    private TextView[] badgeViews;
    private View[] lines;
    private OnTabSelectListener listener;

    public HomePageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HomePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMainViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Builds one tab per title; taps go to the listener set with setOnTabSelectListener. */
    public void setTitle(String[] titles) {
        // Clears the tabs of a previous call, so calling setTitle again replaces the row rather
        // than appending to it.
        removeAllViews();
        titleViews = new TextView[titles.length];
        badgeViews = new TextView[titles.length];
        lines = new View[titles.length];
        for (int i = 0; i < titles.length; i++) {
            RelativeLayout tab = new RelativeLayout(getContext());
            tab.setPadding(0, dp(8), 0, dp(8));

            TextView title = new TextView(getContext());
            // Each title needs a unique id so the badge's RIGHT_OF and ALIGN_TOP rules and the
            // line's BELOW rule can point to it.
            title.setId(View.generateViewId());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tp.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(title, tp);

            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFE84C3D);
            bg.setCornerRadius(dp(8));
            badge.setBackground(bg);
            badge.setVisibility(View.GONE);
            RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bp.addRule(RelativeLayout.RIGHT_OF, title.getId());
            bp.addRule(RelativeLayout.ALIGN_TOP, title.getId());
            tab.addView(badge, bp);

            View line = new View(getContext());
            line.setBackgroundColor(COLOR_FOCUS);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, dp(2));
            lp.addRule(RelativeLayout.BELOW, title.getId());
            lp.topMargin = dp(6);
            tab.addView(line, lp);

            // A final copy of the loop index is what the anonymous listener can capture.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabSelected(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally; with four titles, each tab takes a
            // quarter.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            titleViews[i] = title;
            badgeViews[i] = badge;
            lines[i] = line;
        }
        // A rebuilt row starts with the first tab focused.
        setFocus(0);
    }

    /** Marks tab index as the current one. */
    public void setFocus(int index) {
        // An index outside 0 to length - 1 matches no tab, so every tab is shown unfocused.
        for (int i = 0; i < titleViews.length; i++) {
            boolean focus = i == index;
            titleViews[i].setSelected(focus);
            titleViews[i].setTextColor(focus ? COLOR_FOCUS : COLOR_NORMAL);
            // INVISIBLE rather than GONE keeps the line's space, so tab heights stay the same when
            // focus moves.
            lines[i].setVisibility(focus ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The badge setters address tabs 0, 1 and 2 directly, so setTitle must have built at least
     * that many tabs.
     */
    public void setOneBadgeNum(int num) {
        setBadge(0, num, 12);
    }

    public void setTwoBadge(int num) {
        setBadge(1, num, 12);
    }

    /** The second tab's badge with a smaller number. */
    public void setTwoBadgeSmallNum(int num) {
        setBadge(1, num, 10);
    }

    public void setThreeBadgeNum(int num) {
        setBadge(2, num, 12);
    }

    // A count above 0 shows, 0 hides the badge.
    private void setBadge(int index, int num, int textSp) {
        TextView badge = badgeViews[index];
        // Zero or a negative count hides the badge. The text size changes only when the badge is
        // shown.
        if (num > 0) {
            badge.setText(String.valueOf(num));
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp);
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    private int dp(int v) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 2 dp at
        // density 1.75 gives 3.5 + 0.5 = 4 px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
