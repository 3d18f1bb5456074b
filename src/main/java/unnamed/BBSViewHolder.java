/*
 * Holds the views of one BBS row, found once when the row is inflated and filled again on each
 * bind.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.seldaro.yxgllib.ui.widget.HeadView;

/** Views of one item_bbs row. */
public class BBSViewHolder {
    public HeadView headView;
    public ImageView withPicIcon;
    public ImageView recommendedIcon;
    public ImageView acceptedIcon;
    public TextView question;
    public TextView answer;
    public TextView comment;
    public ImageView jingIcon;
    public TextView jing;
}
