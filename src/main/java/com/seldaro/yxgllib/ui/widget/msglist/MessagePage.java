/*
 * A vertical LinearLayout made of a top status label above a ListView, with a bottom label inside
 * the list's own footer. updateViews derives both labels from the refreshing, loadingMore, hasMore
 * and loadingViewEnabled flags and runs after every change to them. Only one load runs at a time:
 * a refresh is skipped while one is already running, and a load more is skipped while either kind
 * is running. Scroll events are handled here first, then forwarded to the listener given to
 * setOnScrollListener.
 */
package com.seldaro.yxgllib.ui.widget.msglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.ItemLongClickListener;
import unnamed.PullMode;
import unnamed.HandlerListener;

/**
 * A list with header views, pull-down refresh and load more. The data source's refresh() runs on a
 * pull down from the top (mode PULL_FROM_START or BOTH) or on startRefresh(); its loadMore() runs on
 * a pull up at the end (mode BOTH), or when the list is scrolled to its end or the footer is tapped
 * while the last answer said there is more. The data source ends either load with
 * finishLoad(hasMore, ok).
 */
public class MessagePage extends LinearLayout implements AbsListView.OnScrollListener,
        View.OnClickListener {

    /**
     * Minimum drag in dp. The pixel distance is divided by density before the comparison.
     */
    private static final int PULL_DP = 60;

    private ListView listView;
    private TextView topLabel;
    private TextView footLabel;
    private HandlerListener dataSource;
    private AbsListView.OnScrollListener scrollListener;
    private PullMode mode = PullMode.BOTH;
    /**
     * hasMore starts false, so no load more is offered until a successful finishLoad reports a
     * next page.
     */
    private boolean refreshing, loadingMore, hasMore;
    private boolean useEmptyView = true, loadingViewEnabled = true;
    private float downY;
    private boolean downAtTop, downAtEnd;

    public MessagePage(Context context) {
        this(context, null);
    }

    public MessagePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topLabel = label(context);
        addView(topLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout foot = new LinearLayout(context);
        footLabel = label(context);
        footLabel.setOnClickListener(this);
        foot.addView(footLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The footer is added as not selectable and is counted by getFooterViewsCount, which
        // isEmpty subtracts.
        listView.addFooterView(foot, null, false);
        listView.setOnScrollListener(this);
        // With no adapter yet, the list counts as empty and loadingViewEnabled is true, so the top
        // loading line shows from the start.
        updateViews();
    }

    private static TextView label(Context context) {
        TextView v = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setGravity(android.view.Gravity.CENTER);
        return v;
    }

    public void setDataSource(HandlerListener dataSource) {
        this.dataSource = dataSource;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
        updateViews();
    }

    public void addHeaderView(View v) {
        listView.addHeaderView(v);
    }

    public int getHeaderViewsCount() {
        return listView.getHeaderViewsCount();
    }

    /** The page itself: its setOnScrollListener adds a listener beside its own. */
    public MessagePage getPullToRefreshable() {
        return this;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setRefreshMode(PullMode mode) {
        this.mode = mode;
    }

    /** Whether an empty list says so in its footer. */
    public void setUseEmptyView(boolean use) {
        useEmptyView = use;
        updateViews();
    }

    /** Whether an empty list shows the loading line at the top (the first load). */
    public void setLoadingViewEnable(boolean enable) {
        loadingViewEnabled = enable;
        updateViews();
    }

    public void setOnListViewItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnListItemLongClickListener(final ItemLongClickListener listener) {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no ordinary item click follows it.
                listener.onItemLongClick(parent, view, position, id);
                return true;
            }
        });
    }

    /** Refreshes from the data source, whatever the mode (the code asks for it). */
    public void startRefresh() {
        if (refreshing)
            return;
        refreshing = true;
        updateViews();
        // If there is no data source, or refresh() returns false, the load ends at once as a
        // failure and the previous hasMore is kept.
        if (dataSource == null || !dataSource.refresh())
            finishLoad(hasMore, false);
    }

    /** The first load of a list with nothing cached: the loading line shows until it ends. */
    public void startFirstLoad() {
        // Turns the loading line back on even after an earlier finishLoad cleared it.
        loadingViewEnabled = true;
        startRefresh();
    }

    /** Loads the next page from the data source. */
    public void startLoadMore() {
        // Load more waits for any refresh to finish, so the two never overlap.
        if (refreshing || loadingMore)
            return;
        loadingMore = true;
        updateViews();
        if (dataSource == null || !dataSource.loadMore())
            finishLoad(hasMore, false);
    }

    /**
     * Ends a refresh or load more: hasMore says whether there is a next page, ok whether the
     * request succeeded (a failed one keeps the previous hasMore).
     */
    public void finishLoad(boolean hasMore, boolean ok) {
        refreshing = false;
        loadingMore = false;
        // The first-load line only lasts until the first load ends, whatever its outcome.
        loadingViewEnabled = false;
        if (ok)
            this.hasMore = hasMore;
        updateViews();
    }

    private boolean isEmpty() {
        ListAdapter adapter = listView.getAdapter();
        // Counts only data rows, because the count also includes headers and the footer. For
        // example, two headers and one footer with no rows gives 3 - 2 - 1 = 0, which is empty.
        return adapter == null || adapter.getCount()
                - listView.getHeaderViewsCount() - listView.getFooterViewsCount() <= 0;
    }

    private void updateViews() {
        boolean empty = isEmpty();
        // The top label shows the refreshing text before the first-load text. The footer shows, in
        // priority order: loading, load more, empty, or nothing.
        if (refreshing) {
            show(topLabel, "正在刷新…");
        } else if (loadingViewEnabled && empty) {
            show(topLabel, "正在加载…");
        } else {
            topLabel.setVisibility(GONE);
        }
        if (loadingMore) {
            show(footLabel, "正在加载…");
        } else if (hasMore) {
            show(footLabel, "加载更多");
        } else if (empty && useEmptyView && !refreshing && !loadingViewEnabled) {
            show(footLabel, "暂无内容");
        } else {
            footLabel.setVisibility(GONE);
        }
    }

    private static void show(TextView v, String text) {
        v.setText(text);
        v.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (hasMore)
            startLoadMore();
    }

    /** Sees every touch before the rows do: a long enough drag from the top or the end pulls. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            // Records at touch-down whether the list was already at its top or its end.
            // canScrollVertically(-1) being false means nothing lies above.
            downAtTop = !listView.canScrollVertically(-1);
            downAtEnd = !listView.canScrollVertically(1);
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // Converts the drag to dp. For example, 180 px downward at density 2 is 90 dp, which
            // is over 60 and so starts a refresh.
            float dy = (e.getY() - downY) / getResources().getDisplayMetrics().density;
            // A pull down refreshes in any mode except DISABLED, while a pull up loads more only
            // in BOTH.
            if (dy > PULL_DP && downAtTop && mode != PullMode.DISABLED)
                startRefresh();
            else if (dy < -PULL_DP && downAtEnd && mode == PullMode.BOTH)
                startLoadMore();
        }
        // The event is always passed on, so the list still scrolls and its rows still get taps
        // after a pull.
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // getCount includes headers and the footer, so the list counts as at its end once the
        // footer position is visible while scrolling is at rest.
        if (state == SCROLL_STATE_IDLE && hasMore
                && view.getLastVisiblePosition() >= view.getCount() - 1)
            startLoadMore();
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, state);
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (scrollListener != null)
            scrollListener.onScroll(view, first, visible, total);
    }
}
