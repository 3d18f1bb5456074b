package unnamed;

import CSProtocol.CSProto;

import android.view.View;

import com.seldaro.yxgllib.messagecenter.NewMsgCenterNotifyAdapter;

public class NotifyItemClickListener implements View.OnClickListener {
    public NotifyItemClickListener(NewMsgCenterNotifyAdapter adapter, NotifyViewHolder holder, CSProto.MessageCenter msg){
        this.adapter = adapter;
        this.holder = holder;
        this.message = msg;
    }
     final NewMsgCenterNotifyAdapter adapter;
     final NotifyViewHolder holder;
     final CSProto.MessageCenter message;
    @Override
    public void onClick(View v) {
        new NotifyGameClickListener(this).onClick(v);

    }
}
