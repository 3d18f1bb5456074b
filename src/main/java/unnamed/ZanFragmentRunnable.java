package unnamed;

import com.seldaro.yxgllib.messagecenter.MsgCenterZanFragment;

public class ZanFragmentRunnable implements Runnable{
    public ZanFragmentRunnable(MsgCenterZanFragment f, String messageId){
        fragment = f;
        this.messageId = messageId;
    }
     final MsgCenterZanFragment fragment;
     final String messageId;
    @Override
    public void run() {
        MsgCenterData.removeMessage(messageId);
    }
}
