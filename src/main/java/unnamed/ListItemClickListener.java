/*
 * Opens a home feed's picture address in the web page host when its row is tapped.
 */
package unnamed;

import CSProtocol.CSProto;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.seldaro.xrvg.ui.fragment.XRHomeFragment;

/** A tap on a home feed row shows the feed's picture; header rows and rows without one do nothing. */
public class ListItemClickListener implements AdapterView.OnItemClickListener {
    final XRHomeFragment fragment;

    public ListItemClickListener(XRHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition already counts header views, so the position is passed through
        // unchanged. A header row gives its own item (often null), which fails the instanceof
        // test.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof CSProto.FeedStruct
                && !TextUtils.isEmpty(((CSProto.FeedStruct) item).getPicUrl()))
            LoginLauncher.openUrl(fragment, ((CSProto.FeedStruct) item).getPicUrl(), false);
    }
}
