/*
 * Holds the views of one question feed row, found once by the adapter and filled again on each
 * bind. The fields are public so the adapter sets and reads them directly.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.seldaro.yxgllib.ui.widget.HeadView;

/** Views of one item_ask_feed row. */
public class AskFeedViewHolder {
    public HeadView headView;
    public TextView author;
    public TextView title;
    public TextView comment1;
    public TextView noComment;
    public ImageView zqIcon;
    public TextView replyNum;
    public TextView acceptText;
    public ImageView acceptedIcon;
    public ImageView askfeedPic;
    public ImageView askfeedZhuan;
    public ImageView askfeedHot;
    public ImageView feedJingType;
    public TextView jing;
    public TextView articleId;
    public ImageView jingIcon;
}
