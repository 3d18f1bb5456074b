/*
 * Reports whether expert mode is on; Boolean.getBoolean is true only for the value "true", in any
 * case.
 */
package unnamed;

/** Expert (developer) mode: set with the system property xrvg.expert=true. */
public class ExpertChecker {

    public static boolean isExpert() {
        return Boolean.getBoolean("xrvg.expert");
    }
}
