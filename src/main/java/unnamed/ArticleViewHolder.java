/*
 * Holds the views of one article row, so the adapter finds them once and afterwards only fills
 * them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one item_article row. */
public class ArticleViewHolder {
    public ImageView photo;
    public ImageView goodIcon;
    public TextView title;
    public TextView content;
    public TextView time;
    public TextView viewCount;
    public TextView commentCount;
    public ImageView avatar;
}
