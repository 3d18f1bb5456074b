/*
 * Adds one TextView for the message content to the comment row's view holder.
 */
package unnamed;

import android.widget.TextView;

/** Views of one item_msg_comment row in the notification list: the comment row's, and the content. */
public class NotifyViewHolder extends CommentViewHolder {
    public TextView msgContent;
}
