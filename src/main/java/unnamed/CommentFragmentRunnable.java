package unnamed;

import com.seldaro.yxgllib.messagecenter.MsgCenterCommentFragment;

public class CommentFragmentRunnable  implements Runnable{
    public CommentFragmentRunnable(MsgCenterCommentFragment msgCenterCommentFragment, String messageId) {
        fragment = msgCenterCommentFragment;
        this.messageId = messageId;
    }
    final MsgCenterCommentFragment fragment;
    final String messageId;
    public void run() {
        MsgCenterData.removeMessage(messageId);
    }
}
