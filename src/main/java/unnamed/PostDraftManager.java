/*
 * Holds at most one post draft and sorts it by whether picData is still set. getPendingDraft
 * returns it while a picture remains, and getDraft returns it only once picData is cleared.
 * onPostSuccess drops it, and saveDraft replaces any earlier draft.
 */
package unnamed;

/** The one post draft not yet accepted by the server (cmd 47); its picture goes first (cmd 600). */
public class PostDraftManager {

    private PostDraft draft;

    public void saveDraft(PostDraft d) {
        draft = d;
    }

    /** The draft once its picture (if any) is uploaded, else null. */
    public PostDraft getDraft() {
        return draft != null && draft.picData == null ? draft : null;
    }

    /** The draft while it has a picture to upload, else null. */
    public PostDraft getPendingDraft() {
        return draft != null && draft.picData != null ? draft : null;
    }

    /** The server stored the post: the draft is done. */
    public void onPostSuccess(int articleId, int fatherArticleId, int postType, int position) {
        Logger.log("post", "posted article " + articleId + " (father " + fatherArticleId + ", type "
                + postType + ", position " + position + ")");
        // Once this is cleared, both getters return null until saveDraft is called again.
        draft = null;
    }
}
