package unnamed;

import CSProtocol.CSProto;

import android.view.View;
import android.widget.AdapterView;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.messagecenter.BaseMsgCenterFragment;

public class MsgCenterItemLongClickListener implements ItemLongClickListener {
    public MsgCenterItemLongClickListener(BaseMsgCenterFragment f){
        fragment = f;
    }
    final BaseMsgCenterFragment fragment;
    @Override
    public void onItemLongClick(AdapterView parent, View view, int position, long id) {
        int p = position - fragment.messagePage.getHeaderViewsCount();
        final CSProto.MessageCenter message = (CSProto.MessageCenter) fragment.adapter.getItem(p);
        if (message != null) {
            String[] mItems = new String[2];
            mItems[0] = fragment.getString(R.string.msg_center_del);
            mItems[1] = fragment.getString(R.string.msg_center_cancel);

            DialogHelper.showItems(fragment.getContext(), mItems, new DeleteMessageClickListener(this, message));
        }

    }
}
