package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.seldaro.yxgllib.ui.widget.HeadView;

/** Views of one item_msg_comment row in the likes list. */
public class ZanViewHolder {
    public HeadView avatar;
    public TextView author;
    public TextView actionType;
    public TextView replyTo;
    public TextView articleType;
    public TextView articleTitle;
    public TextView commonFocus;
    public TextView focusArea;
    public TextView from;
    public TextView time;
    public ImageView previewPic;
}
