/*
 * Persists the followed game ids in the "follow" SharedPreferences as one comma-joined string
 * under "game_ids". Each read parses that string again. setFollowGameIds overwrites it and
 * setFollowGameIdsLocal merges into it. updateFamilies takes the ids from a family answer, merges
 * them in and hands the families to FamilyStore.
 */
package unnamed;

import CSProtocol.CSProto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** The games the user follows, saved between runs. */
public class FollowManager {

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("follow", Context.MODE_PRIVATE);
    }

    public List<Integer> getFollowGameIds() {
        List<Integer> ids = new ArrayList<Integer>();
        // TextUtils.split returns an empty array for the empty default, so a fresh install gives
        // an empty list. Example: "3,7" gives [3, 7].
        for (String s : TextUtils.split(prefs().getString("game_ids", ""), ",")) {
            ids.add(Integer.valueOf(s));
        }
        return ids;
    }

    /** The server's list replaces the saved one. */
    public void setFollowGameIds(List<Integer> ids) {
        // apply writes to disk asynchronously, but a read right after still sees the new value,
        // because SharedPreferences updates its in-memory copy at once.
        prefs().edit().putString("game_ids", TextUtils.join(",", ids)).apply();
    }

    /** Adds these ids to the saved ones (follows made on this device are kept). */
    public void setFollowGameIdsLocal(List<Integer> ids) {
        List<Integer> all = getFollowGameIds();
        for (Integer id : ids) {
            // Order is kept: saved ids come first, then new ids in arrival order. Example: saved
            // [3,7] and incoming [7,9] give [3,7,9].
            if (!all.contains(id)) {
                all.add(id);
            }
        }
        setFollowGameIds(all);
    }

    /** The families of the followed games arrived (cmd 21): they are the stored families now. */
    public void updateFamilies(List<CSProto.FamilyStruct> families) {
        List<Integer> ids = new ArrayList<Integer>();
        for (CSProto.FamilyStruct family : families) {
            ids.add(family.getGameId());
        }
        setFollowGameIdsLocal(ids);
        // The group is reset to 0 whenever families arrive by this path.
        AppContext.getInstance().getFamilyStore().setFamilies(families, 0);
    }
}
