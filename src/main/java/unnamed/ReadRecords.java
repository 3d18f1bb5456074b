/*
 * Keeps read ids as one string set in private preferences. contains only reads the set. add copies
 * the set before adding, because the instance returned by getStringSet must not be modified, and
 * then saves with apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Ids of the articles and messages the user has read, saved between runs. */
public class ReadRecords {

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("read_records", Context.MODE_PRIVATE);
    }

    public boolean contains(String id) {
        return prefs().getStringSet("ids", new HashSet<String>()).contains(id);
    }

    public void add(String id) {
        Set<String> ids = new HashSet<String>(prefs().getStringSet("ids", new HashSet<String>()));
        ids.add(id);
        prefs().edit().putStringSet("ids", ids).apply();
    }
}
