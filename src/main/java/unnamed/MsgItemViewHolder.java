package unnamed;

import android.widget.TextView;

import com.seldaro.yxgllib.ui.widget.HeadView;

public class MsgItemViewHolder {
    public HeadView avatar;
    public TextView author;
    public TextView content;
    public TextView time;
    public TextView tips;
}
