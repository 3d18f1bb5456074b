package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seldaro.yxgllib.messagecenter.BaseMsgCenterFragment;
import com.seldaro.yxgllib.messagecenter.MsgCenterCommentFragment;
import com.seldaro.yxgllib.messagecenter.MsgCenterNotifyFragment;
import com.seldaro.yxgllib.messagecenter.MsgCenterZanFragment;
import com.seldaro.yxgllib.messagecenter.NewMessageCenterFragment;

public class MsgCenterPagerAdapter extends FragmentPagerAdapter {
    public MsgCenterPagerAdapter(NewMessageCenterFragment f, FragmentManager fm){
        
        super(fm);
        fragment = f;
    }
    final NewMessageCenterFragment fragment;
    private MsgCenterCommentFragment commentFragment = new MsgCenterCommentFragment();
    private MsgCenterZanFragment zanFragment = new MsgCenterZanFragment();
    private MsgCenterNotifyFragment notifyFragment = new MsgCenterNotifyFragment();

    @Override
    public Fragment getItem(int i) {
        BaseMsgCenterFragment f = null;
        switch (i){
            case 0:
                f = commentFragment;
                break;
            case 1:
                f = zanFragment;
                break;
            case 2:
                f = notifyFragment;
                break;

        }
        return f;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
