/*
 * Plain holder of a deferred action; its public fields are set in the constructor and can be
 * changed afterwards.
 */
package unnamed;

/** Something to open once the home screen is ready: type 1 url, 3/4/5 login, 6 page. */
public class PendingAction {

    public int type;
    public String target;
    public String url;

    public PendingAction(int type, String target, String url) {
        this.type = type;
        this.target = target;
        this.url = url;
    }
}
