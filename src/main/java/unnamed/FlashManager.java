/*
 * Keeps a private copy of the last flash list from the server, so later changes to the caller's
 * list do not reach it.
 */
package unnamed;

import CSProtocol.CSProto;

import java.util.ArrayList;
import java.util.List;

/** The flash (splash picture) entries the server sent last. */
public class FlashManager {

    private List<CSProto.FlashStruct> flashes = new ArrayList<CSProto.FlashStruct>();

    public void setFlashes(List<CSProto.FlashStruct> list) {
        flashes = new ArrayList<CSProto.FlashStruct>(list);
    }
}
