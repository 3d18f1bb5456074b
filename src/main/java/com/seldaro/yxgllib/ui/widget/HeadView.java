/*
 * A FrameLayout with a centre-cropped head picture filling it and a 12 dp blue dot at the lower
 * right, drawn over the picture. The dot stays GONE until a caller changes it through
 * getIvHeadFlag. Pictures load through Universal Image Loader with one shared set of display
 * options. bind and setUser read only the user's head-picture url and hand it to setHead.
 * setHeadImage cancels a pending load so that a late download cannot cover the drawable it sets.
 */
package com.seldaro.yxgllib.ui.widget;

import CSProtocol.CSProto;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.BaseFragment;
import unnamed.DisplayOptions;

/** A round-cornered head picture with a small flag at its lower right corner (hidden until shown). */
public class HeadView extends FrameLayout {
    /**
     * Built once in the class initializer and shared by every HeadView.
     */
    private static final DisplayImageOptions OPTIONS = DisplayOptions.create(27);

    private ImageView ivHead;
    private ImageView ivHeadFlag;

    public HeadView(Context context) {
        super(context);
        init();
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ivHead = new ImageView(getContext());
        ivHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The head is added before the flag, so the flag is drawn on top of it.
        addView(ivHead, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ivHeadFlag = new ImageView(getContext());
        GradientDrawable flag = new GradientDrawable();
        flag.setShape(GradientDrawable.OVAL);
        flag.setColor(0xFF3A8EE6);
        ivHeadFlag.setImageDrawable(flag);
        ivHeadFlag.setVisibility(View.GONE);
        // 12 dp in pixels, truncated. At density 3 the dot is 36 px across.
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        addView(ivHeadFlag, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
    }

    /** Shows the user's head picture. */
    public void bind(CSProto.StForumUser user, BaseFragment host) {
        setHead(user.getUserHeadPic());
    }

    public void setUser(CSProto.StForumUser user, BaseFragment host) {
        bind(user, host);
    }

    /** Loads the picture at url. */
    public void setHead(String url) {
        ImageLoader.getInstance().displayImage(url, ivHead, OPTIONS);
    }

    /** Shows a drawable instead of a loaded picture (a load still running for this view is dropped). */
    public void setHeadImage(int resId) {
        // Without the cancel, a displayImage call still running for ivHead could finish later and
        // replace this resource.
        ImageLoader.getInstance().cancelDisplayTask(ivHead);
        ivHead.setImageResource(resId);
    }

    public ImageView getIvHeadFlag() {
        return ivHeadFlag;
    }
}
