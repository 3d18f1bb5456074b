/*
 * Home screen fragment: a pull-to-refresh feed list whose header holds a banner, shortcut icons,
 * two group entries and a recommend list. onCreateView registers for UI events 1015 and 1016,
 * inflates the root and posts a delayed task. The view fields are only assigned once initViews
 * runs, which is reachable only through the static setupView. Server replies reach
 * handleHttpResponse and are routed by msg.arg1: 1 is login, 300 is recommend data and 301 is a
 * feed page; each updates the banners, the recommend rows or the adapter. In review mode
 * (AppContext.isReviewMode) the banner, launcher and two shortcuts are hidden, and event 1016
 * shows them again when not in review mode.
 */
package com.seldaro.xrvg.ui.fragment;

import CSProtocol.CSProto;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldaro.xrvg.R;
import com.seldaro.yxgllib.WBApplication;
import com.seldaro.yxgllib.ui.adapter.FriendCircleAdapter;
import com.seldaro.yxgllib.ui.widget.BannerWithIndicator;
import com.seldaro.yxgllib.ui.widget.SupportPercentRelativeLayout;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;

import java.util.ArrayList;
import java.util.List;

import unnamed.PullMode;
import unnamed.ErrorLogger;
import unnamed.DelayedRefreshTask;
import unnamed.RecommendLoadTask;
import unnamed.DelayedBannerLoadTask;
import unnamed.DelayedFeedLoadTask;
import unnamed.DelayedAdLoadTask;
import unnamed.AdapterItemClickListener;
import unnamed.ListItemClickListener;
import unnamed.CardClickListener;
import unnamed.DownloadDialogListener;
import unnamed.RecommendClickListener;
import unnamed.FeedUpdateTask;
import unnamed.ApiRequests;
import unnamed.ItemCache;
import unnamed.UserInfoLoader;
import unnamed.AdsConfig;
import unnamed.AppContext;
import unnamed.Refreshable;
import unnamed.GroupEntryRouter;
import unnamed.TaskExecutor;
import unnamed.PendingActionHolder;
import unnamed.BaseFragment;
import unnamed.HandlerListener;
import unnamed.PicUploader;
import unnamed.LoginLauncher;
import unnamed.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 首页
 */
public class XRHomeFragment extends BaseFragment implements Refreshable, View.OnClickListener,
        HandlerListener {

    /**
     * The pull-to-refresh list, assigned in initViews. Reply handling and updateFeedList use it
     * without a null check.
     */
    private MessagePage messagePage;
    /**
     * Shown or hidden by review mode; launchLabel always copies its visibility.
     */
    private ImageView launchButton;
    private View launchLabel;
    private FriendCircleAdapter adapter;
    private LayoutInflater inflater;

    /**
     * Assigned in createBannerHeader. Resume, pause, setBanners and event 1016 check it for null,
     * because they can run before the header exists.
     */
    private BannerWithIndicator banner;
    private ImageView shortcutIcon1;
    private ImageView shortcutIcon2;
    private ImageView shortcutIcon3;
    private ImageView shortcutIcon4;
    private ImageView shortcutIcon5;
    /**
     * These labels copy the visibility of shortcutIcon4 and shortcutIcon5.
     */
    private View shortcutLabel4;
    private View shortcutLabel5;
    /**
     * Holds the divider and row views from addRecommendItem; it is emptied and rebuilt on each
     * non-empty showRecommendList.
     */
    private LinearLayout recommendContainer;
    private View recommendHeader;
    private RelativeLayout bannerEntry;
    private SupportPercentRelativeLayout groupEntry1;
    private SupportPercentRelativeLayout groupEntry2;

    private BroadcastReceiver receiver;
    /**
     * Top and bottom page cursors from the last successful non-empty feed reply; read through
     * getPageParam and null before that.
     */
    private CSProto.PageParam topPageParam;
    private CSProto.PageParam botPageParam;

    /**
     * The last recommend record with action type 1 whose user relation is 0, 2 or 4; reset on
     * every handleRecommendList.
     */
    private CSProto.RecommendStruct pinnedRecommend = null;

    /**
     * recommendList keeps the whole last list; featureList holds action types 3 and 4, which are
     * shown; forumList holds type 2. The last two are created in initViews, and
     * handleRecommendList clears them, so it must not run before then.
     */
    private List recommendList;
    private List featureList;
    private List forumList;

    /**
     * Family of the current game id; re-read on each tap and read by launchGame and
     * showDownloadDialog, which do not null-check it.
     */
    private CSProto.FamilyStruct familyStruct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each registration made here is undone in onDestroyView, so it follows the view's
        // lifetime.
        registerListeners();
        Logger.log("morgan","onCreate");
        this.inflater = inflater;
        mRoot = inflater.inflate(R.layout.mm_fragment_home, container, false);
        // Only posts a task here; the views are wired up later, in initViews.
        scheduleLoad();
        applySkin();

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterListeners();
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is ignored, so super.onDestroy always runs.
        if (receiver != null) {
            try {
                getBaseActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null means the fragment supplies no custom enter or exit animation.
        return null;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        getBaseActivity().refreshTopBar();
        // The banner auto-scrolls only while the fragment is resumed; onFragmentPause stops it.
        if (banner != null) banner.getBanner().startAutoScroll();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (banner != null) banner.getBanner().stopAutoScroll();
    }

    private void registerListeners() {
        AppContext.getInstance().getHandler()
                .addListener(1015, this);
        AppContext.getInstance().getHandler().addListener(1016, this);
    }

    private void unregisterListeners() {
        AppContext.getInstance().getHandler()
                .removeListener(1015, this);
        AppContext.getInstance().getHandler().removeListener(1016, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The family is looked up for the current game on every tap and may be null. Only the
        // launcher branch checks for that. The numbers 1088, 1084 and 1089 select group lists from
        // the family by type.
        familyStruct = AppContext.getInstance().getFamilyStore()
                .getFamily(AppContext.getInstance().getGame().getGameId());

        if (id == R.id.launcher) {
            if (familyStruct != null)
                launchGame();
        } else if (id == R.id.my_discuss) {
            List group = PicUploader.getGroupsForType(familyStruct, 1088);
            LoginLauncher.openGroupList(getBaseActivity(), group, WBApplication.getInstance()
                    .getString(R.string.new_notification));
        } else if (id == R.id.my_activity) {
            List group = PicUploader.getGroupsForType(familyStruct, 1084);
            LoginLauncher.openGroupList(getBaseActivity(), group, WBApplication.getInstance()
                    .getString(R.string.new_activities));
        } else if (id == R.id.sale_entry) {
            List group = PicUploader.getGroupsForType(familyStruct, 1089);
            LoginLauncher.openGroupList(getBaseActivity(), group, WBApplication.getInstance()
                    .getString(R.string.group_shopping___lottery));
        } else if (id == R.id.grp_notice) {
            // findGroupById returns null when there is no family or no matching group, and the tap
            // then does nothing.
            CSProto.GroupStruct noticeGroup = findGroupById(1085);
            if (noticeGroup != null) {
                GroupEntryRouter.open(getBaseActivity(), noticeGroup,
                        AppContext.getInstance().getGame().getGameId());
            }
        } else if (id == R.id.manage_entry) {
            LoginLauncher.launchGroupChat(this, AppContext.getInstance().getGame().getGameId());
        } else if (id == R.id.grpchat_button) {
            LoginLauncher.openMembers(getBaseActivity(), AppContext.getInstance().getGame()
                    .getGameId());
        } else if (id == R.id.grp_activity) {
            CSProto.GroupStruct activityGroup = findGroupById(1083);
            if (activityGroup != null) {
                GroupEntryRouter.open(getBaseActivity(), activityGroup,
                        AppContext.getInstance().getGame().getGameId());
            }
        }
    }

    private void refreshUserInfo() {
        AppContext.getInstance().getUserData().refresh();
    }

    public void setBanners(List list) {
        // A null list is ignored. In review mode an empty list replaces the given list, so no
        // banners show.
        if (list != null && banner != null) {
            if (AppContext.isReviewMode) {
                banner.setBannerInfoList(new ArrayList<>());
            } else {
                banner.setBannerInfoList(list);
            }
        }
    }

    @Override
    public boolean refresh() {
        // A pull from the start queues RecommendLoadTask with false; loadMore passes true. Both
        // return true at once while the work runs on TaskExecutor.
        AppContext.getInstance().getFamilyStore().getFamilies();
        loadRecommendData(false);

        return true;
    }

    @Override
    public boolean loadMore() {
        // For login type 0, user info is requested as well before more data is loaded.
        if (AppContext.getInstance().getUserData().getLoginType() == 0) {
            UserInfoLoader.loadUserInfo(AppContext.getInstance().getMessenger());
        }

        loadRecommendData(true);

        return true;
    }

    @Override
    public void handleBroadcast(Message msg) {
        // what 0 refreshes user info and then rebinds the banners; 1 and 3 only rebind; any other
        // value is ignored.
        switch (msg.what) {
            case 0:
                refreshUserInfo();
                setBanners(AppContext.getInstance().getUserData().getAdsList());
                break;
            case 1:
            case 3:
                setBanners(AppContext.getInstance().getUserData().getAdsList());
                break;
        }
    }

    @Override
    public void handleHttpResponse(Message msg) {
        // The progress dialog is dismissed for every response, failures included. On failure
        // msg.obj holds the failed command id; only 300 and 301 end the loading state and show a
        // toast; other codes fail silently.
        removeProgressDialog();

        if (!checkNetworkMsg(msg)) {
            if (msg.obj != null) {
                int failedCmd = (Integer) msg.obj;
                if (failedCmd == 301 || failedCmd == 300) {
                    messagePage.finishLoad(true, false);
                    Toast.makeText(getActivity(), R.string.network_exception_please_try_again,
                            Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }

        // msg.arg1 names the command, and msg.obj is cast to that command's reply type.
        if (msg.arg1 == 1) {
            CSProto.DefaultLoginSC result = (CSProto.DefaultLoginSC) msg.obj;
            if (result != null) {
                int ret = result.getRet().getNumber();
                // Ret 1 or 2 means the login was accepted: the result and its ads are stored and
                // the banners rebound. Ret 4, 5, 11 and 12 each show their own toast. Any other
                // code is ignored.
                if (ret == 2 || ret == 1) {
                    AppContext.getInstance().getUserData().setLoginResult(result);
                    AppContext.getInstance().getAdsManager().setAds(result.getAdsList());
                    setBanners(AppContext.getInstance().getUserData().getAdsList());
                } else if (ret == 4) {
                    Toast.makeText(getContext(), R.string.login_to_muti, Toast.LENGTH_SHORT).show();
                } else if (ret == 5) {
                    Toast.makeText(getContext(), R.string.login_temp_certificate_expired,
                            Toast.LENGTH_SHORT).show();
                } else if (ret == 11) {
                    Toast.makeText(getContext(), R.string.too_often, Toast.LENGTH_SHORT).show();
                } else if (ret == 12) {
                    Toast.makeText(getContext(), R.string.login_not_found_info,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (msg.arg1 == 303) {
            CSProto.PlatFollowUserSC result = (CSProto.PlatFollowUserSC) msg.obj;
            if (result != null) {
                int ret = result.getRet().getNumber();
                if (ret == 1) {
                }
            }
        } else if (msg.arg1 == 300) {
            CSProto.GetRecommendDataSC result = (CSProto.GetRecommendDataSC) msg.obj;
            if (result != null) {
                int ret = result.getRet().getNumber();
                // On success the steps run in this order: store the refresh time, show the
                // recommend rows, keep the list in AdsConfig (where initViews reads it on the next
                // build), set the ads before reading banners back from the ads manager, then set
                // the flashes.
                if (ret == 1) {
                    ApiRequests.setRefreshTime(result.getRefreshTime());
                    handleRecommendList(result.getRecommendDataList());
                    AdsConfig.setRecommendList(result.getRecommendDataList());
                    AppContext.getInstance().getAdsManager().setAds(result.getAdsList());
                    setBanners(AppContext.getInstance().getAdsManager().getBanners());
                    AppContext.getInstance().getFlashManager().setFlashes(result.getFlashsList());
                }
            }
        } else if (msg.arg1 == 301) {
            CSProto.GetFeedDataSC result = (CSProto.GetFeedDataSC) msg.obj;
            if (result != null && result.getRet().getNumber() == 1) {
                // A non-empty page is added to the adapter and switches the list to PullMode.BOTH.
                // It also saves the page cursors and queues FeedUpdateTask. An empty page calls
                // finishLoad(false, true); a null reply or a ret other than 1 calls
                // finishLoad(true, false).
                boolean isNewData = result.getBGetNewerPage();
                List<CSProto.FeedStruct> feedDataList = result.getFeedDataList();
                if (feedDataList != null && feedDataList.size() > 0) {
                    adapter.addFeeds(feedDataList, isNewData);
                    messagePage.setRefreshMode(PullMode.BOTH);
                    messagePage.finishLoad(true, true);
                    topPageParam = result.getTopPageParam();
                    botPageParam = result.getBotPageParam();

                    TaskExecutor.getInstance().execute(
                            new FeedUpdateTask(this, feedDataList, isNewData));
                    messagePage.finishLoad(true, true);
                } else {
                    messagePage.finishLoad(false, true);
                }
            } else {
                messagePage.finishLoad(true, false);
            }
        }
    }

    /**
     * Sorts each feed's getIntVal into pendingFeedIds when ItemCache.getCount is above zero, and
     * into pendingForumUserIds otherwise.
     */
    private void splitFeedList(List<CSProto.FeedStruct> list) {
        List<Integer> pendingFeedIds = new ArrayList<>();
        List<Integer> pendingForumUserIds = new ArrayList<>();
        for (CSProto.FeedStruct feed : list) {
            boolean cachedForumUser = ItemCache
                    .getCount(feed.getIntVal(), 0, true) > 0;
            if (cachedForumUser)
                pendingFeedIds.add(feed.getIntVal());
            else
                pendingForumUserIds.add(feed.getIntVal());
        }
    }

    /**
     * A null or empty list only sets PULL_FROM_START; otherwise the list is added with true. In
     * both cases the loading view is turned off.
     */
    private void updateFeedList(List<CSProto.FeedStruct> list, boolean bNew) {
        if (list == null || list.size() == 0)
            messagePage.setRefreshMode(PullMode.PULL_FROM_START);
        else
            adapter.addFeeds(list, true);
        messagePage.setLoadingViewEnable(false);
    }

    /**
     * Linear scan of the current family's groups; the first group with a matching id is returned.
     */
    private CSProto.GroupStruct findGroupById(int id) {
        CSProto.FamilyStruct struct = AppContext.getInstance().getFamilyStore()
                .getFamily(AppContext.getInstance().getGame().getGameId());

        if (struct != null) {
            for (CSProto.GroupStruct group : struct.getGroupsList()) {
                if (group.getGroupId() == id)
                    return group;
            }
        }

        return null;
    }

    /**
     * Sends eAction value 1 through mHandler; the static sendUserAction calls this.
     */
    private void doUserAction(int targetId, int extra) {
        ApiRequests.sendUserAction(mHandler, targetId, CSProto.eAction.valueOf(1), extra);
    }

    private void doVideoUserAction(int targetId, int extra) {
        ApiRequests.sendVideoUserAction(mHandler, targetId, CSProto.eVideoUserAction.valueOf(2), extra);
    }

    /**
     * True only when there is at least one family, and the account name and token are both
     * non-blank and the token is not the default value.
     */
    private boolean hasAccountInfo() {
        return AppContext.getInstance().getFamilyStore().getFamilies().size() != 0
                && !PicUploader.isBlank(AppContext.getInstance().getPrefs().getAccountName())
                && !PicUploader.isBlank(AppContext.getInstance().getPrefs().getAccountToken())
                && !PicUploader.isDefaultValue(AppContext.getInstance().getPrefs().getAccountToken());
    }

    private void loadRecommendData(boolean clearRefreshTime) {
        TaskExecutor.getInstance().execute(new RecommendLoadTask(this, clearRefreshTime));
    }

    /**
     * The list must not be null. A non-empty list rebuilds every row; an empty one hides only the
     * container and leaves recommendHeader as it was.
     */
    private void showRecommendList(List<CSProto.RecommendStruct> list) {
        if (list.size() > 0) {
            recommendContainer.removeAllViews();
            recommendContainer.setVisibility(View.VISIBLE);
            recommendHeader.setVisibility(View.VISIBLE);

            for (int i = 0; i < list.size(); i++) {
                addRecommendItem(list.get(i), i);
            }
        } else {
            recommendContainer.setVisibility(View.GONE);
        }
    }

    /**
     * For example, a list of [type 1 with relation 2, type 2, type 3, type 4] sets pinnedRecommend
     * to the first item, puts 1 item in forumList and 2 in featureList, and shows 2 rows. With
     * several qualifying type 1 items the last one wins. Other types are dropped. A null list
     * leaves both lists empty and hides the container.
     */
    private void handleRecommendList(List<CSProto.RecommendStruct> list) {
        recommendList = list;
        pinnedRecommend = null;
        forumList.clear();
        featureList.clear();

        if (list != null && list.size() > 0) {
            for (CSProto.RecommendStruct rec : list) {
                switch (rec.getActionType().getNumber()) {

                    case 1:
                        CSProto.StForumUser user = rec.getUserInfo();
                        if (user.getRelations().getNumber() == 4
                                || user.getRelations().getNumber() == 2
                                || user.getRelations().getNumber() == 0)
                            pinnedRecommend = rec;
                        break;

                    case 2:
                        forumList.add(rec);
                        break;

                    case 3:
                    case 4:
                        featureList.add(rec);
                        break;
                }
            }
        }

        showRecommendList(featureList);
    }

    /**
     * Skipped when the fragment is detached, since getResources would throw, or when rec is null.
     * A divider precedes every row but the first, so 3 items give 2 dividers.
     */
    private void addRecommendItem(final CSProto.RecommendStruct rec, int pos) {
        if (!isAdded() || rec == null)
            return;

        // These margins apply only to the divider; the row is added without params, so it keeps
        // the layout params inflated from its XML.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.common_margin_xl);
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.common_margin_xl);

        if (pos != 0) {
            Bitmap div = BitmapFactory.decodeResource(getResources(), R.drawable.bg_dashline_sm);
            ImageView v = new ImageView(getActivity());
            // The dashed-line bitmap is scaled by the screen density before use.
            v.setImageBitmap(PicUploader.scaleBitmap(ErrorLogger.getDensity(), div));
            recommendContainer.addView(v, params);
        }

        View item = getActivity().getLayoutInflater().inflate(R.layout.mm_row_recommend, recommendContainer,
                false);

        TextView title = (TextView) item.findViewById(R.id.title);
        title.setText(rec.getText1());

        item.setOnClickListener(new RecommendClickListener(this, rec));
        recommendContainer.addView(item);
    }

    private void scheduleLoad() {
        // Posted on mHandler with a 300 ms delay, so onCreateView returns before the work runs.
        mHandler.postDelayed(new DelayedRefreshTask(this), 300);
    }

    /**
     * Order matters: the lists are created before handleRecommendList, createBannerHeader assigns
     * banner before setBanners, and setupAdapter creates the adapter before updateFeedList adds to
     * it. familyStruct is set last (and again on each tap) and read by onClick, launchGame and
     * showDownloadDialog.
     */
    private void initViews(View root) {
        mPageName = "HomeFragment";
        forumList = new ArrayList<>();
        featureList = new ArrayList<>();

        messagePage = ((MessagePage) root.findViewById(R.id.message_page));
        messagePage.addHeaderView(createBannerHeader());

        PauseOnScrollListener imageScrollListener = new PauseOnScrollListener(
                ImageLoader.getInstance(), true, true);
        messagePage.getPullToRefreshable().setOnScrollListener(imageScrollListener);

        setupAdapter();
        initHeaderViews(root);

        // The newest feeds are requested only when the stored feed is stale.
        if (AppContext.getInstance().getPrefs().isFeedStale()) {
            ApiRequests.requestNewestFeeds(mHandler);
        }

        if (AppContext.getInstance().getUserData().getLoginType() == 0) {
            UserInfoLoader.loadUserInfo(mHandler);
        }
        AppContext.getInstance().getPrefs().setLoading(false);

        // Cached data is shown first: cached banners, the recommend list kept in AdsConfig and
        // cached feed page 0. Then banners and feeds are reloaded after a delay (1000 ms and 400
        // ms).
        setBanners(AppContext.getInstance().getAdsManager().getCachedBanners());
        refreshUserInfo();
        handleRecommendList(AdsConfig.getRecommendList());
        updateFeedList(ItemCache.getCachedFeeds(0), true);
        scheduleBannerLoad();

        // familyStruct is only assigned when a family store exists.
        if (AppContext.getInstance().getFamilyStore() != null) {
            familyStruct = AppContext.getInstance().getFamilyStore()
                    .getFamily(AppContext.getInstance().getGame().getGameId());
        }

        scheduleFeedLoad();
    }

    private void registerDispatcher() {
        PendingActionHolder.getInstance().executePending(this);
    }

    private void setupAdapter() {
        adapter = new FriendCircleAdapter(this);
        messagePage.setAdapter(adapter);
        // Setting this fragment as the data source lets pulls call refresh and loadMore.
        messagePage.setDataSource(this);
        messagePage.setUseEmptyView(false);
        messagePage.setLoadingViewEnable(false);

        // Ads load 400 ms later, on the same handler.
        mHandler.postDelayed(new DelayedAdLoadTask(this), 400);
        adapter.setOnItemActionListener(new AdapterItemClickListener(this));
        messagePage.setOnListViewItemClickListener(new ListItemClickListener(this));
    }

    private void scheduleFeedLoad() {
        mHandler.postDelayed(new DelayedFeedLoadTask(this), 400);
    }

    private void scheduleBannerLoad() {
        mHandler.postDelayed(new DelayedBannerLoadTask(this), 1000);
    }

    /**
     * Inflated without a parent and added as a list header. In review mode the banner is GONE,
     * while shortcuts 4 and 5 are INVISIBLE and keep their space in the layout (their words too).
     */
    private View createBannerHeader() {
        // Inflated without a parent because the list adds it as a header view.
        View header = inflater.inflate(R.layout.mm_header_schooling, null, false);

        banner = (BannerWithIndicator) header.findViewById(R.id.topic_playbill);
        shortcutIcon1 = (ImageView) header.findViewById(R.id.my_discuss);
        shortcutIcon2 = (ImageView) header.findViewById(R.id.my_activity);
        groupEntry1 = (SupportPercentRelativeLayout) header.findViewById(R.id.grp_notice);
        groupEntry2 = (SupportPercentRelativeLayout) header.findViewById(R.id.grp_activity);
        shortcutIcon3 = (ImageView) header.findViewById(R.id.sale_entry);
        shortcutIcon5 = (ImageView) header.findViewById(R.id.grpchat_button);
        shortcutIcon4 = (ImageView) header.findViewById(R.id.manage_entry);
        shortcutLabel4 = header.findViewById(R.id.manage_entry_label);
        shortcutLabel5 = header.findViewById(R.id.grpchat_button_label);
        recommendContainer = (LinearLayout) header.findViewById(R.id.recommend_list);
        recommendHeader = header.findViewById(R.id.recommend_header);

        bannerEntry = (RelativeLayout) header.findViewById(R.id.topic_playbill_entry);
        bannerEntry.setOnClickListener(new CardClickListener(this));

        if (AppContext.isReviewMode) {
            banner.setVisibility(View.GONE);// banner
            shortcutIcon5.setVisibility(View.INVISIBLE);
            shortcutIcon4.setVisibility(View.INVISIBLE);
        } else {
            banner.setVisibility(View.VISIBLE);// banner
            shortcutIcon5.setVisibility(View.VISIBLE);
            shortcutIcon4.setVisibility(View.VISIBLE);
        }
        // Each label copies its icon's visibility, so both show and hide together.
        shortcutLabel4.setVisibility(shortcutIcon4.getVisibility());
        shortcutLabel5.setVisibility(shortcutIcon5.getVisibility());

        shortcutIcon1.setOnClickListener(this);
        shortcutIcon2.setOnClickListener(this);
        groupEntry1.setOnClickListener(this);
        shortcutIcon3.setOnClickListener(this);
        shortcutIcon4.setOnClickListener(this);
        groupEntry2.setOnClickListener(this);
        shortcutIcon5.setOnClickListener(this);
        banner.setActivity(getBaseActivity());


        // The two group entries get the current game id and the group ids 1085 and 1083, the same
        // ids onClick looks up.
        groupEntry1.setImageResource(R.drawable.shape_image_group_notice);
        groupEntry1.setGameId(AppContext.getInstance().getGame().getGameId());
        groupEntry1.setGroupId(1085);

        groupEntry2.setImageResource(R.drawable.shape_image_group_activity);
        groupEntry2.setGameId(AppContext.getInstance().getGame().getGameId());
        groupEntry2.setGroupId(1083);

        return header;
    }

    /**
     * In review mode the launch button (and its word) is hidden and gets no click listener.
     */
    private void initHeaderViews(View root) {
        TextView actionBarTitle = (TextView) root.findViewById(R.id.home_top_titlebar_title);
        actionBarTitle.setText(getString(R.string.dandelion_v));

        launchButton = (ImageView) root.findViewById(R.id.launcher);
        if (AppContext.isReviewMode) {
            launchButton.setVisibility(View.GONE);
        } else {
            launchButton.setVisibility(View.VISIBLE);
            launchButton.setOnClickListener(this);
        }
        launchLabel = root.findViewById(R.id.launcher_label);
        launchLabel.setVisibility(launchButton.getVisibility());
    }

    private void launchGame() {
        // The download dialog is shown when no installed package matches the game identifier, or
        // when launching throws any exception.
        String packageName = ErrorLogger.findInstalledPackage(getActivity(),
                familyStruct.getGameIdentifier());

        if (packageName == null) {
            showDownloadDialog();
        } else {
            try {
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(
                        packageName);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showDownloadDialog();
            }
        }
    }

    public void showDownloadDialog() {
        // TextUtils.isEmpty covers both null and "", so no dialog appears without a URL. The
        // dialog cannot be cancelled, and both buttons share one listener built with the URL.
        String url = familyStruct.getGameDownloadUrl();
        if (!TextUtils.isEmpty(url)) {
            DialogInterface.OnClickListener listener = new DownloadDialogListener(this, url);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false).setMessage(R.string.download_info)
                    .setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel,
                    listener);
            builder.create().show();
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case 1015:
                // For event 1015, msg.arg1 carries the user id to remove from the adapter.
                int uid = msg.arg1;
                if (adapter != null)
                    adapter.removeUser(uid);
                break;
            case 1016:
                // Event 1016 shows again every view that review mode hides, but only outside
                // review mode. The null checks cover the event arriving before the header exists.
                if (!AppContext.isReviewMode) {
                    if (banner != null)
                        banner.setVisibility(View.VISIBLE);// banner
                    if (shortcutIcon4 != null)
                        shortcutIcon4.setVisibility(View.VISIBLE);
                    if (shortcutIcon5 != null)
                        shortcutIcon5.setVisibility(View.VISIBLE);
                    if (launchButton != null)
                        launchButton.setVisibility(View.VISIBLE);
                    if (shortcutLabel4 != null)
                        shortcutLabel4.setVisibility(View.VISIBLE);
                    if (shortcutLabel5 != null)
                        shortcutLabel5.setVisibility(View.VISIBLE);
                    if (launchLabel != null)
                        launchLabel.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    // Static accessors for the helper classes in unnamed (as BaseMsgCenterFragment has).
    public static void setupView(XRHomeFragment instance, View root) {
        // This is the only path into initViews.
        instance.initViews(root);
    }

    public static MessagePage getMessagePage(XRHomeFragment instance) {
        return instance.messagePage;
    }

    public static BannerWithIndicator getBanner(XRHomeFragment instance) {
        return instance.banner;
    }

    public static CSProto.PageParam getPageParam(XRHomeFragment instance, boolean top) {
        // true gives the top cursor and false the bottom one; both are null until a feed page
        // arrives.
        return top ? instance.topPageParam : instance.botPageParam;
    }

    public static void sendUserAction(XRHomeFragment instance, int targetId, int extra) {
        instance.doUserAction(targetId, extra);
    }
}
