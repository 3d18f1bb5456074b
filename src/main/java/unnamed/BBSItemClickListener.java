/*
 * Handles a tap on a BBS row's poster head, sending the article to the adapter's listener when one
 * is set.
 */
package unnamed;

import CSProtocol.CSProto;

import android.view.View;

import com.seldaro.yxgllib.ui.adapter.BBSAdapter;

/** Poster's head of a BBS row: goes to the adapter's listener, or opens the question without one. */
public class BBSItemClickListener implements View.OnClickListener {
    final BBSAdapter adapter;
    final CSProto.StForumArticle article;

    public BBSItemClickListener(BBSAdapter adapter, CSProto.StForumArticle article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        // Read at tap time, so a listener set after binding still gets the click.
        BBSItemListener listener = BBSAdapter.getListener(adapter);
        if (listener != null) {
            listener.onItemClick(article);
        } else {
            // Without a listener, the question opens by its article id and game id.
            LoginLauncher.openAsk(BBSAdapter.getHost(adapter), article.getArticleId(), article.getGameid());
        }
    }
}
