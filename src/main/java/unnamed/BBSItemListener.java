/*
 * Lets a screen take over taps on a BBS row's poster head.
 */
package unnamed;

import CSProtocol.CSProto;

/** Told when the poster's head of a BBSAdapter row is tapped. */
public interface BBSItemListener {
    void onItemClick(CSProto.StForumArticle article);
}
