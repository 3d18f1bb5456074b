package unnamed;

import CSProtocol.CSProto;

import android.view.View;

import com.seldaro.yxgllib.messagecenter.NewMsgCenterCommentAdapter;

public class CommentItemClickListener implements View.OnClickListener {
    public CommentItemClickListener(NewMsgCenterCommentAdapter adapter, CommentViewHolder holder, CSProto.MessageCenter msg){
        this.adapter = adapter;
        this.holder = holder;
        this.message = msg;
    }
     final NewMsgCenterCommentAdapter adapter;
     final CommentViewHolder holder;
     final CSProto.MessageCenter message;
    @Override
    public void onClick(View v) {
        new CommentGameClickListener(this).onClick(v);

    }
}
