/*
 * A plain enum whose constants run from no pulls up to both ends.
 */
package unnamed;

/**
 * Which pulls a MessagePage answers: none, pull down from the start (refresh) or both ends
 * (refresh and load more).
 */
public enum PullMode {
    DISABLED, PULL_FROM_START, BOTH
}
