/*
 * Per-type message lists behind one class-wide lock. addList appends a page, clearType drops a
 * type, removeMessage deletes by id across all types, and getMessages hands out copies.
 */
package unnamed;

import CSProtocol.CSProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The message center's cache: the newest page of messages of each type (eMessageType number), kept
 * for the app's run so a list shows it before the server answers. Written from TaskExecutor
 * threads, read on the UI thread.
 */
public class MsgCenterData {
    private static final Map<Integer, List<CSProto.MessageCenter>> cache =
            new HashMap<Integer, List<CSProto.MessageCenter>>();

    /** A copy of the cached messages of this type, empty when none. */
    public static synchronized List<CSProto.MessageCenter> getMessages(int type) {
        List<CSProto.MessageCenter> list = cache.get(type);
        // Returning a copy lets the UI thread iterate with no lock held while worker threads
        // append.
        return list == null ? new ArrayList<CSProto.MessageCenter>() : new ArrayList<CSProto.MessageCenter>(list);
    }

    public static synchronized void clearType(int type) {
        cache.remove(type);
    }

    public static synchronized void addList(List<CSProto.MessageCenter> list, int type) {
        List<CSProto.MessageCenter> cached = cache.get(type);
        if (cached == null) {
            cached = new ArrayList<CSProto.MessageCenter>();
            cache.put(type, cached);
        }
        // Messages are appended without any duplicate check, so clearType must run first to
        // replace a type's page rather than extend it.
        cached.addAll(list);
    }

    /** Drops the message with this id from every type. */
    public static synchronized void removeMessage(String messageId) {
        for (List<CSProto.MessageCenter> list : cache.values()) {
            for (Iterator<CSProto.MessageCenter> it = list.iterator(); it.hasNext();) {
                // Removing through the iterator avoids ConcurrentModificationException during the
                // loop. Every matching message is removed, not just the first.
                if (it.next().getMessageId().equals(messageId)) {
                    it.remove();
                }
            }
        }
    }
}
