/*
 * A static holder: setRecommendList stores the given list itself, not a copy, and getRecommendList
 * returns that same list, which is empty before any set.
 */
package unnamed;

import CSProtocol.CSProto;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend rows of the last recommend answer (cmd 300), shown at once by a new home screen.
 */
public class AdsConfig {

    private static List<CSProto.RecommendStruct> recommendList = new ArrayList<>();

    public static List<CSProto.RecommendStruct> getRecommendList() {
        return recommendList;
    }

    public static void setRecommendList(List<CSProto.RecommendStruct> list) {
        recommendList = list;
    }
}
