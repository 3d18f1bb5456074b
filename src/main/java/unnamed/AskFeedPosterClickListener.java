package unnamed;

import android.os.Bundle;
import android.view.View;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.adapter.AskFeedAdapter;
import com.seldaro.yxgllib.ui.fragment.BBSHelpView;

/** The bonus icon of a featured row: shows the forum manager's tips page. */
public class AskFeedPosterClickListener implements View.OnClickListener {
    final AskFeedAdapter adapter;

    public AskFeedPosterClickListener(AskFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        BaseFragment host = AskFeedAdapter.getHost(adapter);
        Bundle param = new Bundle();
        param.putString("fileName", "wb_manager_tips.html");
        param.putString("title", host.getString(R.string.msg_notify_wb_mamage_tips));
        host.getBaseActivity().showFragment(new BBSHelpView(), param);
    }
}
