package unnamed;

import android.os.Bundle;
import android.view.View;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.messagecenter.NewMsgCenterNotifyAdapter;
import com.seldaro.yxgllib.ui.fragment.BBSHelpView;

public class NotifyHelpClickListener implements View.OnClickListener{
    public NotifyHelpClickListener(NewMsgCenterNotifyAdapter adapter){
        this.adapter = adapter;
    }
    final NewMsgCenterNotifyAdapter adapter;
    @Override
    public void onClick(View v) {
        Bundle param = new Bundle();
        param.putString("fileName", "wb_manager_tips.html");
        param.putString("title", NewMsgCenterNotifyAdapter.getFragment(adapter).getString(R.string.msg_notify_wb_mamage_tips));
        NewMsgCenterNotifyAdapter.getFragment(adapter).getBaseActivity().showFragment(new BBSHelpView(), param);
    }
}
