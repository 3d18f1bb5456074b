package unnamed;

import com.seldaro.yxgllib.messagecenter.MsgCenterZanFragment;

public class ZanFragmentRunnable implements Runnable{
    public ZanFragmentRunnable(MsgCenterZanFragment f, String content){
        fragment = f;
        this.content = content;
    }
     final MsgCenterZanFragment fragment;
     final String content;
    @Override
    public void run() {
        MsgCenterData.removeMessage(content);
    }
}
