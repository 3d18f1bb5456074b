package unnamed;

import com.seldaro.yxgllib.messagecenter.BaseMsgCenterFragment;

public class RemoveMessageRunnable implements Runnable {
    public RemoveMessageRunnable(BaseMsgCenterFragment f, String messageId){
        fragment = f;
        this.messageId = messageId;
    }

     final BaseMsgCenterFragment fragment;
     final String messageId;
    @Override
    public void run() {
        MsgCenterData.removeMessage(messageId);
    }
}
