/*
 * Stores lists of protobuf messages in files under the app cache's "items" folder, each file
 * holding a sequence of length-delimited messages. Feed pages are saved per type with saveFeeds,
 * read back with getCachedFeeds and counted with getCount. writeList and readList define the file
 * format shared by other code in the package. Every read goes to disk; nothing is kept in memory.
 */
package unnamed;

import CSProtocol.CSProto;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Items kept on disk between runs (feed pages per type), plus the list file helpers others use. */
public class ItemCache {

    /**
     * Cap on cached feeds per type; entries beyond it are dropped on each save.
     */
    private static final int MAX_FEEDS = 50;

    private static File dir() {
        // mkdirs runs on every access, so the folder is recreated if it has been deleted.
        File dir = new File(AppContext.getInstance().getContext().getCacheDir(), "items");
        dir.mkdirs();
        return dir;
    }

    static File getFeedFile(int type) {
        return new File(dir(), "feeds_" + type);
    }

    public static void clearCache() {
        // Only the files directly in the folder are deleted; the folder itself stays.
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static List<CSProto.FeedStruct> getCachedFeeds(int type) {
        return readList(getFeedFile(type), CSProto.FeedStruct.parser());
    }

    /** Adds a page of feeds before (newer) or after the cached ones, keeping the newest MAX_FEEDS. */
    public static synchronized void saveFeeds(int type, List<CSProto.FeedStruct> feeds, boolean newer) {
        List<CSProto.FeedStruct> all = new ArrayList<CSProto.FeedStruct>();
        // This is a read-merge-write sequence, and synchronized keeps two concurrent saves from
        // losing each other's pages.
        List<CSProto.FeedStruct> cached = getCachedFeeds(type);
        all.addAll(newer ? feeds : cached);
        all.addAll(newer ? cached : feeds);
        // Example: 45 cached feeds plus a newer page of 10 make 55 items. The first 50 are kept,
        // so the 5 oldest cached feeds drop. With newer false, the end of the incoming page is cut
        // instead.
        writeList(getFeedFile(type), all.size() > MAX_FEEDS ? all.subList(0, MAX_FEEDS) : all);
    }

    /** How many cached feeds of this type are by that user (with withUserInfo: that carry the user's info). */
    public static int getCount(int userId, int type, boolean withUserInfo) {
        int count = 0;
        for (CSProto.FeedStruct feed : getCachedFeeds(type)) {
            // getIntVal is the feed field compared against userId; with withUserInfo false, the
            // hasUserInfo check is skipped.
            if (feed.getIntVal() == userId && (!withUserInfo || feed.hasUserInfo())) {
                count++;
            }
        }
        return count;
    }

    static void writeList(File file, List<? extends MessageLite> list) {
        try {
            // FileOutputStream truncates the file first, so each write replaces the whole previous
            // list.
            OutputStream out = new FileOutputStream(file);
            try {
                for (MessageLite m : list) {
                    m.writeDelimitedTo(out);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Errors are only logged; the caller gets no signal that the write failed.
            Logger.log("cache", "write failed: " + file + " " + e);
        }
    }

    /** The messages stored in the file, empty when there is none. */
    static <T> List<T> readList(File file, Parser<T> parser) {
        List<T> list = new ArrayList<T>();
        if (!file.exists()) {
            return list;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                T item;
                // parseDelimitedFrom returns null at a clean end of stream, which ends the loop.
                while ((item = parser.parseDelimitedFrom(in)) != null) {
                    list.add(item);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // On a read error, the messages parsed so far are still returned.
            Logger.log("cache", "read failed: " + file + " " + e);
        }
        return list;
    }
}
