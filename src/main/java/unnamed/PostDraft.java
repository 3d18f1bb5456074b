/*
 * Plain mutable holder of a post waiting to be sent. MsgCenterUtils.onPicUploaded appends the
 * picture URL to content, clears picData and sends the other fields.
 */
package unnamed;

import java.util.List;

/** A post (article or answer) waiting to reach the server, with its picture if it has one. */
public class PostDraft {

    public String title;
    public String content;
    public int postType;        // ePostType / eUploadPicType number
    public List<String> tagList;
    public int gameId;
    public int articleId;
    public int fatherArticleId;
    public byte[] picData;
}
