package unnamed;

import com.seldaro.yxgllib.messagecenter.NewMessageCenterFragment;

public class MsgCenterTabSelectListener implements OnTabSelectListener{
    public MsgCenterTabSelectListener(NewMessageCenterFragment f){
        fragment = f;
    }
     final NewMessageCenterFragment fragment;
    @Override
    public void onTabSelected(int tab) {

        if (0 == tab) {
            MsgCenterCounter.getInstance().clearCommentCount();

        } else if (1 == tab) {
            MsgCenterCounter.getInstance().clearLikeCount();

        } else if (2 == tab) {
            MsgCenterCounter.getInstance().clearNoticeCount();
        }

        NewMessageCenterFragment.viewPager.setCurrentItem(tab);
    }
}
