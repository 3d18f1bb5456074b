/*
 * Handles a tap on a question row's game icon by asking the adapter to open the screen for the
 * article's game id, in the adapter's host.
 */
package unnamed;

import CSProtocol.CSProto;

import android.view.View;

import com.seldaro.yxgllib.ui.adapter.AskFeedAdapter;

/** Game icon of a question row: shows that game's screen. */
public class AskFeedGameClickListener implements View.OnClickListener {
    final AskFeedAdapter adapter;
    final CSProto.StForumArticle article;

    public AskFeedGameClickListener(AskFeedAdapter adapter, CSProto.StForumArticle article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        // Uses the article bound when the listener was made; it is not looked up again.
        AskFeedAdapter.openFragmentFor(adapter, AskFeedAdapter.getHost(adapter), article.getGameid());
    }
}
