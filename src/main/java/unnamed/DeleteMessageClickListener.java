package unnamed;

import CSProtocol.CSProto;

import android.content.DialogInterface;

import com.seldaro.yxgllib.messagecenter.BaseMsgCenterFragment;

class DeleteMessageClickListener implements DialogInterface.OnClickListener{
    DeleteMessageClickListener(MsgCenterItemLongClickListener f, CSProto.MessageCenter m){
        owner = f;
        message = m;
    }
     final MsgCenterItemLongClickListener owner;
     final CSProto.MessageCenter message;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            dialog.dismiss();
            MsgCenterRequester.deleteMessage(BaseMsgCenterFragment.getHandler(owner.fragment), owner.fragment.getMessageType(), message.getMessageId());
        } else if (which == 1) {
            dialog.dismiss();
        }
    }
}
