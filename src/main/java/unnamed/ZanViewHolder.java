/*
 * Adds a single public TextView, focusArea, to the fields of CommentViewHolder.
 */
package unnamed;

import android.widget.TextView;

/** Views of one item_msg_comment row in the likes list: the comment row's, and the focus area. */
public class ZanViewHolder extends CommentViewHolder {
    public TextView focusArea;
}
