package unnamed;

import CSProtocol.CSProto;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.messagecenter.BaseMsgCenterFragment;
import com.umeng.analytics.MobclickAgent;

public class MsgCenterItemClickListener implements AdapterView.OnItemClickListener {
    public MsgCenterItemClickListener(BaseMsgCenterFragment f){
        fragment =f;
    }
     final BaseMsgCenterFragment fragment;
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MobclickAgent.onEvent(fragment.getContext(), "118", "Content");
        int p = position - fragment.messagePage.getHeaderViewsCount();
        if(null != fragment.adapter && null != fragment.adapter.getItem(p)) {
            CSProto.MessageCenter message = (CSProto.MessageCenter) fragment.adapter.getItem(p);
            BaseMsgCenterFragment.openDetail(fragment, message);
             if(fragment.shouldMarkRead()){
                 AppContext.getInstance().getReadRecords().add(message.getMessageId());
                 TextView replyText = (TextView) view.findViewById(R.id.reply_to);
                 if(null != replyText) {
                     replyText.setTextColor(fragment.getResources().getColor(R.color.grey_text));
                     BaseMsgCenterFragment.removeMessage(fragment, message.getMessageId());
                 }
             }
            
        }
        else
        {
            Logger.log("mAdapter Item null");
        }
    }
}
