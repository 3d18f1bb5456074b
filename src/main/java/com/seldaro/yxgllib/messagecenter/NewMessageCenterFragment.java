package com.seldaro.yxgllib.messagecenter;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.widget.HomePageIndicator;

import java.lang.reflect.Field;

import unnamed.AppContext;
import unnamed.Refreshable;
import unnamed.MsgCenterCounter;
import unnamed.MsgCenterPageChangeListener;
import unnamed.MsgCenterTabSelectListener;
import unnamed.MsgCenterPagerAdapter;
import android.support.v4.view.PagerAdapter;
import unnamed.BaseFragment;

public class NewMessageCenterFragment extends BaseFragment implements
        Refreshable, View.OnClickListener {

	public static String typeKey = "type";
	private RelativeLayout topLayout;
	public static ViewPager viewPager;
	private static HomePageIndicator indicator;
	private PagerAdapter pagerAdapter;
	private String[] titles;
	private ImageView emptyView;
	private int selectedIndex = 0;
	private ImageView backButton;

	public static HomePageIndicator getIndicator() {
		return indicator;
	}

	
	public NewMessageCenterFragment() {
	}

	private void initViews(View root) {
		mPageName = "MessageCenterFragment";
		topLayout = (RelativeLayout) root.findViewById(R.id.rlTop);

		emptyView = (ImageView) root.findViewById(R.id.ivEmpty);
		backButton = (ImageView) root.findViewById(R.id.imgBack);
		backButton.setOnClickListener(this);
		viewPager = (ViewPager) mRoot.findViewById(R.id.msg_view_pager);
		viewPager.setOffscreenPageLimit(1);
		pagerAdapter = new MsgCenterPagerAdapter(this, getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		indicator = (HomePageIndicator) mRoot
				.findViewById(R.id.msg_pager_indicator);
		titles = getResources().getStringArray(R.array.msg_center_title);
		indicator
				.setMainViewBackgroundColor(getResources().getColor(R.color.white));
		indicator.setTitle(titles);
		indicator.setVisibility(View.VISIBLE);
		indicator.setFocus(selectedIndex);
		viewPager.setCurrentItem(selectedIndex);
		viewPager.setOnPageChangeListener(new MsgCenterPageChangeListener(this));
		indicator.setOnTabSelectListener(new MsgCenterTabSelectListener(this));

		refreshBadges();
	}

	private void parseArguments() {
		if (getArguments() != null) {
			selectedIndex = getArguments().getInt(typeKey, 0);
		}
	}

	private void refreshBadges() {
		updateOneBadge();
		updateTwoBadge();
		updateThreeBadge();
	}

	private void updateOneBadge() {
		if (indicator != null) {
			int commentNum = MsgCenterCounter.getInstance().getCommentCount();
			indicator.setOneBadgeNum(commentNum);
		}
	}

	private void updateTwoBadge() {
		if (indicator != null) {
			int zanNum = MsgCenterCounter.getInstance().getLikeCount();
			indicator.setTwoBadge(0);
			indicator.setTwoBadgeSmallNum(zanNum);
		}

	}

	private void updateThreeBadge() {
		if (indicator != null) {
			int noticeNum = MsgCenterCounter.getInstance().getNoticeCount();
			indicator.setThreeBadgeNum(noticeNum);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.new_fragment_message_center, container,
				false);

		return mRoot;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterListeners();
		viewPager = null;
		indicator = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 通过反射清空 Fragment 的 mChildFragmentManager
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onFragmentDisplayFinished() {
		parseArguments();
		initViews(mRoot);
		applySkin();
		registerListeners();
	}

	private void registerListeners() {
		AppContext.getInstance().getHandler()
				.addListener(1011, this);
		AppContext.getInstance().getHandler()
				.addListener(1012, this);
		AppContext.getInstance().getHandler()
				.addListener(1013, this);
	}

	private void unregisterListeners() {
		AppContext.getInstance().getHandler()
				.removeListener(1011, this);
		AppContext.getInstance().getHandler()
				.removeListener(1012, this);
		AppContext.getInstance().getHandler()
				.removeListener(1013, this);
	}

	@Override
	public void handleHttpResponse(Message httpResponse) {
	}

	@Override
	public void handleUIEvent(Message uiEvent) {
		int what = uiEvent.what;
		switch (what) {
		case 1011:
			updateOneBadge();
			break;
		case 1012:
			updateTwoBadge();
			break;
		case 1013:
			updateThreeBadge();
			break;
		}
	}


	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.imgBack){
			getBaseActivity().popFragment();
		}
		
	}

}
