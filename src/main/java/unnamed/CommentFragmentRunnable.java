package unnamed;

import com.seldaro.yxgllib.messagecenter.MsgCenterCommentFragment;

public class CommentFragmentRunnable  implements Runnable{
    public CommentFragmentRunnable(MsgCenterCommentFragment msgCenterCommentFragment, String i) {
        fragment = msgCenterCommentFragment;
        content = i;
    }
    final MsgCenterCommentFragment fragment;
    final String content;
    public void run() {
        MsgCenterData.removeMessage(content);
    }
}
