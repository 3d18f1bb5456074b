/*
 * Keeps the last family list from the server in memory; FollowManager.updateFamilies fills it
 * through setFamilies. getFamilies returns what is stored now and also fires a fresh request whose
 * answer arrives later. A caller therefore sees the new data only on a later call.
 */
package unnamed;

import CSProtocol.CSProto;

import java.util.ArrayList;
import java.util.List;

/** The game families (groups and plugins of each game) the server sent last. */
public class FamilyStore {

    private List<CSProto.FamilyStruct> families = new ArrayList<CSProto.FamilyStruct>();
    private int currentGroup;

    /** The stored families; also asks the server for the followed games' families again (cmd 21). */
    public List<CSProto.FamilyStruct> getFamilies() {
        // Every call sends a request, even calls made back to back. The list returned is the one
        // stored before this request's answer arrives.
        ApiRequests.requestFamilies(AppContext.getInstance().getContext(),
                AppContext.getInstance().getFollowManager().getFollowGameIds());
        return families;
    }

    public CSProto.FamilyStruct getFamily(int gameId) {
        // Linear search that returns the first family with that game id, or null when none is
        // stored.
        for (CSProto.FamilyStruct family : families) {
            if (family.getGameId() == gameId) {
                return family;
            }
        }
        return null;
    }

    public void setFamilies(List<CSProto.FamilyStruct> list, int group) {
        // Copies the list so that later changes to the caller's list do not alter the stored
        // families.
        families = new ArrayList<CSProto.FamilyStruct>(list);
        currentGroup = group;
    }

    public void setCurrentGroup(int group) {
        currentGroup = group;
    }
}
