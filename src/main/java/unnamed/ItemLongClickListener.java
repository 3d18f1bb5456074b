/*
 * Callback for long presses on list rows, reporting the adapter view, row view, position and id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long press on a MessagePage row; the position counts the list's header views.
 */
public interface ItemLongClickListener {
    void onItemLongClick(AdapterView parent, View view, int position, long id);
}
