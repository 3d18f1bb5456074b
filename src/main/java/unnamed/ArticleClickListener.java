/*
 * Handles a tap on an article row: it reads the article at its position, marks it read and opens
 * it.
 */
package unnamed;

import CSProtocol.CSProto;

import android.view.View;

import com.seldaro.yxgllib.ui.adapter.ArticleListAdapter;

/** An article row: records it as read (its title shows selected) and opens the article. */
public class ArticleClickListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final int position;

    public ArticleClickListener(ArticleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Looked up at tap time from the adapter's list, by the position given when the row was
        // bound.
        CSProto.ArticleInfoStruct article =
                (CSProto.ArticleInfoStruct) ArticleListAdapter.getItems(adapter).get(position);
        AppContext.getInstance().getReadRecords().add(article.getTid());
        // Redraws the rows so the title now shows as read.
        adapter.notifyDataSetChanged();
        // The tid must be a decimal number, or parseInt throws.
        LoginLauncher.openOriginal(ArticleListAdapter.getHost(adapter), Integer.parseInt(article.getTid()), false);
    }
}
