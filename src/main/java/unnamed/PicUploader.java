/*
 * Stateless static helpers: filtering a family's groups by type, blank checks on strings and
 * proportional bitmap scaling.
 */
package unnamed;

import CSProtocol.CSProto;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers of the home screen: groups of a type, text checks, bitmap scaling.
 */
public class PicUploader {

    /** The family's groups whose groupType is type; empty for no family. */
    public static List<CSProto.GroupStruct> getGroupsForType(CSProto.FamilyStruct family, int type) {
        // Always returns a new list, in the family's group order, so callers may change it.
        List<CSProto.GroupStruct> groups = new ArrayList<>();
        if (family != null) {
            for (CSProto.GroupStruct group : family.getGroupsList()) {
                if (group.getGroupType() == type)
                    groups.add(group);
            }
        }
        return groups;
    }

    public static boolean isBlank(String s) {
        // A whitespace-only string counts as blank here, unlike with TextUtils.isEmpty in
        // isDefaultValue.
        return s == null || s.trim().length() == 0;
    }

    /** True for the value a preference holds when it was never set. */
    public static boolean isDefaultValue(String s) {
        return TextUtils.isEmpty(s);
    }

    public static Bitmap scaleBitmap(float scale, Bitmap bitmap) {
        // Each side is rounded on its own: scale 0.5 on a 101×50 bitmap gives 51×25. The true flag
        // turns on filtering for smoother output.
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
