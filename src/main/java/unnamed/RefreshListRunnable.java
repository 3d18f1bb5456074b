package unnamed;

import com.seldaro.yxgllib.messagecenter.BaseMsgCenterFragment;

public class RefreshListRunnable implements Runnable{
     public RefreshListRunnable(BaseMsgCenterFragment f){
         fragment = f;
     }
     final BaseMsgCenterFragment fragment;
    @Override
    public void run() {
        BaseMsgCenterFragment.setupView(fragment, BaseMsgCenterFragment.getRootView(fragment));

    }
}
