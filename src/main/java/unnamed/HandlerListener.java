/*
 * Callbacks a paged list makes on its data source, each returning a flag to the list.
 */
package unnamed;

/** The data source of a MessagePage: pull down refreshes, reaching the end loads more. */
public interface HandlerListener {

    boolean refresh();

    boolean loadMore();
}
