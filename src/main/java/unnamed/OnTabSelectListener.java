/*
 * Single-method callback that a HomePageIndicator calls when a tab is tapped.
 */
package unnamed;

/** Told which tab of a HomePageIndicator the user tapped. */
public interface OnTabSelectListener {
    /**
     * Called with the number of the tapped tab.
     */
    void onTabSelected(int tab);
}
