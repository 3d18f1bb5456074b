/*
 * Tests implement this anonymously, register it under an event number and record msg.what in
 * handleUIEvent.
 */
package unnamed;

import android.os.Message;

/** A screen that takes network answers and UI events (the event dispatcher keeps these). */
public interface Refreshable {

    void handleHttpResponse(Message msg);

    void handleUIEvent(Message msg);
}
