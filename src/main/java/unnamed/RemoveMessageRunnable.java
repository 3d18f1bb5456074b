package unnamed;

import com.seldaro.yxgllib.messagecenter.BaseMsgCenterFragment;

public class RemoveMessageRunnable implements Runnable {
    public RemoveMessageRunnable(BaseMsgCenterFragment f, String text){
        fragment = f;
        this.text = text;
    }

     final BaseMsgCenterFragment fragment;
     final String text;
    @Override
    public void run() {
        MsgCenterData.removeMessage(text);
    }
}
