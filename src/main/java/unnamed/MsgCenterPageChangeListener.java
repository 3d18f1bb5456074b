package unnamed;

import android.support.v4.view.ViewPager;

import com.seldaro.yxgllib.messagecenter.NewMessageCenterFragment;
import com.umeng.analytics.MobclickAgent;

public class MsgCenterPageChangeListener implements ViewPager.OnPageChangeListener{
    public MsgCenterPageChangeListener(NewMessageCenterFragment f){
        fragment = f;
    }
     final NewMessageCenterFragment fragment;
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NewMessageCenterFragment.getIndicator().setFocus(position);

        switch (position) {
            case 0:
                MobclickAgent.onEvent(fragment.getContext(), "118", "Comment");
                MsgCenterCounter.getInstance().clearCommentCount();
                break;

            case 1:
                MobclickAgent.onEvent(fragment.getContext(), "118", "Prize");
                MsgCenterCounter.getInstance().clearLikeCount();
                break;
            case 2:
                MobclickAgent.onEvent(fragment.getContext(), "118", "Message");
                MsgCenterCounter.getInstance().clearNoticeCount();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
