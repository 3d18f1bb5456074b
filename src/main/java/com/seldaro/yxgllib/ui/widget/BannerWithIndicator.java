/*
 * Shows ad banners as pages of an AutoScrollPager, with a row of 8 dp square dots centred along
 * the bottom edge. The dot for the current page is white and the rest are gray. setBannerInfoList
 * replaces the list, refreshes the adapter and rebuilds the dots. Every page change, whether from
 * a swipe or the pager's timer, goes through onPageSelected to recolour them. A tap on any page
 * calls openCurrent, which opens the current banner's url through LoginLauncher with the activity
 * given by setActivity. That activity is null until setActivity is called.
 */
package com.seldaro.yxgllib.ui.widget;

import CSProtocol.CSProto;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldaro.yxgllib.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginLauncher;

/**
 * Banners (CSProto.AdsStruct: picture, title, address) in a pager that turns itself, with one dot
 * per banner. A tap opens the banner's address.
 */
public class BannerWithIndicator extends RelativeLayout {

    private final AutoScrollPager pager;
    private final LinearLayout dots;
    /**
     * The adapter reads this list directly. It only changes in setBannerInfoList, which always
     * follows the change with notifyDataSetChanged so the pager never sees a stale count.
     */
    private final List<CSProto.AdsStruct> banners = new ArrayList<>();
    private BaseActivity activity;

    public BannerWithIndicator(Context context) {
        this(context, null);
    }

    public BannerWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new AutoScrollPager(context);
        pager.setAdapter(new BannerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(dots, params);
    }

    public AutoScrollPager getBanner() {
        return pager;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The list is raw, so its elements must be CSProto.AdsStruct. They are cast when the adapter
     * or openCurrent reads them.
     */
    public void setBannerInfoList(List list) {
        banners.clear();
        banners.addAll(list);
        // Because getItemPosition returns POSITION_NONE, this call makes the pager drop and
        // rebuild every page from the new list.
        pager.getAdapter().notifyDataSetChanged();
        dots.removeAllViews();
        // Converts 8 dp to pixels, truncating. At density 2 each dot is 16 px square with 8 px
        // margins on every side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < banners.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size, size);
            p.setMargins(size / 2, size / 2, size / 2, size / 2);
            dots.addView(dot, p);
        }
        // Gives the newly created dots their colours now, since they are created with no
        // background.
        updateDots();
    }

    /** Opens the address of the banner shown. */
    public void openCurrent() {
        // The bounds check covers an empty list, where getCurrentItem() is 0 but there is no
        // banner to read.
        if (pager.getCurrentItem() < banners.size()) {
            String url = banners.get(pager.getCurrentItem()).getUrl();
            // A null or empty url does nothing.
            if (!TextUtils.isEmpty(url))
                LoginLauncher.openWebPage(activity, url);
        }
    }

    /**
     * Dot i is white only when i equals the current item. With three banners and item 1 shown, the
     * dots read gray, white, gray.
     */
    private void updateDots() {
        for (int i = 0; i < dots.getChildCount(); i++)
            dots.getChildAt(i).setBackgroundColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE means no page view survives a data change, so a replaced
            // banner never keeps its old picture or title.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CSProto.AdsStruct ad = banners.get(position);
            FrameLayout page = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(getContext());
            title.setText(ad.getTitle());
            title.setTextColor(Color.WHITE);
            page.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
            ImageLoader.getInstance().displayImage(ad.getPicUrl(), image); // no address: the placeholder
            // The listener opens the pager's current item rather than this page's position. The
            // two match whenever the visible page is the one tapped.
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCurrent();
                }
            });
            // The page is both the child added to the container and the key returned.
            // isViewFromObject compares by identity, and destroyItem removes that same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** A pager that moves to the next page every 4 seconds while started (and once shown). */
    public static class AutoScrollPager extends ViewPager implements Runnable {
        public AutoScrollPager(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Starting on attach and stopping on detach keeps the timer alive only while the pager
            // is in a window.
            startAutoScroll();
        }

        @Override
        protected void onDetachedFromWindow() {
            stopAutoScroll();
            super.onDetachedFromWindow();
        }

        public void startAutoScroll() {
            // Removing any pending post first means repeated start calls still leave a single
            // 4-second timer, not several.
            removeCallbacks(this);
            postDelayed(this, 4000);
        }

        public void stopAutoScroll() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // With zero or one page it does not move but keeps rescheduling. With three pages,
            // item 2 goes to (2 + 1) % 3 = 0, wrapping back to the first.
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1)
                setCurrentItem((getCurrentItem() + 1) % count);
            // Re-posts even when nothing moved, so pages added later start turning without another
            // startAutoScroll.
            postDelayed(this, 4000);
        }
    }
}
