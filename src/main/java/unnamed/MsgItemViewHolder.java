package unnamed;

import android.widget.TextView;

import com.seldaro.yxgllib.ui.widget.HeadView;

public class MsgItemViewHolder {
    public HeadView headView;
    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
    public TextView replyView;
}
